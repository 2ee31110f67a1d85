// Stand-in for Minecraft's PlacedFeature: a configured feature and where to place it, read from
// data/<ns>/worldgen/placed_feature and configured_feature on the class path. Placement knows count,
// rarity_filter, in_square, heightmap (the first air above the top block) and biome; vanilla feature
// types are data only here and place nothing.
package net.minecraft.world.level.levelgen.placement;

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
        JsonObject configured = read(Identifier.parse(placed.get("feature").getAsString()), "configured_feature");
        MapCodec<? extends Feature> codec = BuiltInRegistries.FEATURE_TYPE.getValue(Identifier.parse(configured.get("type").getAsString()));
        if (codec == null) {
            return false;
        }
        Feature feature = codec.decode(configured.getAsJsonObject("config")).getOrThrow();
        List<BlockPos> positions = List.of(chunkOrigin);
        for (JsonElement element : placed.getAsJsonArray("placement")) {
            JsonObject modifier = element.getAsJsonObject();
            List<BlockPos> next = new ArrayList<>();
            for (BlockPos pos : positions) {
                switch (modifier.get("type").getAsString()) {
                    case "minecraft:count" -> {
                        for (int i = 0; i < modifier.get("count").getAsInt(); i++) next.add(pos);
                    }
                    case "minecraft:rarity_filter" -> {
                        if (random.nextInt(modifier.get("chance").getAsInt()) == 0) next.add(pos);
                    }
                    case "minecraft:in_square" -> next.add(pos.offset(random.nextInt(16), 0, random.nextInt(16)));
                    case "minecraft:heightmap" -> next.add(surface(level, pos));
                    case "minecraft:biome" -> next.add(pos);
                    default -> throw new IllegalArgumentException("Unsupported placement " + modifier);
                }
            }
            positions = next;
        }
        boolean placedAny = false;
        for (BlockPos pos : positions) {
            placedAny |= feature.place(level, generator, random, pos);
        }
        return placedAny;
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
