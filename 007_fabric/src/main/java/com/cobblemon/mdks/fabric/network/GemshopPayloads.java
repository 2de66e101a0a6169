/*
 * Defines an empty payload whose arrival alone is the signal to open the gem shop screen. Its id
 * is a constant on the outer class, and the record's id getter returns that shared constant.
 */
package com.cobblemon.mdks.fabric.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class GemshopPayloads {

    public static final class_8710.class_9154<OpenGemshopPayload> OPEN_GEMSHOP_PAYLOAD =
            new class_8710.class_9154<>(class_2960.method_60655("mdks", "open_gemshop_payload"));

    // Payload to open Gemshop screen
    public record OpenGemshopPayload(
    ) implements class_8710 {

        /**
         * The encoder writes nothing and decode reads nothing, so the packet body is empty and
         * decode just builds a new instance each time.
         */
        public static final class_9139<class_2540, OpenGemshopPayload> CODEC =
                new class_9139<>() {
                    @Override
                    public OpenGemshopPayload decode(class_2540 buf) {
                        return new OpenGemshopPayload();
                    }

                    @Override
                    public void encode(class_2540 buf, OpenGemshopPayload payload) {
                    }
                };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_GEMSHOP_PAYLOAD;
        }
    }
}
