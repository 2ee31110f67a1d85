// Stand-in for Minecraft's Entity: a level, a block position, a yaw and sneaking.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private BlockPos position = BlockPos.ZERO;
    private float yRot;
    private boolean shiftKeyDown;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public BlockPos blockPosition() {
        return position;
    }

    /**
     * Only the floored block position is kept, while the game's Entity also keeps the exact
     * coordinates.
     */
    public void setPos(double x, double y, double z) {
        this.position = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** The stand-in has no spectator mode. */
    public boolean isSpectator() {
        return false;
    }
}
