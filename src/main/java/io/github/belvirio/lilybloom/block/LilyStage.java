package io.github.belvirio.lilybloom.block;

import net.minecraft.util.StringRepresentable;

/** Growth stage shared by small lily pads and giant lily pads. */
public enum LilyStage implements StringRepresentable {
    BUD("bud"),
    HALF_OPEN("half_open"),
    BLOOM("bloom");

    private final String name;

    LilyStage(final String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    public LilyStage next() {
        // Anything that is not BUD maps to BLOOM, so BLOOM.next() stays BLOOM.
        return this == LilyStage.BUD ? LilyStage.HALF_OPEN : LilyStage.BLOOM;
    }
}
