// Stand-in for Minecraft's GameEvent.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Minecraft's game events carry a notification radius, not a name.
 */
public record GameEvent(String name) {
    public static final GameEvent BLOCK_CHANGE = new GameEvent("block_change");
    public static final GameEvent BLOCK_PLACE = new GameEvent("block_place");
    public static final GameEvent SHEAR = new GameEvent("shear");

    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        public static Context of(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
            return new Context(sourceEntity, affectedState);
        }
    }
}
