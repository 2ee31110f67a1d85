// Stand-in for Minecraft's PlacedFeature: a configured feature and where to place it, read from
// data/<ns>/worldgen/placed_feature and configured_feature on the class path. Placement knows count,
// rarity_filter, in_square, heightmap (the first air above the top block), biome and block_predicate_filter
// (matching_blocks); of the vanilla feature types, random_patch and simple_block (weighted_state_provider).
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class PlacedFeature {
    private final JsonObject placed;

    private PlacedFeature(JsonObject placed) {
        this.placed = placed;
    }

    public static PlacedFeature get(ResourceKey<PlacedFeature> key) {
        return new PlacedFeature(read(key.identifier(), "placed_feature"));
    }

    /** Places the feature at the positions its placement gives from the chunk's corner; true if any placed. */
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos chunkOrigin) {
        JsonElement feature = placed.get("feature");
        JsonObject configured = feature.isJsonObject() ? feature.getAsJsonObject() : read(Identifier.parse(feature.getAsString()), "configured_feature");
        List<BlockPos> positions = List.of(chunkOrigin);
        for (JsonElement element : placed.getAsJsonArray("placement")) {
            JsonObject modifier = element.getAsJsonObject();
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos pos : positions) {
                switch (modifier.get("type").getAsString()) {
                    case "minecraft:count" -> {
                        // Only a constant count is read; Minecraft also accepts an int provider
                        // object here, which fails in this stub.
                        for (int i = 0; i < modifier.get("count").getAsInt(); i++) next.add(pos);
                    }
                    case "minecraft:rarity_filter" -> {
                        if (random.nextInt(modifier.get("chance").getAsInt()) == 0) next.add(pos);
                    }
                    case "minecraft:in_square" -> next.add(pos.offset(random.nextInt(16), 0, random.nextInt(16)));
                    // The modifier's heightmap type is ignored; with OCEAN_FLOOR Minecraft would
                    // land on the seabed below water, while this lands above the water.
                    case "minecraft:heightmap" -> next.add(surface(level, pos));
                    // Every position passes here, while Minecraft's biome filter drops positions
                    // whose biome lacks this feature.
                    case "minecraft:biome" -> next.add(pos);
                    case "minecraft:block_predicate_filter" -> {
                        // Only the blocks list is read; unlike Minecraft, the predicate's type and
                        // offset are not checked.
                        JsonElement blocks = modifier.getAsJsonObject("predicate").get("blocks");
                        List<JsonElement> ids = blocks.isJsonArray() ? blocks.getAsJsonArray().asList() : List.of(blocks);
                        if (ids.stream().anyMatch(id -> level.getBlockState(pos).is(block(id)))) next.add(pos);
                    }
                    default -> throw new IllegalArgumentException("Unsupported placement " + modifier);
                }
            }
            positions = next;
        }
        boolean placedAny = false;
        for (BlockPos pos : positions) {
            placedAny |= place(configured, level, generator, random, pos);
        }
        return placedAny;
    }

    /** Places a configured feature at pos: random_patch and simple_block here, the others through their registered codec. */
    private static boolean place(JsonObject configured, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        JsonObject config = configured.getAsJsonObject("config");
        switch (configured.get("type").getAsString()) {
            case "minecraft:random_patch" -> {
                // The patch's feature must be inline JSON; a placed feature given by id, which
                // Minecraft accepts, throws here.
                PlacedFeature feature = new PlacedFeature(config.getAsJsonObject("feature"));
                int xz = config.get("xz_spread").getAsInt() + 1;
                int y = config.get("y_spread").getAsInt() + 1;
                boolean placedAny = false;
                for (int i = 0; i < config.get("tries").getAsInt(); i++) {
                    BlockPos at = pos.offset(random.nextInt(xz) - random.nextInt(xz), random.nextInt(y) - random.nextInt(y), random.nextInt(xz) - random.nextInt(xz));
                    placedAny |= feature.place(level, generator, random, at);
                }
                return placedAny;
            }
            case "minecraft:simple_block" -> {
                // weighted_state_provider: an entry's block default, picked by weight.
                JsonArray entries = config.getAsJsonObject("to_place").getAsJsonArray("entries");
                int pick = random.nextInt(entries.asList().stream().mapToInt(e -> e.getAsJsonObject().get("weight").getAsInt()).sum());
                for (JsonElement element : entries) {
                    JsonObject entry = element.getAsJsonObject();
                    pick -= entry.get("weight").getAsInt();
                    if (pick < 0) {
                        // Minecraft's simple_block also honours the entry's Properties and places
                        // both halves of double plants; this places the block's default state
                        // alone.
                        BlockState state = block(entry.getAsJsonObject("data").get("Name")).defaultBlockState();
                        return state.canSurvive(level, pos) && level.setBlock(pos, state, Block.UPDATE_ALL);
                    }
                }
                return false;
            }
            default -> {
                MapCodec<? extends Feature> codec = BuiltInRegistries.FEATURE_TYPE.getValue(Identifier.parse(configured.get("type").getAsString()));
                return codec != null && codec.decode(config).getOrThrow().place(level, generator, random, pos);
            }
        }
    }

    private static Block block(JsonElement id) {
        return BuiltInRegistries.BLOCK.getValue(Identifier.parse(id.getAsString()));
    }

    private static BlockPos surface(WorldGenLevel level, BlockPos pos) {
        for (int y = Level.MAX_Y; y >= Level.MIN_Y; y--) {
            if (!level.getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) {
                return new BlockPos(pos.getX(), y + 1, pos.getZ());
            }
        }
        return new BlockPos(pos.getX(), Level.MIN_Y, pos.getZ());
    }

    private static JsonObject read(Identifier id, String folder) {
        String file = "data/" + id.getNamespace() + "/worldgen/" + folder + "/" + id.getPath() + ".json";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(file)) {
            if (in == null) throw new IllegalArgumentException("Missing " + file);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
