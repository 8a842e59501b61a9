// Stand-in for Minecraft 1.20.1.
package net.minecraft;

/**
 * Only nine of the game's formatting codes; BLACK, WHITE, BOLD, RESET and others are missing.
 */
public enum ChatFormatting { RED, GOLD, YELLOW, GREEN, AQUA, DARK_PURPLE, LIGHT_PURPLE, GRAY, DARK_GRAY }
