/*
 * Implements a player-only diagnostic subcommand for the Pokegemas balance, registered as
 * "debugpokegemas" with the help line passed to the Subcommand constructor. Without an argument,
 * run drives a fixed sequence of CommandExecutor checks, prints the balance, and shows whether it
 * covers several sample amounts. With a cantidad argument, testTransaction checks the balance,
 * debits that amount with takePokegemas, and reports the balances before and after. Both handlers
 * stop with 0 if the source is not a player.
 */
package com.cobblemon.mdks.cobblepass.command.subcommand;

import com.cobblemon.mdks.cobblepass.util.CommandExecutor;
import com.cobblemon.mdks.cobblepass.util.Subcommand;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Comando de debug para Pokegemas
 */
public class DebugPokegemasCommand extends Subcommand {
    
    public DebugPokegemasCommand() {
        super("§e/battlepass debugpokegemas §7- Debug del sistema de Pokegemas");
    }
    
    @Override
    public LiteralCommandNode<class_2168> build() {
        // The bare literal runs run, while the cantidad argument, limited to 1–10000 by
        // IntegerArgumentType, runs testTransaction. No requires predicate is attached at this
        // level.
        return (LiteralCommandNode<class_2168>) (Object) ((LiteralArgumentBuilder<class_2168>) (Object) ((LiteralArgumentBuilder<class_2168>) (Object) class_2170.method_9247("debugpokegemas")
            .executes(this::run))
            .then(class_2170.method_9244("cantidad", 
                IntegerArgumentType.integer(1, 10000))
                .executes(this::testTransaction)))
            .build();
    }
    
    @Override
    public int run(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        // method_43737 and the method_44023 null check form a double guard. Each failure sends an
        // error to the source and returns 0 before any CommandExecutor call.
        if (!source.method_43737()) {
            source.method_9213(class_2561.method_43470("Este comando solo puede ser usado por jugadores"));
            return 0;
        }
        
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("No se pudo obtener el jugador"));
            return 0;
        }
        
        player.method_43496(class_2561.method_43470("§a=== DEBUG DE POKEGEMAS ==="));
        player.method_43496(class_2561.method_43470("§7Ejecutando debug completo del sistema..."));
        
        // Ejecutar debug completo
        CommandExecutor.debugPluginStatus(player);
        
        // Probar parseo
        player.method_43496(class_2561.method_43470("§7Probando parseo de balance..."));
        CommandExecutor.testBalanceParsing(player);
        
        // Obtener información del balance
        player.method_43496(class_2561.method_43470("§7Obteniendo información detallada del balance..."));
        CommandExecutor.getDetailedBalanceInfo(player);
        
        // Balance actual
        double currentBalance = CommandExecutor.getPokegemasBalance(player);
        // Casting to int truncates the fractional part, so a balance of 1234.9 is shown as 1234.
        player.method_43496(class_2561.method_43470("§aBalance actual: §6ю" + (int)currentBalance + " §dPokegemas"));
        
        // Probar con diferentes cantidades
        int[] testAmounts = {100, 500, 1000, 2000, 5000};
        
        player.method_43496(class_2561.method_43470("§7=== PRUEBAS DE VERIFICACIÓN ==="));
        // Each sample amount is checked separately through hasEnoughPokegemas and only reported;
        // nothing is debited here.
        for (int amount : testAmounts) {
            boolean hasEnough = CommandExecutor.hasEnoughPokegemas(player, amount);
            String status = hasEnough ? "§a✅ Sí" : "§c❌ No";
            player.method_43496(class_2561.method_43470("§7¿Tiene " + amount + " Pokegemas? " + status));
        }
        
        player.method_43496(class_2561.method_43470("§a=== FIN DEBUG ==="));
        player.method_43496(class_2561.method_43470("§7Revisa los logs del servidor para información detallada."));
        player.method_43496(class_2561.method_43470("§eComando: §7/battlepass debugpokegemas"));
        player.method_43496(class_2561.method_43470("§ePara probar transacción: §7/battlepass debugpokegemas <cantidad>"));
        
        // Returns 1 after the diagnostics regardless of the individual check results.
        return 1;
    }
    
    /**
     * Runs one real debit of the chosen amount and shows its effect. It returns 0 when the player
     * cannot afford the amount, but returns 1 once takePokegemas has been attempted, whether or
     * not it succeeds.
     */
    private int testTransaction(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (!source.method_43737()) {
            source.method_9213(class_2561.method_43470("Este comando solo puede ser usado por jugadores"));
            return 0;
        }
        
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("No se pudo obtener el jugador"));
            return 0;
        }
        
        int amount = IntegerArgumentType.getInteger(context, "cantidad");
        
        // Obtener balance antes
        double balanceBefore = CommandExecutor.getPokegemasBalance(player);
        
        player.method_43496(class_2561.method_43470("§a=== PRUEBA DE TRANSACCIÓN ==="));
        player.method_43496(class_2561.method_43470("§7Cantidad a debitar: §6ю" + amount + " §dPokegemas"));
        player.method_43496(class_2561.method_43470("§7Balance antes: §6ю" + (int)balanceBefore + " §dPokegemas"));
        
        // Verificar si tiene suficientes
        boolean hasEnough = CommandExecutor.hasEnoughPokegemas(player, amount);
        // Checking the balance first means takePokegemas is only called with an amount that
        // hasEnoughPokegemas accepted.
        if (!hasEnough) {
            player.method_43496(class_2561.method_43470("§c❌ No tienes suficientes Pokegemas para esta transacción"));
            player.method_43496(class_2561.method_43470("§7Necesitas: §6ю" + amount + " §dPokegemas"));
            return 0;
        }
        
        // Intentar debitar
        player.method_43496(class_2561.method_43470("§7Intentando transacción..."));
        boolean success = CommandExecutor.takePokegemas(player, amount);
        
        if (success) {
            // Obtener balance después
            double balanceAfter = CommandExecutor.getPokegemasBalance(player);
            player.method_43496(class_2561.method_43470("§a✅ Transacción exitosa"));
            player.method_43496(class_2561.method_43470("§7Balance después: §6ю" + (int)balanceAfter + " §dPokegemas"));
            // The balance is read again after the debit and the difference is cast to int, so with
            // 1500.0 before and 1000.0 after it reports 500. It shows the change actually
            // observed, not the requested amount.
            player.method_43496(class_2561.method_43470("§7Diferencia: §6ю" + (int)(balanceBefore - balanceAfter) + " §dPokegemas"));
        } else {
            player.method_43496(class_2561.method_43470("§c❌ La transacción falló"));
        }
        
        player.method_43496(class_2561.method_43470("§a=== FIN PRUEBA ==="));
        
        return 1;
    }
}
