/*
 * Holds a five-slot inventory and runs a fuelled three-ingredient recipe, one step per call of the
 * static tick. Each tick lowers the burn time, lights new fuel only while a recipe is present and
 * the output can take another alloy, advances progress while fuel burns, and crafts when progress
 * reaches COOK_TIME. The properties delegate exposes the counters to the menu that createMenu
 * builds, and the menu can write them back through it. Save and load keep the items and all three
 * counters in NBT, so a half-finished batch resumes after a reload.
 */
package com.cobblemon.mdks.block;

import com.cobblemon.mdks.gui.OriginFurnaceMenu;
import com.cobblemon.mdks.item.ModItems;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_7225;

/**
 * The Origin Furnace's contents and smelting.
 * Slots: 0-2 inputs, 3 fuel, 4 output. One Origin fragment, one ancient debris and one diamond in the inputs
 * make one Origin alloy after {@link #COOK_TIME} ticks. A magma block in the fuel slot burns for {@link #MAGMA_BURN_TIME} ticks.
 * Properties, as the menu reads them: 0 burn time left, 1 fuel time of the current fuel, 2 progress, 3 total cook time.
 */
public class OriginFurnaceBlockEntity extends class_2586 implements class_1263, ExtendedScreenHandlerFactory<class_2338> {
    /**
     * INPUT_SLOTS is also the loop bound in slotOf, so only slots 0 to 2 are searched for
     * ingredients; FUEL_SLOT equals it, which puts fuel right after the inputs.
     */
    public static final int INPUT_SLOTS = 3;
    public static final int FUEL_SLOT = 3;
    public static final int OUTPUT_SLOT = 4;
    public static final int COOK_TIME = 200;
    /**
     * One fuel item covers 1600 / 200 = 8 crafts when ingredients stay available the whole time.
     */
    public static final int MAGMA_BURN_TIME = 1600;

    private final class_2371<class_1799> items = class_2371.method_10213(5, class_1799.field_8037);
    private int burnTime;
    private int fuelTime;
    private int progress;

    /**
     * Index 3 is read-only: get returns the COOK_TIME constant and set ignores it. Any index
     * outside 0 to 3 reads as 0.
     */
    private final class_3913 properties = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> burnTime;
                case 1 -> fuelTime;
                case 2 -> progress;
                case 3 -> COOK_TIME;
                default -> 0;
            };
        }

        @Override
        public void method_17391(int index, int value) {
            switch (index) {
                case 0 -> burnTime = value;
                case 1 -> fuelTime = value;
                case 2 -> progress = value;
                default -> { }
            }
        }

        @Override
        public int method_17389() {
            // The count of 4 matches indices 0 to 3 that get answers.
            return 4;
        }
    };

    public OriginFurnaceBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ORIGIN_FURNACE_ENTITY, pos, state);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        // Load reads the same three keys back after the items.
        class_1262.method_5426(nbt, items, registries);
        nbt.method_10569("BurnTime", burnTime);
        nbt.method_10569("FuelTime", fuelTime);
        nbt.method_10569("Progress", progress);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        class_1262.method_5429(nbt, items, registries);
        burnTime = nbt.method_10550("BurnTime");
        fuelTime = nbt.method_10550("FuelTime");
        progress = nbt.method_10550("Progress");
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, OriginFurnaceBlockEntity furnace) {
        boolean changed = false;
        // Burn time drops every tick, even without a recipe, so lit fuel runs out while the
        // furnace sits idle.
        if (furnace.burnTime > 0) {
            furnace.burnTime--;
        }

        if (furnace.hasRecipe() && furnace.outputHasRoom()) {
            // Fuel is taken only when nothing is burning and a craft is possible, so fuel is never
            // spent idle. Because the decrement comes first, a burn time of 1 reaches 0 and
            // relights in the same tick, which keeps burning continuous.
            if (furnace.burnTime == 0 && furnace.items.get(FUEL_SLOT).method_31574(class_1802.field_8354)) {
                furnace.items.get(FUEL_SLOT).method_7934(1);
                furnace.burnTime = MAGMA_BURN_TIME;
                furnace.fuelTime = MAGMA_BURN_TIME;
                changed = true;
            }
            // Example: the tick that lights fuel sets burn time to 1600 and also adds one
            // progress. After 200 burning ticks the alloy is made and progress restarts at 0.
            if (furnace.burnTime > 0) {
                furnace.progress++;
                if (furnace.progress >= COOK_TIME) {
                    furnace.progress = 0;
                    furnace.craft();
                }
                changed = true;
            }
        } else if (furnace.progress > 0) {
            furnace.progress = 0;
            changed = true;
        }

        if (changed) {
            furnace.method_5431();
        }
    }

    /**
     * Each of the three items may sit in any input slot, in any order. One slot can hold only one
     * item type, so all three slots must be filled.
     */
    private boolean hasRecipe() {
        return slotOf(ModItems.ORIGIN_FRAGMENT) >= 0 && slotOf(class_1802.field_22018) >= 0 && slotOf(class_1802.field_8477) >= 0;
    }

    /**
     * Returns the first input slot holding the item, or -1 when none does.
     */
    private int slotOf(class_1792 item) {
        for (int i = 0; i < INPUT_SLOTS; i++) {
            if (items.get(i).method_31574(item)) {
                return i;
            }
        }
        return -1;
    }

    private boolean outputHasRoom() {
        class_1799 output = items.get(OUTPUT_SLOT);
        // There is room when the output is empty, or when it holds alloy below its maximum stack
        // size.
        return output.method_7960() || (output.method_31574(ModItems.ORIGIN_ALLOY) && output.method_7947() < output.method_7914());
    }

    private void craft() {
        // craft runs only after hasRecipe passed in the same tick, so none of these slotOf calls
        // returns -1. One item is taken from the first slot holding each ingredient.
        items.get(slotOf(ModItems.ORIGIN_FRAGMENT)).method_7934(1);
        items.get(slotOf(class_1802.field_22018)).method_7934(1);
        items.get(slotOf(class_1802.field_8477)).method_7934(1);
        class_1799 output = items.get(OUTPUT_SLOT);
        if (output.method_7960()) {
            items.set(OUTPUT_SLOT, new class_1799(ModItems.ORIGIN_ALLOY));
        } else {
            output.method_7939(output.method_7947() + 1);
        }
    }

    @Override
    public int method_5439() {
        return items.size();
    }

    @Override
    public boolean method_5442() {
        for (class_1799 stack : items) {
            if (!stack.method_7960()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        // Marks the entity changed only when something was actually removed.
        class_1799 removed = class_1262.method_5430(items, slot, amount);
        if (!removed.method_7960()) {
            method_5431();
        }
        return removed;
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(items, slot);
    }

    @Override
    public void method_5448() {
        items.clear();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return items.get(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items.set(slot, stack);
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // The squared distance from the block centre must be at most 64, which is a range of 8
        // blocks.
        return player.method_5649(field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5, field_11867.method_10260() + 0.5) <= 64.0;
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.cca.origin_furnace");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        // The menu gets this inventory and the properties delegate, so it reads the live counters.
        return new OriginFurnaceMenu(syncId, playerInventory, this, properties);
    }

    @Override
    public class_2338 getScreenOpeningData(class_3222 player) {
        // The block position is the data sent to the client when the menu opens.
        return field_11867;
    }
}
