/*
 * Carries a shop request as a custom payload under mdks:shop_transaction. It holds whether to buy
 * or sell, the item stack concerned, and an amount.
 */
package com.cobblemon.mdks.fabric.network;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ShopTransactionPayload(Type transactionType, class_1799 itemStack, int amount) implements class_8710 {

    public enum Type {
        BUY, SELL
    }

    public static final class_2960 ID = class_2960.method_60655("mdks", "shop_transaction");
    public static final class_8710.class_9154<ShopTransactionPayload> TYPE = new class_8710.class_9154<>(ID);
    /**
     * write and read must keep the same field order (enum, item stack, int), or decoding would
     * misread the buffer.
     */
    public static final class_9139<class_9129, ShopTransactionPayload> STREAM_CODEC = class_8710.method_56484(ShopTransactionPayload::write, ShopTransactionPayload::read);

    private static ShopTransactionPayload read(class_9129 buf) {
        Type type = buf.method_10818(Type.class);
        class_1799 itemStack = class_1799.field_49268.decode(buf);
        // The amount is decoded as-is, with no range check in this codec, so zero or negative
        // values reach the receiver unchanged.
        int amount = buf.readInt();
        return new ShopTransactionPayload(type, itemStack, amount);
    }

    private void write(class_9129 buf) {
        buf.method_10817(transactionType);
        class_1799.field_49268.encode(buf, itemStack);
        buf.method_53002(amount);
    }

    @Override
    public class_8710.class_9154<ShopTransactionPayload> method_56479() {
        return TYPE;
    }
}
