// Stand-in for Minecraft's VoxelShape: one box, in block units.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.Vec3;

public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public VoxelShape move(Vec3 offset) {
        return new VoxelShape(minX + offset.x, minY + offset.y, minZ + offset.z,
                maxX + offset.x, maxY + offset.y, maxZ + offset.z);
    }
}
