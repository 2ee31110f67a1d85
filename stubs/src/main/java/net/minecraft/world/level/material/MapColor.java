// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public enum MapColor {
    PLANT, SNOW, COLOR_PINK, COLOR_YELLOW, COLOR_LIGHT_BLUE
}
