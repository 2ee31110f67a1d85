// Stand-in for Minecraft's Component: translatable text, resolved from assets/<ns>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.ChatFormatting;

public final class Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** The stand-in renders no formatting. */
    public Component withStyle(ChatFormatting style) {
        return this;
    }

    /** The English text; a key without a translation stays as it is. */
    public String getString() {
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        String pattern = language(key).getOrDefault(key, key);
        try {
            return String.format(pattern, resolved);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    /**
     * Gives the resolved English text, whereas the game's components print a debug form of their
     * contents and style.
     */
    @Override
    public String toString() {
        return getString();
    }

    /** Keys name their namespace second, as in tooltip.lilybloom.shape. */
    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> language(String key) {
        String[] parts = key.split("\\.");
        String namespace = parts.length > 1 ? parts[1] : "minecraft";
        return LANGUAGES.computeIfAbsent(namespace, ns -> {
            // Only this namespace's en_us.json on the class path is read, so a namespace without
            // that file leaves all its keys untranslated.
            InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + ns + "/lang/en_us.json");
            if (in == null) return Map.of();
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Map.class);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
    }
}
