package io.github.belvirio.lilybloom.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The Giant Lily Pad: a 4×4 {@link BigLilyPadBlock} that can carry a {@link GiantFlower}.
 */
public class GiantLilyPadBlock extends BigLilyPadBlock {
    /**
     * Sixteen parts; with ANCHOR at 1 the anchor is part (1, 1).
     */
    public static final int SIZE = 4;

    /** The anchor part's index along each axis: {@code (SIZE - 1) / 2}. */
    public static final int ANCHOR = (SIZE - 1) / 2;

    /**
     * These are static, so they exist before the super constructor calls partX() and partZ() to
     * build the state definition.
     */
    public static final IntegerProperty PART_X = partProperty("part_x", SIZE);
    public static final IntegerProperty PART_Z = partProperty("part_z", SIZE);

    public GiantLilyPadBlock(BlockBehaviour.Properties properties) {
        super(SIZE, "giant_lily_pad", properties);
    }

    @Override
    public IntegerProperty partX() {
        return PART_X;
    }

    @Override
    public IntegerProperty partZ() {
        return PART_Z;
    }
}
