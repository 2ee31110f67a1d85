package io.github.belvirio.lilybloom;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Lily Bloom's settings as one readable, hand-editable JSON file:
 * {@code config/lilybloom.json}. Missing keys fall back to the defaults below;
 * the file is rewritten on load so new options show up in it with their default values.
 */
public final class LilyBloomConfig {

    /* Allowed values for hdTextures. */
    public static final String HD_AUTO = "auto";
    /**
     * The file value is trimmed and lowercased before it is compared, so " 64X " matches.
     */
    public static final String HD_32 = "32x";
    public static final String HD_64 = "64x";
    public static final String HD_OFF = "off";

    /**
     * Without HTML escaping, characters such as = and ' stay readable when the file is edited by
     * hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Holds defaults until load() runs, so get() never returns null.
     */
    private static LilyBloomConfig instance = new LilyBloomConfig();

    /** Master switch for natural blooming in the world. */
    public boolean naturalBlooming = true;

    /** Chance (1 in N) for a bud to form. */
    public int budChance = 150;

    /** Chance (1 in N) for a bloom to advance a stage. */
    public int growChance = 20;

    /** Maximum blooming lily blocks allowed nearby. */
    public int maxBloomingNearby = 3;

    /** Only bloom while it is daylight. */
    public boolean onlyDuringDay = true;

    /** Whether the extra blooming patches and pads generate in the world. */
    public boolean worldGeneration = true;

    /** HD texture preference: "auto", "32x", "64x" or "off". */
    public String hdTextures = HD_AUTO;

    /** Whether glow particles are spawned. */
    public boolean glowParticles = true;

    public static LilyBloomConfig get() {
        return instance;
    }

    static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(LilyBloom.MOD_ID + ".json");
        LilyBloomConfig loaded = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // Gson builds the object with the no-arg constructor, so missing keys keep their
                // defaults. An empty file yields null.
                loaded = GSON.fromJson(reader, LilyBloomConfig.class);
            } catch (IOException | JsonParseException e) {
                // A broken file falls back to defaults and is then overwritten by the save below.
                LilyBloom.LOGGER.warn("Could not read {}, using defaults: {}", path, e.toString());
            }
        }
        instance = loaded != null ? loaded : new LilyBloomConfig();
        // Keeps N at 1 or more; 1 means every roll succeeds, so budChance -5 becomes 1.
        instance.budChance = Math.max(1, instance.budChance);
        instance.growChance = Math.max(1, instance.growChance);
        // 0 is allowed here, unlike the chances.
        instance.maxBloomingNearby = Math.max(0, instance.maxBloomingNearby);
        String mode = instance.hdTextures == null ? HD_AUTO : instance.hdTextures.trim().toLowerCase(Locale.ROOT);
        if (!mode.equals(HD_AUTO) && !mode.equals(HD_32) && !mode.equals(HD_64) && !mode.equals(HD_OFF)) {
            // Logs the raw value as written, before it is trimmed and lowercased.
            LilyBloom.LOGGER.warn("Unknown hdTextures value '{}' in {}, using '{}' (allowed: auto, 32x, 64x, off)",
                    instance.hdTextures, path, HD_AUTO);
            mode = HD_AUTO;
        }
        instance.hdTextures = mode;

        // Always rewrites the file, so normalized values and new keys appear in it.
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            LilyBloom.LOGGER.warn("Could not save {}: {}", path, e.toString());
        }
    }
}
