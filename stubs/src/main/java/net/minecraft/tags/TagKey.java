// Stand-in for Minecraft's TagKey: membership is read from data/<ns>/tags/<registry>/<path>.json on the class path.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(Identifier id) {
        String file = "data/" + location.getNamespace() + "/tags/" + registry.identifier().getPath() + "/" + location.getPath() + ".json";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(file)) {
            if (in == null) return false;
            // Only plain id strings match, so a #tag reference never expands here as it does in
            // the game's tag loading.
            for (JsonElement value : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("values")) {
                if (Identifier.parse(value.getAsString()).equals(id)) return true;
            }
            return false;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
