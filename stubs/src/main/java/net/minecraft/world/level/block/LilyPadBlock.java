// Stand-in for Minecraft's LilyPadBlock: a plant that floats on water.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class LilyPadBlock extends VegetationBlock {
    public LilyPadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState below, BlockGetter level, BlockPos pos) {
        // Unlike Minecraft, ice and waterlogged blocks below don't count.
        return below.is(Blocks.WATER);
    }
}
