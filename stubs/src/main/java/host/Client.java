// Host: the client side of single-player: its connection to the integrated server (client player and world, INIT), the
// screens of the menus the server opens (HandledScreens) with the server menu's slot stacks, the slot clicks and closing
// those screens send back, the client tick (the Pokémon entities' client delegates, the shiny the player looks at, then
// END_CLIENT_TICK), the chat line a player types, and a frame of world rendering and HUD drawn into recording contexts.
package host;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_4587;
import net.minecraft.class_465;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public final class Client {
    private Client() {}

    private static class_310 client() { return class_310.method_1551(); }

    /** The client's play connection starts: its world and player exist, then INIT is fired. */
    static void connect() {
        class_310 client = client();
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687);
        ClientPlayConnectionEvents.INIT.invoker().onPlayInit(client.field_1724.field_3944, client);
    }

    /** The server opened a menu for the player: the client makes its own copy and opens the screen registered for its type. */
    static void menuOpened(class_3222 player, class_1703 menu, class_2561 title) {
        if (player != Host.player() || client().field_1724 == null) return;
        class_3917<?> type;
        try { type = menu.method_17358(); } catch (UnsupportedOperationException e) { return; }
        int syncId = menu.field_7763;
        List<class_1799> stacks = new ArrayList<>();
        for (int i = 0; i < menu.slotCount(); i++) stacks.add(menu.method_7611(i).method_7677().method_7972());
        client().execute(() -> {
            class_3929.open(type, client(), syncId, title);
            // then the menu's contents arrive: the client's copy takes the server menu's slot stacks
            class_1703 copy = client().field_1724.field_7512;
            if (copy.field_7763 == syncId) for (int i = 0; i < Math.min(stacks.size(), copy.slotCount()); i++) copy.method_7611(i).method_53512(stacks.get(i));
        });
    }

    /** The server closed the player's menu: its screen closes too. */
    static void menuClosed(class_3222 player, class_1703 menu) {
        if (player != Host.player()) return;
        int syncId = menu.field_7763;
        client().execute(() -> {
            if (client().field_1755 instanceof class_465<?> screen && screen.syncId() == syncId) client().method_1507(null);
        });
    }

    /** A click on a slot of a menu screen, sent to the server's menu of that sync id. */
    public static void clickSlot(int syncId, int slot, int button) {
        class_3222 player = Host.player();
        if (player.field_7512.field_7763 == syncId) Menus.click(player, slot, String.valueOf(button));
    }

    /** The player closed a menu screen: the server closes its menu of that sync id. */
    public static void closeMenu(int syncId) {
        class_3222 player = Host.player();
        if (player.field_7512 != player.field_7498 && player.field_7512.field_7763 == syncId) player.method_7346();
    }

    /** Real time passes; meanwhile the client draws its open screen about 60 times a second (animations move on). */
    static void pass(long millis, int mouseX, int mouseY) throws InterruptedException {
        long end = System.currentTimeMillis() + millis, last = System.currentTimeMillis();
        for (long now = last; now < end; now = System.currentTimeMillis()) {
            net.minecraft.class_437 screen = client().field_1755;
            // a frame's delta is the time since the last frame, in ticks (50 ms)
            if (screen != null) screen.method_25394(new class_332(), mouseX, mouseY, (now - last) / 50f);
            last = now;
            Host.runTasks();
            Thread.sleep(Math.min(16, end - now));
        }
    }

    /** One client tick: each Pokémon entity of the client's world ticks its client delegate (wild shiny effects), the shiny
     *  Pokémon the player looks at sparkles, then END_CLIENT_TICK. */
    static void tick() {
        class_638 world = client().field_1687;
        if (world != null) {
            for (class_1297 e : world.entities()) if (e instanceof PokemonEntity p && !p.method_31481()) p.clientDelegate().playWildShinySounds();
            if (lookedAt(client().field_1724, world) instanceof PokemonEntity p && p.getPokemon().getShiny()) p.clientDelegate().spawnShinyParticle(client().field_1724);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client());
    }

    /** A player's eyes, above its feet. */
    static final double EYE_HEIGHT = 1.62;

    /** The entity the player looks at: the nearest whose box the line of sight from the player's eyes crosses. */
    private static class_1297 lookedAt(class_746 player, class_638 world) {
        class_243 look = player.method_5720();
        double[] eye = {player.method_23317(), player.method_23318() + EYE_HEIGHT, player.method_23321()}, dir = {look.field_1352, look.field_1351, look.field_1350};
        class_1297 seen = null;
        double nearest = Double.MAX_VALUE;
        for (class_1297 e : world.entities()) {
            if (e.method_31481() || e.method_5667().equals(player.method_5667())) continue;
            class_238 box = e.method_5829();
            double[] low = {box.minX, box.minY, box.minZ}, high = {box.maxX, box.maxY, box.maxZ};
            double enter = 0, exit = nearest;
            for (int i = 0; i < 3 && enter <= exit; i++) {
                if (dir[i] == 0) { if (eye[i] < low[i] || eye[i] > high[i]) exit = -1; continue; }
                double t1 = (low[i] - eye[i]) / dir[i], t2 = (high[i] - eye[i]) / dir[i];
                enter = Math.max(enter, Math.min(t1, t2));
                exit = Math.min(exit, Math.max(t1, t2));
            }
            if (enter <= exit) { seen = e; nearest = enter; }
        }
        return seen;
    }

    /** The player types a chat line: the client's listeners may keep it back; otherwise it goes to the server. */
    static boolean chat(String message) {
        if (!ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage(message)) {
            Host.event("[chat] (kept back by the client)");
            return false;
        }
        return true;
    }

    /** A frame: the world's render events (shapes they draw), then the HUD callbacks (text they draw). */
    static List<String> frame() {
        class_310 client = client();
        List<String> out = new ArrayList<>();
        client.method_22940().clear();
        class_4587 matrices = new class_4587();
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
            @Override public class_4587 matrixStack() { return matrices; }
        });
        client.method_22940().method_23000().drawn().forEach(s -> out.add("[world] " + s));
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, class_9779.FRAME);
        context.lines().forEach(l -> out.add("[hud] " + l));
        return out;
    }
}
