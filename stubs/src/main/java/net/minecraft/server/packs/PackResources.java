// Stand-in for Minecraft's PackResources: the files of a pack folder.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jspecify.annotations.Nullable;

/**
 * Unlike Minecraft, where PackResources is an interface, this stub is a class that reads a
 * folder's files.
 */
public class PackResources implements AutoCloseable {
    private final Path root;

    public PackResources(Path root) {
        this.root = root;
    }

    public @Nullable IoSupplier<InputStream> getResource(PackType type, Identifier id) {
        Path file = root.resolve(type.getDirectory()).resolve(id.getNamespace()).resolve(id.getPath());
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    /**
     * Empty here, unlike Minecraft's zip-file packs, which close their archive.
     */
    @Override
    public void close() {}
}
