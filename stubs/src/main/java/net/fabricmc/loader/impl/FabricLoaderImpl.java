// Stand-in for Fabric Loader's FabricLoaderImpl: the mods on the class path, game directory and side.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class FabricLoaderImpl implements FabricLoader {
    public static final String GAME_DIR_PROPERTY = "fabric.gameDir";
    public static final String SIDE_PROPERTY = "fabric.side";

    private static FabricLoaderImpl instance;

    private final Path gameDir;
    private final EnvType side;
    private final List<ModContainerImpl> mods = new ArrayList<>();
    private final Map<String, ModContainerImpl> modsById = new HashMap<>();

    private FabricLoaderImpl() {
        String dir = System.getProperty(GAME_DIR_PROPERTY);
        gameDir = Path.of(dir != null ? dir : "").toAbsolutePath().normalize();
        side = readSide();
        // Mods come only from fabric.mod.json files on the class path, while Fabric Loader also
        // scans the mods folder and nested jars and checks dependencies.
        for (ModJson json : ModJson.readAll()) {
            ModContainerImpl mod = new ModContainerImpl(json);
            if (modsById.putIfAbsent(json.id(), mod) != null) {
                throw new IllegalStateException("Mod " + json.id() + " is on the class path twice: " + json.url());
            }
            mods.add(mod);
        }
    }

    public static synchronized FabricLoaderImpl get() {
        if (instance == null) {
            instance = new FabricLoaderImpl();
        }
        return instance;
    }

    /** The side named by the system property fabric.side: "client" (the default) or "server". */
    public static EnvType readSide() {
        String value = System.getProperty(SIDE_PROPERTY, "client");
        return switch (value) {
            case "client" -> EnvType.CLIENT;
            case "server" -> EnvType.SERVER;
            default -> throw new IllegalStateException(SIDE_PROPERTY + " must be client or server, not " + value);
        };
    }

    /** The mods in class path order. */
    public List<ModContainerImpl> getMods() {
        return List.copyOf(mods);
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not create " + dir, e);
        }
        return dir;
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        // Only class-path mods are found, so ids such as minecraft or java give empty, unlike
        // Fabric Loader, which also lists those built-in mods.
        return Optional.ofNullable(modsById.get(id));
    }

    @Override
    public EnvType getEnvironmentType() {
        return side;
    }
}
