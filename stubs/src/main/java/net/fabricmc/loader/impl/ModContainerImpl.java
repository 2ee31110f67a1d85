// Stand-in for Fabric Loader's mod container: a mod read from fabric.mod.json, with its root folder or jar.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.ModMetadata;

public final class ModContainerImpl implements ModContainer, ModMetadata {
    private final ModJson json;
    private final Path root;

    ModContainerImpl(ModJson json) {
        this.json = json;
        this.root = rootOf(json.url());
    }

    public ModJson json() {
        return json;
    }

    @Override
    public ModMetadata getMetadata() {
        return this;
    }

    @Override
    public String getId() {
        return json.id();
    }

    @Override
    public Optional<Path> findPath(String file) {
        // One root only, while Fabric Loader's findPath searches each of the mod's root paths in
        // turn.
        Path path = root.resolve(file);
        return Files.exists(path) ? Optional.of(path) : Optional.empty();
    }

    /** The folder that holds fabric.mod.json, or the root of the jar that holds it. */
    private static Path rootOf(URL url) {
        try {
            if (url.getProtocol().equals("jar")) {
                // jar:file:/.../mod.jar!/fabric.mod.json
                String spec = url.toString();
                Path jar = Path.of(new URI(spec.substring("jar:".length(), spec.indexOf("!/"))));
                return FileSystems.newFileSystem(jar).getPath("/");
            }
            return Path.of(url.toURI()).getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Bad mod location " + url, e);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not open " + url, e);
        }
    }
}
