// Stand-in for Fabric Loader's FabricLoader: game and config directories, mod containers, side.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.get();
    }

    /** The system property fabric.gameDir, else the working directory. */
    Path getGameDir();

    /** gameDir/config, created when asked for. */
    Path getConfigDir();

    Optional<ModContainer> getModContainer(String id);

    EnvType getEnvironmentType();
}
