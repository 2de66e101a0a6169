/*
 * Defines OpenShopGUIPayload, a payload with no fields registered as mdks:open_shop_gui. Its
 * arrival alone carries the message.
 */
package com.cobblemon.mdks.fabric.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class ShopS2CPayloads {

    public record OpenShopGUIPayload() implements class_8710 {
        public static final class_2960 ID = class_2960.method_60655("mdks", "open_shop_gui");
        public static final class_8710.class_9154<OpenShopGUIPayload> TYPE = new class_8710.class_9154<>(ID);
        /**
         * write puts nothing in the buffer and read returns a fresh empty record, so encoding and
         * decoding consume no bytes.
         */
        public static final class_9139<class_2540, OpenShopGUIPayload> CODEC = class_9139.method_56437(OpenShopGUIPayload::write, OpenShopGUIPayload::read);

        private static void write(class_2540 buf, OpenShopGUIPayload payload) {
            // No data to write
        }

        private static OpenShopGUIPayload read(class_2540 buf) {
            // No data to read
            return new OpenShopGUIPayload();
        }

        public class_8710.class_9154<OpenShopGUIPayload> method_56479() {
            return TYPE;
        }
    }
}
