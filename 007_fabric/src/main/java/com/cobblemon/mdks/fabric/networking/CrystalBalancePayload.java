/*
 * Defines a one-int crystal balance payload. Its codec is built from an instance writer and a
 * private constructor that reads from the buffer.
 */
package com.cobblemon.mdks.fabric.networking;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record CrystalBalancePayload(int balance) implements class_8710 {

    public static final class_8710.class_9154<CrystalBalancePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("mdks", "crystal_balance"));

    /**
     * method_56484 pairs the instance write method with the buffer constructor. One writes balance
     * and the other reads a single int, so both sides keep the same one-int layout.
     */
    public static final class_9139<class_2540, CrystalBalancePayload> CODEC = 
        class_8710.method_56484(CrystalBalancePayload::write, CrystalBalancePayload::new);

    /**
     * The constructor is private and is reached only through the CODEC method reference.
     */
    private CrystalBalancePayload(class_2540 buf) {
        this(buf.readInt());
    }

    private void write(class_2540 buf) {
        buf.method_53002(balance);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
