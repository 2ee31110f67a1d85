// Stand-in for Minecraft's Pack: an id and the folders its resources come from.
package net.minecraft.server.packs.repository;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.packs.PackResources;

public final class Pack {
    private final String id;
    private final List<Path> roots;

    public Pack(String id, List<Path> roots) {
        this.id = id;
        this.roots = roots;
    }

    public String getId() {
        return id;
    }

    public Stream<PackResources> open() {
        return roots.stream().map(PackResources::new);
    }

    @Override
    public String toString() {
        return id;
    }
}
