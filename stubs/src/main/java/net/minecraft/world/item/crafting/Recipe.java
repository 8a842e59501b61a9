// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
  boolean matches(C container, Level level);

  ItemStack assemble(C container, RegistryAccess access);

  boolean m_8004_(int width, int height);

  RecipeSerializer<?> m_7707_();

  ResourceLocation getId();
}
