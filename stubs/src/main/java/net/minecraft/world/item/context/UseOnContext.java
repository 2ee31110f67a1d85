// Stand-in for Minecraft's UseOnContext: who used which hand's item on which block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    protected final BlockHitResult hitResult;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
    }

    public Level getLevel() {
        return player.level();
    }

    public @Nullable Player getPlayer() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    /**
     * Read from the player on each call, unlike Minecraft, which keeps the stack it was given when
     * the context was made.
     */
    public ItemStack getItemInHand() {
        return player.getItemInHand(hand);
    }

    public BlockPos getClickedPos() {
        return hitResult.getBlockPos();
    }

    public Direction getHorizontalDirection() {
        return player.getDirection();
    }
}
