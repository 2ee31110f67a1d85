/*
 * Names the flower state of a giant lily pad, serialized by lowercase name, and maps each flower
 * to its LilyColor, or to null for NONE.
 */
package io.github.belvirio.lilybloom.block;

import io.github.belvirio.lilybloom.LilyColor;

import net.minecraft.util.StringRepresentable;

import org.jspecify.annotations.Nullable;

/** Which color of flower grows on a giant lily pad ({@code NONE} = a bare giant lily pad). */
public enum GiantFlower implements StringRepresentable {
    NONE("none", null),
    PINK("pink", LilyColor.PINK),
    WHITE("white", LilyColor.WHITE),
    YELLOW("yellow", LilyColor.YELLOW),
    BLUE("blue", LilyColor.BLUE);

    private final String name;
    /**
     * This is null only for NONE, so callers of color() must handle null.
     */
    private final @Nullable LilyColor color;

    GiantFlower(final String name, final @Nullable LilyColor color) {
        this.name = name;
        this.color = color;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    public @Nullable LilyColor color() {
        return this.color;
    }

    public static GiantFlower of(LilyColor color) {
        // The switch covers every LilyColor, so of never yields NONE. A new LilyColor constant
        // needs a case here, or this switch expression fails to compile.
        return switch (color) {
            case PINK -> GiantFlower.PINK;
            case WHITE -> GiantFlower.WHITE;
            case YELLOW -> GiantFlower.YELLOW;
            case BLUE -> GiantFlower.BLUE;
        };
    }
}
