// Stand-in for Fabric Loader's fabric.mod.json reading: a mod's id, entrypoints and mixin configs.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * One fabric.mod.json file: the mod's id, its "main" and "client" entrypoint class names, its
 * mixin config names, and where the file was found.
 */
public record ModJson(String id, List<String> mainEntrypoints, List<String> clientEntrypoints,
        List<String> mixinConfigs, URL url) {
    public static final String FILE = "fabric.mod.json";

    /** Every fabric.mod.json on the class path, in class path order. */
    public static List<ModJson> readAll() {
        List<ModJson> mods = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources(FILE);
            while (urls.hasMoreElements()) {
                mods.add(read(urls.nextElement()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read the " + FILE + " files", e);
        }
        return mods;
    }

    private static ModJson read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (!json.has("id")) {
                throw new IllegalStateException("no id");
            }
            JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
            return new ModJson(json.get("id").getAsString(), strings(entrypoints, "main"),
                    strings(entrypoints, "client"), strings(json, "mixins"), url);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Broken " + url + ": " + e.getMessage(), e);
        }
    }

    private static List<String> strings(JsonObject json, String key) {
        List<String> list = new ArrayList<>();
        if (json.has(key)) {
            for (JsonElement element : json.getAsJsonArray(key)) {
                list.add(element.getAsString());
            }
        }
        return List.copyOf(list);
    }
}
