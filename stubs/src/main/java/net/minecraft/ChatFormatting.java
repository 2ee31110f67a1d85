// Stand-in for Minecraft's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    GRAY, DARK_GRAY, BLUE, AQUA, LIGHT_PURPLE
}
