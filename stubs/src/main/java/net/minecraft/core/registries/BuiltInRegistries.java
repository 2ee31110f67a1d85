// Stand-in for Minecraft's BuiltInRegistries: blocks, items and feature types.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<MapCodec<? extends Feature>> FEATURE_TYPE = new Registry<>();

    static {
        // Bootstrap: the vanilla blocks and items are registered before anything else is.
        Objects.requireNonNull(Items.AIR);
    }

    private BuiltInRegistries() {}
}
