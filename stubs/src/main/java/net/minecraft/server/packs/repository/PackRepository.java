// Stand-in for Minecraft's PackRepository: the vanilla pack, the built-in packs and the folders of the
// resourcepacks folder, and the selection made of them.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;

import org.jspecify.annotations.Nullable;

public class PackRepository {
    private final Map<String, Pack> available = new LinkedHashMap<>();
    private List<Pack> selected = List.of();

    public PackRepository(Path resourcePackFolder) {
        add(new Pack("vanilla", List.of()));
        ResourceLoader.getBuiltinPacks().forEach(this::add);
        if (Files.isDirectory(resourcePackFolder)) {
            try (Stream<Path> folders = Files.list(resourcePackFolder)) {
                folders.filter(Files::isDirectory).sorted()
                        .forEach(folder -> add(new Pack("file/" + folder.getFileName(), List.of(folder))));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void add(Pack pack) {
        available.put(pack.getId(), pack);
    }

    public Collection<String> getAvailableIds() {
        return available.keySet();
    }

    public @Nullable Pack getPack(String id) {
        return available.get(id);
    }

    public void setSelected(Collection<String> ids) {
        this.selected = rebuildSelected(ids);
    }

    public Collection<Pack> getSelectedPacks() {
        return selected;
    }

    /** The known packs among the ids, in their order. */
    private List<Pack> rebuildSelected(Collection<String> ids) {
        // Unknown ids are dropped and the rest keep the given order, while the game also adds
        // required packs and places fixed-position packs itself.
        return ids.stream().map(available::get).filter(Objects::nonNull).toList();
    }
}
