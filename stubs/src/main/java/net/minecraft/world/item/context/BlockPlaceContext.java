// Stand-in for Minecraft's BlockPlaceContext: places into the clicked block if it can be replaced, else beside it.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.getPlayer(), context.getHand(), context.hitResult);
    }

    @Override
    public BlockPos getClickedPos() {
        BlockPos clicked = hitResult.getBlockPos();
        return getLevel().getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(hitResult.getDirection());
    }
}
