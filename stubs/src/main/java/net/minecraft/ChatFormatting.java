// Stand-in for Minecraft 1.20.1.
package net.minecraft;

public enum ChatFormatting { DARK_RED, RED, GOLD, YELLOW, GREEN, AQUA, DARK_PURPLE, LIGHT_PURPLE, GRAY, DARK_GRAY }
