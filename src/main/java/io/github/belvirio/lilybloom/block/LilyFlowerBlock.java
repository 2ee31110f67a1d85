/*
 * Defines a flower block that uses a narrow, centred column as its outline and moves that column
 * by the position's render offset, so the hitbox sits over the drawn flower.
 */
package io.github.belvirio.lilybloom.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A lily flower with a narrow column hitbox that follows the block's offset. */
public class LilyFlowerBlock extends FlowerBlock {
    /**
     * Built once and shared by every instance: a column 10 units wide, rising from 0 to 12 in
     * block sixteenths.
     */
    private static final VoxelShape SHAPE = Block.column(10.0, 0.0, 12.0);

    public LilyFlowerBlock(Holder<MobEffect> suspiciousStewEffect, float effectDuration, BlockBehaviour.Properties properties) {
        super(suspiciousStewEffect, effectDuration, properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The offset is looked up per position, so two lilies side by side can get differently
        // shifted outlines.
        return SHAPE.move(state.getOffset(pos));
    }
}
