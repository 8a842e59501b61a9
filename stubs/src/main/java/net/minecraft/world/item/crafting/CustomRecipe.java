// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;

public abstract class CustomRecipe implements Recipe<CraftingContainer> {
  private final ResourceLocation id;
  private final CraftingBookCategory category;

  public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
    this.id = id;
    this.category = category;
  }

  @Override
  public ResourceLocation getId() { return id; }

  public CraftingBookCategory category() { return category; }
}
