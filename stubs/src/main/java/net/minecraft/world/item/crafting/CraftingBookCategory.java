// Stand-in for Minecraft 1.20.1 (stubs/, not the game): recipe book categories.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory { BUILDING, REDSTONE, EQUIPMENT, MISC }
