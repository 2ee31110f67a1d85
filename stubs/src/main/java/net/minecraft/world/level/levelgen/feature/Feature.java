// Stand-in for Minecraft's Feature: something world generation places, decoded by its codec.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public interface Feature {
    MapCodec<? extends Feature> codec();

    boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos);
}
