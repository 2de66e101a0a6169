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
        verb("wait", "wait <seconds>: real time passes (timers run)", a -> { Thread.sleep((long) (Double.parseDouble(a.get(0)) * 1000)); });
        verb("screen", "screen: the current client screen as drawn text", a -> printScreen());
        verb("hover", "hover <x> <y>: the mouse moves over the screen", a -> { mouseX = Integer.parseInt(a.get(0)); mouseY = Integer.parseInt(a.get(1)); printScreen(); });
        verb("click", "click <x> <y> | click <label>: a left click on the screen, at a point, on a button or on drawn text", this::click);
        verb("close", "close: the player closes the current screen (Esc)", a -> screen().method_25419());
        verb("stop", "stop: the server stops", a -> Host.event("[server] stopped"));
    }

    private final Map<String, String> help = new LinkedHashMap<>();

    private void verb(String name, String text, Verb verb) {
        verbs.put(name, verb);
        help.put(name, text);
    }

    String run(String line) {
        line = line.trim();
        try {
            if (line.isEmpty() || line.startsWith("#")) return Host.drain();
            if (line.startsWith("/")) {
                Host.event("[host] commands are not available yet: " + line);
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

    private class_3222 player() { return Host.player(); }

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
        stack.method_7909().method_7851(stack, class_1792.class_9635.field_51353, lines, class_1836.field_41326);
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, class_1792.class_9635.field_51353, class_1836.field_41326, lines);
        for (class_2561 l : lines) Host.event("[tooltip] " + l.getString());
    }

    private void use() {
        class_3222 p = player();
        class_1799 stack = p.method_6047();
        if (stack.method_7960()) { Host.event("[host] the player holds nothing"); return; }
        class_1271<class_1799> result = stack.method_7909().method_7836(p.method_37908(), p, class_1268.field_5808);
        if (result.method_5466() != stack) p.method_6122(class_1268.field_5808, result.method_5466());
        Host.event("[use] " + result.method_5467());
    }

    private void useOn(List<String> a) {
        class_3222 p = player();
        class_1297 target = p.method_37908().method_8469(Integer.parseInt(a.get(0)));
        if (!(target instanceof class_1309 living)) { Host.event("[host] no living entity " + a.get(0)); return; }
        class_1799 stack = p.method_6047();
        Host.event("[use] " + stack.method_7909().method_7847(stack, p, living, class_1268.field_5808));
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
            Host.event("[entity] " + e.method_5628() + " " + e.describe() + " at " + e.method_24515() + (e.method_5851() ? " glowing" : ""));
        }
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            Host.server().tick();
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
        for (String l : context.lines()) Host.event("  " + l);
    }

    private void click(List<String> a) {
        class_437 screen = screen();
        double x, y;
        if (a.size() == 2 && a.get(0).matches("-?\\d+") && a.get(1).matches("-?\\d+")) {
            x = Integer.parseInt(a.get(0));
            y = Integer.parseInt(a.get(1));
        } else {
            String label = String.join(" ", a);
            class_339 widget = null;
            for (class_364 child : screen.children()) {
                if (child instanceof class_339 w && w.method_25369().getString().equals(label)) widget = w;
            }
            if (widget != null) {
                x = widget.method_46426() + widget.method_25368() / 2.0;
                y = widget.method_46427() + widget.method_25364() / 2.0;
            } else {
                // no button: click the middle of the drawn text that reads so
                class_332 context = new class_332();
                screen.method_25394(context, mouseX, mouseY, 0);
                String at = null;
                for (String l : context.lines()) if (at == null && l.endsWith(") " + label) && l.startsWith("(")) at = l;
                if (at == null) { Host.event("[host] nothing on the screen reads '" + label + "'"); return; }
                String[] xy = at.substring(1, at.indexOf(')')).split(",");
                x = Integer.parseInt(xy[0]) + label.length() * 3;
                y = Integer.parseInt(xy[1]) + 4;
            }
        }
        mouseX = (int) x;
        mouseY = (int) y;
        Host.event("[click] " + (int) x + "," + (int) y + (screen.method_25402(x, y, 0) ? "" : " (nothing there)"));
    }
}
