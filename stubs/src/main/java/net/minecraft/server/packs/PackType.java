// Stand-in for Minecraft's PackType: the top folder of each kind of pack content.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES("assets");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }
}
