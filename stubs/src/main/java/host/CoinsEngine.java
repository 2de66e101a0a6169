// Stand-in for the CoinsEngine server plugin's console commands for its Pokegemas currency (ю): /pokegemas balance|give|take
// and /coinsengine help. Balances are kept per player name; the answers are the plugin's (Spanish) lines, e.g. "Saldo de Player: ю500.".
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class CoinsEngine {
    /**
     * Balances live only in this map, keyed by the lowercased player name, and are gone when the
     * process ends, unlike the CoinsEngine plugin, which keeps them in its database.
     */
    private static final Map<String, Integer> BALANCES = new ConcurrentHashMap<>();

    private CoinsEngine() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("pokegemas")
                .then(class_2170.method_9247("balance")
                        .executes(c -> balance(c.getSource(), c.getSource().method_9214()))
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(c -> balance(c.getSource(), StringArgumentType.getString(c, "player")))))
                .then(class_2170.method_9247("give").requires(s -> s.method_9259(2))
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1)).executes(c -> change(c, 1)))))
                .then(class_2170.method_9247("take").requires(s -> s.method_9259(2))
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1)).executes(c -> change(c, -1))))));
        dispatcher.register(class_2170.method_9247("coinsengine").requires(s -> s.method_9259(2))
                .executes(c -> help(c.getSource()))
                .then(class_2170.method_9247("help").executes(c -> help(c.getSource()))));
    }

    private static int balance(class_2168 source, String player) {
        int balance = BALANCES.getOrDefault(player.toLowerCase(), 0);
        source.method_45068(class_2561.method_43470("Saldo de " + player + ": ю" + balance + "."));
        return balance;
    }

    private static int change(CommandContext<class_2168> c, int sign) {
        String player = StringArgumentType.getString(c, "player");
        int amount = IntegerArgumentType.getInteger(c, "amount");
        int balance = BALANCES.getOrDefault(player.toLowerCase(), 0);
        if (sign < 0 && amount > balance) {
            c.getSource().method_9213(class_2561.method_43470(player + " no tiene suficientes ю (saldo: ю" + balance + ")."));
            return 0;
        }
        BALANCES.put(player.toLowerCase(), balance + sign * amount);
        c.getSource().method_45068(class_2561.method_43470((sign > 0 ? "Has dado ю" + amount + " a " : "Has quitado ю" + amount + " a ")
                + player + ". Nuevo saldo: ю" + (balance + sign * amount) + "."));
        return 1;
    }

    private static int help(class_2168 source) {
        source.method_45068(class_2561.method_43470("CoinsEngine: /pokegemas balance [jugador] | give <jugador> <cantidad> | take <jugador> <cantidad>"));
        return 1;
    }
}
