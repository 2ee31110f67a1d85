/*
 * Lists the lily colors, each with the id prefix it uses and a weight, and picks one at random in
 * proportion to those weights.
 */
package io.github.belvirio.lilybloom;

import net.minecraft.util.RandomSource;

/**
 * Water-lily blooming variants, each with a weight for random selection.
 */
public enum LilyColor {
    PINK("pink", "", 30),
    WHITE("white", "white_", 35),
    YELLOW("yellow", "yellow_", 20),
    BLUE("blue", "blue_", 15);

    private final String name;
    private final String idPrefix;
    private final int weight;

    LilyColor(final String name, final String idPrefix, final int weight) {
        this.name = name;
        this.idPrefix = idPrefix;
        this.weight = weight;
    }

    public String getName() {
        return this.name;
    }

    /** {@code "<color>_suffix"}, or {@code "suffix"} for pink. */
    public String id(final String suffix) {
        return this.idPrefix + suffix;
    }

    /** Id of the potted variant, e.g. {@code "potted_white_lily_flower"}. */
    public String pottedId() {
        return "potted_" + this.idPrefix + "lily_flower";
    }

    public int getWeight() {
        return this.weight;
    }

    public static LilyColor random(RandomSource random) {
        // The total is summed on each call, so weights changed in the constants need no other
        // edit.
        int total = 0;
        for (LilyColor color : values()) {
            total += color.weight;
        }

        int pick = random.nextInt(total);
        for (LilyColor color : values()) {
            // The weights sum to 100, so pick is 0 to 99. Walking the colors in order and
            // subtracting each weight, pick 70 drops to 40, then 5, then -15, giving YELLOW.
            pick -= color.weight;
            if (pick < 0) {
                return color;
            }
        }
        return PINK;
    }
}
