// Stand-in for Minecraft's client main: boots the mods through the loader, then plays the host's part once:
// the pack selection, one generated water area, one in-game day of ticks, and what then stands on the water.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.Knot;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class Main {
    private static final int CHUNKS = 3;
    private static final int SEA_LEVEL = 62;

    private Main() {}

    public static void main(String[] args) {
        // Unlike Minecraft's client main, no arguments are read and no window or game loop starts:
        // the method runs one fixed lake scenario, prints its results and returns.
        Knot.boot();

        Path gameDir = FabricLoader.getInstance().getGameDir();
        PackRepository packs = new PackRepository(gameDir.resolve("resourcepacks"));
        packs.setSelected(packs.getAvailableIds().stream().filter(id -> id.equals("vanilla") || id.startsWith("file/")).toList());
        System.out.println("Pack selection: " + packs.getSelectedPacks());

        // A lake of 3x3 chunks over a stone bed, in a biome that has the vanilla lily patch.
        ServerLevel level = new ServerLevel(0);
        int size = CHUNKS * 16;
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                level.setBlock(new BlockPos(x, SEA_LEVEL - 1, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                level.setBlock(new BlockPos(x, SEA_LEVEL, z), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        ResourceKey<?> lilyPatch = ResourceKey.create(Registries.PLACED_FEATURE, Identifier.withDefaultNamespace("patch_waterlily"));
        ChunkGenerator generator = new ChunkGenerator();
        for (int cx = 0; cx < size; cx += 16) {
            for (int cz = 0; cz < size; cz += 16) {
                generator.applyBiomeDecoration(level, new BlockPos(cx, 0, cz), lilyPatch::equals, level.getRandom());
            }
        }

        for (int tick = 0; tick < 24_000; tick++) {
            level.tick();
        }

        Map<String, Integer> census = new TreeMap<>();
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                BlockState state = level.getBlockState(new BlockPos(x, SEA_LEVEL + 1, z));
                if (!state.isAir()) {
                    census.merge(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString(), 1, Integer::sum);
                }
            }
        }
        System.out.println("On the water after one day: " + (census.isEmpty() ? "nothing" : census));
    }
}
