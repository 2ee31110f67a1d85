/*
 * Declares the 2x2 lily pad patch by passing SIZE 2 to BigLilyPadBlock, which uses the partX and
 * partZ properties returned here to address each tile.
 */
package io.github.belvirio.lilybloom.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The medium lily pad: a 2x2 patch of tiles.
 */
public class MediumLilyPadBlock extends BigLilyPadBlock {
    public static final int SIZE = 2;
    /**
     * Built from SIZE, so each tile's coordinate along an axis runs 0 to 1, matching the placement
     * loops that set these values.
     */
    public static final IntegerProperty PART_X = partProperty("part_x", SIZE);
    public static final IntegerProperty PART_Z = partProperty("part_z", SIZE);

    public MediumLilyPadBlock(BlockBehaviour.Properties properties) {
        super(SIZE, "medium_lily_pad", properties);
    }

    @Override
    public IntegerProperty partX() { return PART_X; }

    @Override
    public IntegerProperty partZ() { return PART_Z; }
}
