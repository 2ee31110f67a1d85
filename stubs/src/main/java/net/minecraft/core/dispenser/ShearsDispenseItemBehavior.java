// Stand-in for Minecraft's ShearsDispenseItemBehavior: a dispenser with shears shears the block it faces.
// No beehive stands in, so the vanilla beehive path finds nothing to shear.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public class ShearsDispenseItemBehavior {
    private boolean success;

    /** Vanilla reads the dispenser's block entity; the stand-in takes its position and facing. */
    public ItemStack execute(ServerLevel level, BlockPos dispenser, Direction facing, ItemStack stack) {
        success = tryShearBeehive(level, stack, dispenser.relative(facing));
        if (success) {
            stack.hurtAndBreak(1, null, null);
        }
        return stack;
    }

    public boolean isSuccess() {
        return success;
    }

    private static boolean tryShearBeehive(ServerLevel level, ItemStack stack, BlockPos pos) {
        return false;
    }
}
