// Stand-in for Minecraft's VegetationBlock: a plant that needs a fitting block below.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class VegetationBlock extends Block {
    protected VegetationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Plants stand on dirt. */
    protected boolean mayPlaceOn(BlockState below, BlockGetter level, BlockPos pos) {
        // Only the dirt block itself counts. Minecraft accepts a tag of soils such as grass and
        // farmland.
        return below.is(Blocks.DIRT);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        return mayPlaceOn(level.getBlockState(below), level, below);
    }
}
