// Stand-in for Fabric Loader's ModContainer: a mod found on the class path and its root.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

public interface ModContainer {
    ModMetadata getMetadata();

    /** A path inside the mod's root (the folder or jar holding its fabric.mod.json), if it exists. */
    Optional<Path> findPath(String file);
}
