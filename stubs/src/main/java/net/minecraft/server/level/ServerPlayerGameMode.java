// Stand-in for Minecraft's ServerPlayerGameMode: how the server applies a player's clicks and block breaking.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    /**
     * A click on a block: the UseBlockCallback listeners, then the block (skipped while sneaking with an item),
     * then the item; each stops at a result other than PASS.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit);
        if (result != InteractionResult.PASS) {
            return result;
        }
        if (!(player.isShiftKeyDown() && !stack.isEmpty())) {
            result = level.getBlockState(hit.getBlockPos()).useItemOn(stack, level, player, hand, hit);
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(player, hand, hit));
    }

    /** A player breaks a block: its loot drops, then it turns to air. */
    public void destroyBlock(ServerLevel level, BlockPos pos) {
        Block.dropResources(level.getBlockState(pos), level, pos);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
