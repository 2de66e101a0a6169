/*
 * Defines a full-cube block that owns a GeneratorBlockEntity and carries that entity's saved data
 * through being broken and placed again. On the server, placing records the owner and either loads
 * entity NBT from the item's block-entity component or starts the generator at level 1. When the
 * block is replaced by a different block, it drops an item holding the entity's full NBT, and the
 * tooltip later reads GeneratorLevel back from that item. Right-clicking with an empty hand on the
 * server reads level, money and production from the entity and sends them to that player in a
 * DisplayGeneratorScreenPayload, while ticking is handed to GeneratorBlockEntity.tick on the
 * server only.
 */
package com.cobblemon.mdks.fabric.block;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.block.entity.GeneratorBlockEntity;
import com.cobblemon.mdks.fabric.network.GeneratorPayloads;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2464;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

public class GeneratorBlock extends class_2237 implements class_2343 {

    /**
     * Coordinates are in block pixel units from 0 to 16 on every axis, so the outline fills the
     * whole block space; the shape is built once and returned for every state and position.
     */
    private static final class_265 GENERATOR_SHAPE = class_2248.method_9541(0, 0, 0, 16, 16, 16);

    public GeneratorBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * Creates a bare entity for each placed block; its owner and level are filled in afterwards by
     * method_9567 on the server.
     */
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new GeneratorBlockEntity(pos, state);
    }

    /**
     * The codec is built from the settings-only constructor, so the block serializes no fields of
     * its own.
     */
    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return method_54094(GeneratorBlock::new);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11456;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 worldIn, class_2338 pos, class_3726 context) {
        return GENERATOR_SHAPE;
    }

    /**
     * Empty-hand right-click. The client branch only returns field_5812, and all reads and the
     * network send happen on the server. The server returns field_21466 once a generator entity is
     * found, even when the player is not a class_3222 and nothing is sent. It returns field_5814
     * and a chat error when the entity is missing or of another type.
     */
    @Override
    protected class_1269 method_55766(class_2680 blockState, class_1937 level, class_2338 blockPos, class_1657 player,
                                 class_3965 blockHitResult) {
        if (level.method_8608()) {
            AHMod.LOGGER.info("[CLIENT/GeneratorBlock] Prawy klik (bez przedmiotu) na bloku generatora na pozycji: {} (klient side).", blockPos.method_23854());
            return class_1269.field_5812;
        } else {
            AHMod.LOGGER.info("[SERVER/GeneratorBlock] Prawy klik (bez przedmiotu) na bloku generatora na pozycji: {} przez gracza: {}", blockPos.method_23854(), player.method_5477().getString());
            class_2586 blockEntity = level.method_8321(blockPos);
            if (blockEntity instanceof GeneratorBlockEntity generatorBlockEntity) {
                AHMod.LOGGER.info("[SERVER/GeneratorBlock] Znaleziono GeneratorBlockEntity na pozycji: {}. Wysyłam DisplayGeneratorScreenPayload do klienta.", blockPos.method_23854());

                if (player instanceof class_3222 serverPlayer) {
                    int currentLevel = generatorBlockEntity.getGeneratorLevel();
                    double generatedMoney = generatorBlockEntity.getGeneratedMoney();
                    double productionPerSecond = generatorBlockEntity.getProductionPerSecond();

                    // If the requirements for the next level come back null, the calculated cost
                    // is still sent and the requirements text stays empty.
                    long nextLevelCost = 0;
                    String requirementsText = "";

                    // Below 35 the screen shows the cost and requirements for currentLevel + 1, so
                    // level 12 asks about level 13; at 35 or above it gets cost 0 and a max-level
                    // message instead.
                    if (currentLevel < 35) {
                        nextLevelCost = generatorBlockEntity.calculateUpgradeCost(currentLevel + 1);
                        GeneratorBlockEntity.UpgradeRequirements nextLevelRequirements = generatorBlockEntity.getUpgradeRequirementsForLevel(currentLevel + 1);
                        if (nextLevelRequirements != null) {
                            requirementsText = nextLevelRequirements.requirementsText();
                        }
                    } else {
                        nextLevelCost = 0;
                        requirementsText = "Max level reached!";
                    }

                    // Money is floored before the long cast, so 12.9 is sent as 12 and -0.5 as -1;
                    // production per second is sent unrounded.
                    ServerPlayNetworking.send(serverPlayer, new GeneratorPayloads.DisplayGeneratorScreenPayload(
                            blockPos,
                            currentLevel,
                            (long) Math.floor(generatedMoney),
                            productionPerSecond,
                            nextLevelCost,
                            requirementsText
                    ));
                    AHMod.LOGGER.info("[SERVER/GeneratorBlock] Wysłano DisplayGeneratorScreenPayload do gracza {} dla generatora na {} z poziomem {}. Wymagania: {}",
                            serverPlayer.method_5477().getString(), blockPos.method_23854(), currentLevel, requirementsText);
                }
                return class_1269.field_21466;
            } else {
                AHMod.LOGGER.error("[SERVER/GeneratorBlock] BlockEntity na pozycji {} NIE jest GeneratorBlockEntity. Typ: {}", blockPos.method_23854(), blockEntity != null ? blockEntity.getClass().getName() : "null");
                // The §c prefix is a Minecraft formatting code that colours the chat message red.
                player.method_43496(class_2561.method_43470("§cWystąpił problem z generatorem. Spróbuj ponownie."));
                return class_1269.field_5814;
            }
        }
    }

    /**
     * Runs after the superclass placement and only on the server. A class_3222 placer gives its
     * UUID and name as owner; any other placer, including null, gives a null UUID and the name
     * Environment.
     */
    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        if (!world.method_8608()) {
            class_2586 blockEntity = world.method_8321(pos);
            if (blockEntity instanceof GeneratorBlockEntity generatorBlockEntity) {
                if (placer instanceof class_3222 serverPlayer) {
                    generatorBlockEntity.setOwner(serverPlayer.method_5667(), serverPlayer.method_5477().getString());
                    AHMod.LOGGER.info("[SERVER] Generator placed at {} by {} (UUID: {}).", pos.method_23854(), serverPlayer.method_5477().getString(), serverPlayer.method_5667());
                } else {
                    generatorBlockEntity.setOwner(null, "Environment");
                    AHMod.LOGGER.warn("[SERVER] Generator at {} placed by non-player entity. Owner set to Environment.", pos.method_23854());
                }
                // An item dropped by method_9536 carries the entity's full NBT in this component,
                // so placing it again restores level and money; an item without the component
                // starts at level 1.
                class_9279 blockEntityComponentData = itemStack.method_57824(class_9334.field_49611);

                if (blockEntityComponentData != null) {
                    class_2487 nbtFromItem = blockEntityComponentData.method_57461();
                    generatorBlockEntity.loadDataFromItem(nbtFromItem, world.method_30349());
                    AHMod.LOGGER.info("[SERVER] Generator placed at {} with loaded BlockEntity data from item. Level: {}, Generated Money: {}.",
                            pos.method_23854(), generatorBlockEntity.getGeneratorLevel(), generatorBlockEntity.getGeneratedMoney());
                } else {
                    generatorBlockEntity.setGeneratorLevel(1);
                    AHMod.LOGGER.info("[SERVER] Generator placed at {} with default level 1 (no BLOCK_ENTITY_DATA component found).", pos.method_23854());
                }
                // Marks the entity changed after owner and data were written, so the new values
                // are saved with the chunk.
                generatorBlockEntity.method_5431();
            }
        }
    }

    /**
     * The client gets no ticker. On the server only the generator entity type gets one, and the
     * lambda checks the instance again before delegating to the static GeneratorBlockEntity.tick.
     */
    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        if (world.method_8608()) {
            return null;
        }
        if (type == AHMod.GENERATOR_BLOCK_ENTITY) {
            return (level, pos, blockState, blockEntity) -> {
                if (blockEntity instanceof GeneratorBlockEntity generatorBlockEntity) {
                    GeneratorBlockEntity.tick(level, pos, blockState, generatorBlockEntity);
                }
            };
        }
        return null;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // The drop happens only when the old state has a block entity and the new state is a
        // different block, so a state change within this same block keeps the entity and drops
        // nothing.
        if (state.method_31709() && !state.method_27852(newState.method_26204())) {
            class_2586 blockEntity = world.method_8321(pos);
            if (blockEntity instanceof GeneratorBlockEntity generatorBlockEntity) {
                if (!world.method_8608()) {
                    // Builds an item of this block and stores the entity's full NBT, written with
                    // the world's registry access, in the same component that method_9567 reads
                    // back on placement.
                    class_1799 itemStack = new class_1799(method_8389());
                    class_2487 fullBlockEntityNbt = generatorBlockEntity.method_38242(world.method_30349());
                    itemStack.method_57379(class_9334.field_49611, class_9279.method_57456(fullBlockEntityNbt));
                    class_2248.method_9577(world, pos, itemStack);
                    AHMod.LOGGER.info("[SERVER] Generator at {} removed. Dropped item with full BlockEntity data.", pos.method_23854());
                }
            }
        }
        // Called last, because the entity above is read from pos while it is still present, before
        // the superclass handles the replacement.
        super.method_9536(state, world, pos, newState, moved);
    }


    /**
     * Adds the stored level to the item tooltip, and an item with no component shows level 1. If
     * the component exists but GeneratorLevel is absent or 0, NBT getInt yields 0 and no level
     * line is added.
     */
    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        super.method_9568(stack, context, tooltip, flag);
        class_9279 blockEntityComponentData = stack.method_57824(class_9334.field_49611);
        if (blockEntityComponentData != null) {
            class_2487 nbt = blockEntityComponentData.method_57461();
            int level = nbt.method_10550("GeneratorLevel");
            if (level > 0) {
                tooltip.add(class_2561.method_43469("block.mdks.generator_block.tooltip", level));
            }
        } else {
            tooltip.add(class_2561.method_43469("block.mdks.generator_block.tooltip", 1));
        }
    }
}
