/*
 * Checks how LilyBloomConfig.load treats lilybloom.json in the loader's config directory. A
 * missing file is written with defaults. Hand-edited values are read, clamped or normalized, then
 * written back. Broken or empty JSON gives defaults and a fresh file. Both tests share one file,
 * so each test deletes or overwrites it before calling load.
 */
package io.github.belvirio.lilybloom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** config/lilybloom.json in the game directory. */
class ConfigTest {
    /**
     * The field is static so the directory already exists when the BeforeAll method runs.
     */
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void pointTheLoaderAtTheGameDir() {
        // This must be set before anything asks FabricLoader for its config directory, because
        // file() resolves against that directory.
        System.setProperty("fabric.gameDir", gameDir.toString());
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("lilybloom.json");
    }

    private static JsonObject written() throws IOException {
        return JsonParser.parseString(Files.readString(file())).getAsJsonObject();
    }

    @Test
    void defaultsAreWrittenAndHandEditsReadAndNormalized() throws IOException {
        Files.deleteIfExists(file());
        LilyBloomConfig.load();
        assertEquals(150, written().get("budChance").getAsInt());
        assertEquals("auto", written().get("hdTextures").getAsString());

        // Out-of-range and messy values: budChance -5 is raised to 1, maxBloomingNearby -2 is
        // raised to 0, and hdTextures " 64X " is trimmed and lowercased to "64x". The normalized
        // values are then found in the rewritten file as well.
        Files.writeString(file(), "{\"budChance\": -5, \"growChance\": 7, \"maxBloomingNearby\": -2,"
                + " \"hdTextures\": \" 64X \", \"naturalBlooming\": false}");
        LilyBloomConfig.load();
        LilyBloomConfig config = LilyBloomConfig.get();
        assertEquals(1, config.budChance);
        assertEquals(7, config.growChance);
        assertEquals(0, config.maxBloomingNearby);
        assertEquals("64x", config.hdTextures);
        assertFalse(config.naturalBlooming);
        assertEquals("64x", written().get("hdTextures").getAsString());
        assertEquals(1, written().get("budChance").getAsInt());

        // A value for hdTextures that is not recognized falls back to "auto".
        Files.writeString(file(), "{\"hdTextures\": \"bogus\"}");
        LilyBloomConfig.load();
        assertEquals("auto", LilyBloomConfig.get().hdTextures);
    }

    @Test
    void brokenOrEmptyFileGivesDefaultsAndIsRewritten() throws IOException {
        // Both a truncated object and an empty string count as unreadable. In each case the
        // in-memory values are the defaults and growChance 20 is written back.
        for (String broken : new String[] {"{\"budChance\": ", ""}) {
            Files.writeString(file(), broken);
            LilyBloomConfig.load();
            assertEquals(150, LilyBloomConfig.get().budChance);
            assertEquals(20, written().get("growChance").getAsInt());
        }
    }
}
