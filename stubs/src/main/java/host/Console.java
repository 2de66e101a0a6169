// Host console: each line is something a player, Cobblemon or time does; the answer is what the player sees.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1661;
import net.minecraft.class_1309;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_7923;

public final class Console {
    private final Map<String, Verb> verbs = new LinkedHashMap<>();
    private int mouseX = -1, mouseY = -1;

    private interface Verb { void run(List<String> args) throws Exception; }

    Console() {
        verb("help", "help: lists the verbs", a -> verbs.keySet().forEach(v -> Host.event(help.get(v))));
        verb("status", "status: who is playing, where, holding what", a -> status());
        verb("pick", "pick <item id> [count]: the player takes an item from the creative inventory into the main hand", this::pick);
        verb("tabs", "tabs: the creative tabs and what each holds", a -> tabs());
        verb("tooltip", "tooltip: the tooltip of the held item", a -> tooltip());
        verb("use", "use: the player uses the held item (right-click in the air)", a -> use());
        verb("useon", "useon <entity id>: the player uses the held item on an entity", this::useOn);
        verb("sneak", "sneak [on|off]: the player starts or stops sneaking", a -> sneak(a));
        verb("spawn", "spawn <species> [level]: a wild Pokémon spawns near the player", this::spawn);
        verb("party", "party [add <species> [level]]: the player's party, or a Pokémon put in it", this::party);
        verb("dex", "dex <species>: the player encounters a species (Pokédex)", this::dex);
        verb("entities", "entities: the entities in the player's world", a -> entities());
        verb("tick", "tick [n]: n server ticks pass (default 1)", a -> tick(a.isEmpty() ? 1 : Integer.parseInt(a.get(0))));
        verb("wait", "wait <seconds>: real time passes (timers run, the client draws its screen 60 times a second)", a -> Client.pass((long) (Double.parseDouble(a.get(0)) * 1000), mouseX, mouseY));
        verb("screen", "screen: the current client screen as drawn text", a -> printScreen());
        verb("hover", "hover <x> <y>: the mouse moves over the screen", a -> { mouseX = Integer.parseInt(a.get(0)); mouseY = Integer.parseInt(a.get(1)); printScreen(); });
        verb("click", "click <x> <y> | click <label>: a left click on the screen, at a point, on a button or on drawn text", this::click);
        verb("close", "close: the player closes the current screen (Esc); with no screen, the open menu", a -> {
            if (class_310.method_1551().field_1755 == null && Menus.isOpen(player())) player().method_7346(); else screen().method_25419();
        });
        verb("type", "type <text>: the player types the text on the keyboard (into the screen's focused text field)", this::type);
        verb("key", "key enter|escape|backspace|tab: the player presses a key on the screen", this::key);
        verb("scroll", "scroll <x> <y> <amount>: the mouse wheel turns over the screen at x,y (positive: up)", this::scroll);
        verb("hud", "hud: a frame is drawn: the shapes world rendering draws, and the HUD as drawn text", a -> hud());
        verb("chat", "chat <message>: the player types a chat line", this::chat);
        verb("stop", "stop: the server stops (saved data is written)", a -> Host.stop());
        verb("op", "op [level]: the current player's permission level becomes level (default 4; 0 takes it away)", this::op);
        verb("join", "join <name> [vanilla]: another player joins the server (vanilla: with a client that lacks the mod)", a -> Host.join(a.get(0), a.size() > 1 && a.get(1).equals("vanilla")));
        verb("as", "as <name>: the console acts as that online player from now on", this::as);
        verb("leave", "leave: the current player leaves the server", a -> Host.leave(player()));
        verb("inv", "inv: the current player's inventory, slot by slot", a -> inventory());
        verb("suggest", "suggest </partial command>: what Tab offers at the end of the line", this::suggest);
        verb("place", "place <x> <y> <z>: the player places the held block there (a right-click on the face below it)", this::place);
        verb("break", "break <x> <y> <z>: the player breaks the block there", this::breakBlock);
        verb("useblock", "useblock <x> <y> <z>: the player right-clicks the block there with the held item", a -> useBlock(blockPos(a), net.minecraft.class_2350.field_11036));
        verb("tp", "tp <x> <y> <z>: the player moves there", this::teleport);
        verb("look", "look <entity id>: the player turns to look at an entity (the middle of its box)", this::look);
        verb("time", "time <ticks>: the time of day is set in every world (0 sunrise, 6000 noon, 13000 night)", this::time);
        verb("attack", "attack <entity id> [times]: the player hits the entity (1 damage a hit, the bare-hand damage) once or more", this::attack);
        verb("pc", "pc: the Pokémon in the player's PC (as its screen lists them)", a -> {
            for (Pokemon pk : Cobblemon.INSTANCE.getStorage().getPC(player()).all()) Host.event("[pc] " + pk + (pk.getShiny() ? " (shiny)" : ""));
        });
        verb("fly", "fly on|off: the player takes off and flies (when allowed to), or stops flying and falls", this::fly);
        verb("catch", "catch <species> [level] [shiny]: the player catches a wild Pokémon (Cobblemon: it joins the party)", a -> PlayActs.capture(player(), a));
        verb("defeat", "defeat <species> [level]: the player battles a wild Pokémon and wins", a -> PlayActs.defeat(player(), a));
        verb("pvp", "pvp <player>: the player battles another online player and wins", a -> PlayActs.pvp(player(), a));
        verb("evolve", "evolve <party slot> <species>: a party Pokémon evolves", a -> PlayActs.evolve(player(), a));
        verb("levelup", "levelup <party slot> [levels]: a party Pokémon gains levels", a -> PlayActs.levelUp(player(), a));
        verb("hatch", "hatch <species> [shiny]: an egg the player carries hatches", a -> PlayActs.hatch(player(), a));
        verb("trade", "trade <party slot> <player> <their party slot>: the player trades a Pokémon with another player", a -> PlayActs.trade(player(), a));
        verb("resources", "resources: the player reloads the client's resources (F3+T); the resource packs are listed", a -> reloadResources());
        verb("summary", "summary [party slot]: the player opens Cobblemon's Pokémon summary (its key) on a party slot (default 0)", this::summary);
        verb("sendout", "sendout <party slot>: the player sends out a party Pokémon (it appears beside the player)", this::sendOut);
        verb("harvest", "harvest apricorn <colour> | harvest berry: the player harvests an apricorn tree or a berry bush", a -> PlayActs.harvest(player(), a));
        verb("walk", "walk <blocks> [east|west|north|south]: the player walks, a step each server tick", a -> PlayActs.walk(player(), a));
        verb("menu", "menu: the menu the server has open for the player, with its slots", a -> Menus.show(player()));
        verb("slot", "slot <n> [0|1|shift]: the player clicks a slot of the open menu (0 left, 1 right, shift: shift-click)",
                a -> Menus.click(player(), Integer.parseInt(a.get(0)), a.size() > 1 ? a.get(1) : "0"));
        verb("send", "send <payload id> <values...>: the player's client sends a mod payload, its values in the order its codec reads them",
                this::send);
        verb("wildspawn", "wildspawn [species [level] [shiny] | bucket]: Cobblemon's spawner spawns a wild Pokémon near the player (its spawn event fires)",
                a -> CobblemonActs.wildSpawn(player(), a));
        verb("throw", "throw <entity id> [ball]: the player throws a Poké Ball at a wild Pokémon (Cobblemon's capture)", a -> CobblemonActs.throwBall(player(), a));
        verb("battle", "battle <entity id>: the player starts a battle with a wild Pokémon", a -> CobblemonActs.battle(player(), a));
        verb("fight", "fight [move]: in battle, the player's Pokémon uses a move (name or slot 1-4)", a -> CobblemonActs.fight(player(), a));
        verb("raid", "raid <tier 1-7> [species]: the player steps into a raid den of that tier", a -> CobblemonActs.raid(player(), a));
        verb("portal", "portal <dimension>: the player goes through a portal into that dimension", a -> CobblemonActs.portal(player(), a));
    }

    private final Map<String, String> help = new LinkedHashMap<>();

    private void verb(String name, String text, Verb verb) {
        verbs.put(name, verb);
        help.put(name, text);
    }

    String run(String line) {
        String untrimmed = line.stripLeading();
        line = line.trim();
        try {
            if (line.isEmpty() || line.startsWith("#")) return Host.drain();
            if (line.startsWith("/")) {
                Host.server().method_3734().method_44252(player().method_5671(), line.substring(1));
                return Host.drain();
            }
            if (line.startsWith("suggest /")) {
                suggest(List.of(untrimmed.substring("suggest /".length()))); // a trailing space asks for the next word
                return Host.drain();
            }
            List<String> words = split(line);
            Verb verb = verbs.get(words.get(0));
            if (verb == null) Host.event("[host] unknown verb '" + words.get(0) + "' (try help)");
            else verb.run(words.subList(1, words.size()));
        } catch (Exception e) {
            Host.event("[host] error: " + e);
            e.printStackTrace();
        }
        return Host.drain();
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        var m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
        return words;
    }

    private class_3222 player() {
        if (Host.player() == null) throw new IllegalStateException("no player is online (join <name>)");
        return Host.player();
    }

    private void op(List<String> a) {
        int level = a.isEmpty() ? 4 : Integer.parseInt(a.get(0));
        Host.server().setPermissionLevel(player().method_7334(), level);
        Host.event("[op] " + player().method_7334().getName() + " has permission level " + level);
    }

    private void as(List<String> a) {
        class_3222 p = Host.server().method_3760().method_14566(a.get(0));
        if (p == null) { Host.event("[host] no player online named " + a.get(0)); return; }
        Host.setPlayer(p);
        status();
    }

    private void inventory() {
        class_1661 inv = player().method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            String where = i < 9 ? "hotbar " + i + (i == inv.field_7545 ? " (selected)" : "") : i < 36 ? "main " + i : i < 40 ? "armor " + (i - 36) : "offhand";
            if (!stack.method_7960()) Host.event("[inv] " + where + ": " + stack);
        }
    }

    private void suggest(List<String> a) {
        var dispatcher = Host.server().method_3734().method_9235();
        String input = a.get(0).startsWith("/") ? a.get(0).substring(1) : a.get(0);
        var suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(input, player().method_5671())).join();
        Host.event("[suggest] " + (suggestions.isEmpty() ? "(nothing)" : String.join(" ", suggestions.getList())));
    }

    // --- blocks: the player's right-click on a block face and block breaking, through the hooks the game itself calls

    private static final String[] RESULTS = {"SUCCESS", "CONSUME", "CONSUME_PARTIAL", "SUCCESS_NO_ITEM_USED", "PASS", "FAIL"};

    private static net.minecraft.class_2338 blockPos(List<String> a) {
        return new net.minecraft.class_2338(Integer.parseInt(a.get(0)), Integer.parseInt(a.get(1)), Integer.parseInt(a.get(2)));
    }

    /** ServerPlayerInteractionManager.interactBlock: Fabric's UseBlockCallback, the block's own use hooks, then the item's useOnBlock. */
    private net.minecraft.class_1269 interactBlock(net.minecraft.class_2338 pos, net.minecraft.class_2350 side) {
        class_3222 p = player();
        net.minecraft.class_1937 world = p.method_37908();
        class_1799 stack = p.method_6047();
        net.minecraft.class_3965 hit = new net.minecraft.class_3965(new net.minecraft.class_243(pos.method_10263() + 0.5 + side.method_10148() * 0.5,
                pos.method_10264() + 0.5 + side.method_10164() * 0.5, pos.method_10260() + 0.5 + side.method_10165() * 0.5), side, pos, false);
        net.minecraft.class_1269 result = net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.invoker().interact(p, world, class_1268.field_5808, hit);
        if (result != net.minecraft.class_1269.field_5811) return result;
        net.minecraft.class_2680 state = world.method_8320(pos);
        // Only the main-hand stack decides whether a sneaking player skips the block's own hooks,
        // while Minecraft's interactBlock also counts the off-hand stack.
        if (!(p.method_5715() && !stack.method_7960())) {
            net.minecraft.class_9062 itemResult = state.onUseWithItem(stack, world, p, class_1268.field_5808, hit);
            if (itemResult.method_55643()) return net.minecraft.class_1269.field_5812;
            if (itemResult == net.minecraft.class_9062.field_47731) {
                result = state.onUse(world, p, hit);
                if (result.method_23665()) return result;
            }
        }
        if (stack.method_7960()) return net.minecraft.class_1269.field_5811;
        // The item's hook works on the held stack itself, so a creative player's stack shrinks
        // here, whereas Minecraft's interactBlock puts the count back for a creative player.
        return stack.method_7909().method_7884(new net.minecraft.class_1838(p, class_1268.field_5808, hit));
    }

    private void useBlock(net.minecraft.class_2338 pos, net.minecraft.class_2350 side) {
        Host.event("[useblock] " + player().method_37908().method_8320(pos) + " at " + pos + ": " + RESULTS[interactBlock(pos, side).ordinal()]);
    }

    /** Placing is a right-click with the block item on the top face of the block below (or on the spot itself when nothing is below). */
    private void place(List<String> a) {
        net.minecraft.class_2338 pos = blockPos(a);
        net.minecraft.class_2338 below = new net.minecraft.class_2338(pos.method_10263(), pos.method_10264() - 1, pos.method_10260());
        if (!(player().method_6047().method_7909() instanceof net.minecraft.class_1747)) { Host.event("[host] the player holds no block"); return; }
        if (player().method_37908().method_8320(below).method_26215()) useBlock(pos, net.minecraft.class_2350.field_11036);
        else useBlock(below, net.minecraft.class_2350.field_11036);
    }

    /** Fabric's AttackBlockCallback may refuse; blocks with negative hardness break only in creative mode; drops are the block's own. */
    private void breakBlock(List<String> a) {
        class_3222 p = player();
        net.minecraft.class_2338 pos = blockPos(a);
        net.minecraft.class_1937 world = p.method_37908();
        net.minecraft.class_2680 state = world.method_8320(pos);
        if (state.method_26215()) { Host.event("[host] no block at " + pos); return; }
        net.minecraft.class_1269 result = net.fabricmc.fabric.api.event.player.AttackBlockCallback.EVENT.invoker()
                .interact(p, world, class_1268.field_5808, pos, net.minecraft.class_2350.field_11036);
        if (result != net.minecraft.class_1269.field_5811) { Host.event("[break] " + state + " at " + pos + ": " + RESULTS[result.ordinal()]); return; }
        if (state.method_26204().settings().hardness < 0 && !p.method_31549().field_7477) { Host.event("[break] " + state + " at " + pos + " is unbreakable"); return; }
        // The block goes at once, with no mining time and no wear on the held tool, unlike
        // survival mining in Minecraft, where hardness and tool set how long breaking takes and
        // the tool loses durability.
        world.method_22352(pos, !p.method_31549().field_7477);
    }

    private void teleport(List<String> a) {
        player().method_5814(Double.parseDouble(a.get(0)), Double.parseDouble(a.get(1)), Double.parseDouble(a.get(2)));
        status();
    }

    private void look(List<String> a) {
        class_1297 target = player().method_37908().method_8469(Integer.parseInt(a.get(0)));
        if (target == null) { Host.event("[host] no entity " + a.get(0)); return; }
        net.minecraft.class_238 box = target.method_5829();
        double dx = (box.minX + box.maxX) / 2 - player().method_23317(), dz = (box.minZ + box.maxZ) / 2 - player().method_23321();
        double dy = (box.minY + box.maxY) / 2 - player().method_23318() - Client.EYE_HEIGHT;
        player().method_5808(player().method_23317(), player().method_23318(), player().method_23321(),
                (float) Math.toDegrees(Math.atan2(-dx, dz)), (float) Math.toDegrees(Math.atan2(-dy, Math.hypot(dx, dz))));
        Host.event("[host] " + player().method_5477().getString() + " looks at " + target.describe());
    }

    private void time(List<String> a) {
        long t = Long.parseLong(a.get(0));
        for (net.minecraft.class_3218 w : Host.server().method_3738()) w.setTimeOfDay(t);
        Host.event("[time] time of day set to " + t);
    }

    private void attack(List<String> a) {
        class_1297 target = player().method_37908().method_8469(Integer.parseInt(a.get(0)));
        if (!(target instanceof class_1309 living)) { Host.event("[host] no living entity " + a.get(0)); return; }
        if (player().method_5858(living) > 36) { Host.event("[host] " + living.describe() + " is out of reach (more than 6 blocks away)"); return; }
        int times = a.size() > 1 ? Integer.parseInt(a.get(1)) : 1;
        // Each hit deals exactly 1 damage whatever the player holds, with no attack cooldown or
        // critical hits, while a Minecraft melee hit takes the held weapon's attack damage.
        for (int i = 0; i < times && !living.method_31481(); i++) living.method_5643(net.minecraft.class_1282.playerAttack(player()), 1.0f);
    }

    /** The client asks to fly; the server lets it only when flying is allowed (ServerPlayNetworkHandler.onUpdatePlayerAbilities). */
    private void fly(List<String> a) {
        var abilities = player().method_31549();
        boolean was = abilities.field_7479;
        abilities.field_7479 = !(a.size() == 1 && a.get(0).equals("off")) && abilities.field_7478;
        if (abilities.field_7479 && !was) player().method_5814(player().method_23317(), player().method_23318() + 2, player().method_23321()); // takes off
        Host.event("[fly] " + (abilities.field_7479 ? "flying" : abilities.field_7478 ? "not flying (may fly)" : "not flying (may not fly)"));
    }

    private void status() {
        class_3222 p = player();
        Host.event("[status] " + p.method_7334().getName() + " in " + p.method_37908().dimensionId() + " at " + p.method_24515()
                + ", holding " + p.method_6047() + (p.method_5715() ? ", sneaking" : ""));
    }

    private void pick(List<String> a) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(a.get(0)));
        if (item == null) { Host.event("[host] no such item: " + a.get(0)); return; }
        player().method_6122(class_1268.field_5808, new class_1799(item, a.size() > 1 ? Integer.parseInt(a.get(1)) : 1));
        status();
    }

    private void tabs() {
        for (class_1761 group : class_7923.field_44687) {
            List<String> entries = new ArrayList<>();
            for (class_1799 s : group.method_45414()) entries.add(String.valueOf(s.method_7909()));
            Host.event("[tab] " + class_7923.field_44687.method_10221(group) + " \"" + group.method_7737().getString()
                    + "\" icon " + group.method_7747().method_7909() + ": " + String.join(", ", entries));
        }
    }

    private void tooltip() {
        class_1799 stack = player().method_6047();
        List<class_2561> lines = new ArrayList<>();
        lines.add(stack.method_7964());
        // Only the name, the item's own lines and Fabric's callback are gathered, whereas
        // Minecraft's ItemStack tooltip also adds component lines such as enchantments, attribute
        // modifiers and lore before that callback runs.
        stack.method_7909().method_7851(stack, class_1792.class_9635.field_51353, lines, class_1836.field_41326);
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, class_1792.class_9635.field_51353, class_1836.field_41326, lines);
        for (class_2561 l : lines) Host.event("[tooltip] " + l.getString());
    }

    private void use() {
        class_3222 p = player();
        class_1799 stack = p.method_6047();
        if (stack.method_7960()) { Host.event("[host] the player holds nothing"); return; }
        class_1271<class_1799> hooked = net.fabricmc.fabric.api.event.player.UseItemCallback.EVENT.invoker().interact(p, p.method_37908(), class_1268.field_5808);
        if (hooked.method_5467() != net.minecraft.class_1269.field_5811) { Host.event("[use] " + hooked.method_5467()); return; }
        // Item cooldowns are not checked here, unlike Minecraft's interactItem, which passes on an
        // item that is cooling down.
        class_1271<class_1799> result = stack.method_7909().method_7836(p.method_37908(), p, class_1268.field_5808);
        if (result.method_5466() != stack) p.method_6122(class_1268.field_5808, result.method_5466());
        Host.event("[use] " + result.method_5467());
    }

    private void useOn(List<String> a) {
        class_3222 p = player();
        class_1297 target = p.method_37908().method_8469(Integer.parseInt(a.get(0)));
        if (!(target instanceof class_1309 living)) { Host.event("[host] no living entity " + a.get(0)); return; }
        class_1799 stack = p.method_6047();
        net.minecraft.class_1269 interacted = target.method_5688(p, class_1268.field_5808);
        if (interacted != net.minecraft.class_1269.field_5811) { Host.event("[use] " + RESULTS[interacted.ordinal()]); return; }
        Host.event("[use] " + stack.method_7909().method_7847(stack, p, living, class_1268.field_5808));
    }

    private void reloadResources() {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        client.reloadResources();
        List<String> packs = new ArrayList<>();
        for (net.minecraft.class_3288 profile : client.resourcePackManager().profiles()) {
            packs.add(profile.info().id() + (profile.required() ? " (required)" : ""));
        }
        Host.event("[resources] resource packs: " + (packs.isEmpty() ? "none" : String.join(", ", packs)));
    }

    private void summary(List<String> a) {
        List<Pokemon> slots = com.cobblemon.mod.common.client.CobblemonClient.INSTANCE.getStorage().getMyParty().getSlots();
        int slot = a.isEmpty() ? 0 : Integer.parseInt(a.get(0));
        if (slot < 0 || slot >= slots.size() || slots.get(slot) == null) { Host.event("[host] party slot " + slot + " is empty"); return; }
        net.minecraft.class_310.method_1551().method_1507(new com.cobblemon.mod.common.client.gui.summary.Summary(slots, true, slot));
    }

    private void sendOut(List<String> a) {
        class_3222 p = player();
        Pokemon pokemon = Cobblemon.INSTANCE.getStorage().getParty(p).get(Integer.parseInt(a.get(0)));
        if (pokemon == null) { Host.event("[host] party slot " + a.get(0) + " is empty"); return; }
        PokemonEntity out = pokemon.sendOut(p.method_51469(), new net.minecraft.class_243(p.method_23317() + 2, p.method_23318(), p.method_23321()), null, e -> kotlin.Unit.INSTANCE);
        if (!pokemon.getShiny()) return;
        // Cobblemon: a shiny sent out shows its ring to the players around
        var ring = new com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormEntityParticlePacket(
                class_2960.method_60655("cobblemon", "shiny_ring"), out.method_5628(), List.of("middle"), null, List.of());
        for (var near : out.method_37908().method_18456()) {
            if (near instanceof class_3222 sp && sp.method_5739(out) <= 64) net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(sp, ring);
        }
    }

    private void sneak(List<String> a) {
        player().method_5660(a.isEmpty() || !a.get(0).equals("off"));
        status();
    }

    private Species species(String name) {
        Species s = PokemonSpecies.INSTANCE.getByName(name);
        if (s == null) throw new IllegalArgumentException("no such species: " + name);
        return s;
    }

    private void spawn(List<String> a) {
        Pokemon pokemon = new Pokemon(species(a.get(0)), a.size() > 1 ? Integer.parseInt(a.get(1)) : 10);
        class_3222 p = player();
        PokemonEntity entity = new PokemonEntity(p.method_37908(), pokemon);
        entity.method_5814(p.method_23317() + 3, p.method_23318(), p.method_23321());
        p.method_37908().method_8649(entity);
    }

    private void party(List<String> a) {
        var party = Cobblemon.INSTANCE.getStorage().getParty(player());
        if (!a.isEmpty() && a.get(0).equals("add")) {
            Pokemon pokemon = new Pokemon(species(a.get(1)), a.size() > 2 ? Integer.parseInt(a.get(2)) : 10);
            Host.event(party.add(pokemon) ? "[party] " + pokemon + " added" : "[party] full");
            return;
        }
        for (int i = 0; i < party.size(); i++) {
            Pokemon pk = party.get(i);
            Host.event("[party] " + i + ": " + (pk == null ? "empty" : pk + " ivs " + java.util.Arrays.toString(pk.ivs())));
        }
    }

    private void dex(List<String> a) {
        Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(player()).encounter(new Pokemon(species(a.get(0)), 1));
        Host.event("[dex] " + a.get(0) + " encountered");
    }

    private void entities() {
        for (class_1297 e : player().method_37908().entities()) {
            Host.event("[entity] " + e.method_5628() + " " + e.describe() + " at " + e.method_24515() + (e.method_5851() ? " glowing" : "")
                    + (e.method_5752().isEmpty() ? "" : " tags " + e.method_5752()) + (e instanceof net.minecraft.class_1308 m && m.isPersistent() ? " persistent" : ""));
        }
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            Host.server().tick();
            Client.tick();
            Host.runTasks();
        }
    }

    private class_437 screen() {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    private void printScreen() {
        class_437 screen = screen();
        class_332 context = new class_332();
        screen.method_25394(context, mouseX, mouseY, 0);
        Host.event("[screen] " + screen.getClass().getSimpleName() + " \"" + screen.method_25440().getString() + "\"");
        context.lines().stream().distinct().forEach(l -> Host.event("  " + l)); // a line drawn twice at one place shows once
    }

    private void click(List<String> a) {
        class_437 screen = screen();
        double x, y;
        if (a.size() == 2 && a.get(0).matches("-?\\d+") && a.get(1).matches("-?\\d+")) {
            x = Integer.parseInt(a.get(0));
            y = Integer.parseInt(a.get(1));
        } else {
            double[] at = find(screen, String.join(" ", a));
            if (at == null) { Host.event("[host] nothing on the screen reads '" + String.join(" ", a) + "'"); return; }
            x = at[0];
            y = at[1];
        }
        mouseX = (int) x;
        mouseY = (int) y;
        Host.event("[click] " + (int) x + "," + (int) y + (screen.method_25402(x, y, 0) ? "" : " (nothing there)"));
    }

    /** Where to click for a label: a button reading so (or named so by its tooltip), else drawn text or a drawn widget that
     *  reads so; colour codes do not count, and when nothing reads exactly so, the first that starts so is taken. */
    private double[] find(class_437 screen, String label) {
        String wanted = plain(label);
        List<Object[]> found = new ArrayList<>(); // {text, x, y}
        for (class_364 child : screen.children()) {
            if (!(child instanceof class_339 w) || !w.field_22764) continue;
            double cx = w.method_46426() + w.method_25368() / 2.0, cy = w.method_46427() + w.method_25364() / 2.0;
            found.add(new Object[] {w.method_25369().getString(), cx, cy});
            if (w.tooltip() != null) found.add(new Object[] {w.tooltip().text().getString(), cx, cy});
        }
        class_332 context = new class_332();
        screen.method_25394(context, mouseX, mouseY, 0);
        var drawn = java.util.regex.Pattern.compile("\\((-?\\d+),(-?\\d+)\\) (.*)");
        var widget = java.util.regex.Pattern.compile("\\[(.*)\\](?: \\{(.*)\\})?(?: \\(inactive\\))?");
        for (String l : context.lines()) {
            var m = drawn.matcher(l);
            if (!m.matches()) continue;
            int lx = Integer.parseInt(m.group(1)), ly = Integer.parseInt(m.group(2));
            found.add(new Object[] {m.group(3), lx + m.group(3).length() * 3.0, ly + 4.0});
            var w = widget.matcher(m.group(3));
            if (w.matches()) {
                found.add(new Object[] {w.group(1), lx + 3.0, ly + 3.0});
                if (w.group(2) != null) found.add(new Object[] {w.group(2), lx + 3.0, ly + 3.0});
            }
        }
        for (Object[] f : found) if (plain((String) f[0]).equals(wanted)) return new double[] {(double) f[1], (double) f[2]};
        for (Object[] f : found) if (!wanted.isEmpty() && plain((String) f[0]).startsWith(wanted)) return new double[] {(double) f[1], (double) f[2]};
        return null;
    }

    private static String plain(String text) { return text.replaceAll("§.", "").trim(); }

    /** Characters typed on the keyboard go to the screen (its focused text field). */
    private void type(List<String> a) {
        class_437 screen = screen();
        String text = String.join(" ", a);
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
        Host.event("[type] " + text);
    }

    private static final Map<String, Integer> KEYS = Map.of("enter", org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER, "escape", org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE,
            "backspace", org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE, "tab", org.lwjgl.glfw.GLFW.GLFW_KEY_TAB);

    private void key(List<String> a) {
        Integer code = KEYS.get(a.get(0).toLowerCase(java.util.Locale.ROOT));
        if (code == null) { Host.event("[host] unknown key '" + a.get(0) + "' (" + String.join(", ", KEYS.keySet()) + ")"); return; }
        Host.event("[key] " + a.get(0) + (screen().method_25404(code, 0, 0) ? "" : " (nothing took it)"));
    }

    private void scroll(List<String> a) {
        mouseX = Integer.parseInt(a.get(0));
        mouseY = Integer.parseInt(a.get(1));
        boolean taken = screen().method_25401(mouseX, mouseY, 0, Double.parseDouble(a.get(2)));
        Host.event("[scroll] " + mouseX + "," + mouseY + " by " + a.get(2) + (taken ? "" : " (nothing there)"));
    }

    private void hud() {
        List<String> frame = Client.frame();
        if (frame.isEmpty()) Host.event("[hud] (nothing drawn)");
        frame.forEach(Host::event);
    }

    /** The player types a chat line: the client may keep it back; else the server asks its listeners and broadcasts it. */
    private void chat(List<String> a) {
        String message = String.join(" ", a);
        if (!Client.chat(message)) return;
        class_3222 p = player();
        var params = new net.minecraft.class_2556.class_7602(p.method_5476());
        if (!net.fabricmc.fabric.api.message.v1.ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker()
                .allowChatMessage(new net.minecraft.class_7471(class_2561.method_43470(message)), p, params)) return;
        // The line goes out as a plain broadcast text built from the name, not through Minecraft's
        // signed chat path, so chat decoration and message signing play no part.
        Host.server().method_3760().method_43514(class_2561.method_43470("<" + p.method_7334().getName() + "> " + message), false);
    }

    private void send(List<String> a) {
        net.minecraft.class_2960 id = class_2960.method_60654(a.get(0));
        TokenBuf buf = new TokenBuf(a.subList(1, a.size()));
        net.minecraft.class_8710 payload = net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playC2S().codec(id).decode(buf);
        buf.requireDone();
        Network.toServer(payload);
    }
}
