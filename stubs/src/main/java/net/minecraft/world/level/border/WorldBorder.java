// Stand-in for Minecraft's WorldBorder: a square around 0, 0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    /**
     * Fixed here; Minecraft's border can be resized and recentred.
     */
    private static final double SIZE = 59_999_968;

    public boolean isWithinBounds(BlockPos pos) {
        double half = SIZE / 2;
        return pos.getX() + 1 > -half && pos.getX() < half && pos.getZ() + 1 > -half && pos.getZ() < half;
    }
}
