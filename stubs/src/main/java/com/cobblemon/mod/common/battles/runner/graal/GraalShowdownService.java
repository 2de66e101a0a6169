// Stand-in for Cobblemon's GraalShowdownService: the Showdown battle simulator. Cobblemon runs Pokémon Showdown in a GraalVM
// JavaScript context; here the context holds the scripts mods install (when a JavaScript engine is on the class path) and a small
// simulator in Java plays the turns: each side's active Pokémon uses a move, damage by the main-series formula, faints and the
// win. What the simulator says goes back through sendFromShowdown as Showdown protocol lines, which Cobblemon relays to the players.
package com.cobblemon.mod.common.battles.runner.graal;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import java.util.UUID;
import org.graalvm.polyglot.Context;

public class GraalShowdownService {
    private static GraalShowdownService service;

    private Context context;
    private boolean contextTried;

    /** The running service (Cobblemon opens the connection when the server starts). */
    public static synchronized GraalShowdownService service() {
        if (service == null) {
            service = new GraalShowdownService();
            service.openConnection();
        }
        return service;
    }

    /** The JavaScript context, or null when no JavaScript engine is available. */
    public Context getContext() {
        if (!contextTried) {
            contextTried = true;
            try {
                context = Context.newBuilder("js").allowAllAccess(true).option("engine.WarnInterpreterOnly", "false").build();
                context.eval("js", ShowdownSimulator.PRELUDE);
            } catch (Throwable t) {
                context = null;
            }
        }
        return context;
    }

    public void openConnection() { getContext(); }

    public void closeConnection() {
        if (context != null) context.close();
        context = null;
        contextTried = false;
    }

    /** The battle's start messages (">start", ">player p1 {...}", ...) go to the simulator. */
    public void startBattle(PokemonBattle battle, String[] messages) {
        ShowdownSimulator.start(this, battle, messages);
    }

    /** Choices for a running battle (">p1 move 1"). */
    public void send(UUID battleId, String[] messages) {
        for (String m : messages) ShowdownSimulator.receive(this, battleId, m);
    }

    /** A message from the simulator about a battle: Cobblemon relays it to the battle's players. */
    public void sendFromShowdown(String battleId, String message) {
        ShowdownSimulator.relay(battleId, message);
    }
}
