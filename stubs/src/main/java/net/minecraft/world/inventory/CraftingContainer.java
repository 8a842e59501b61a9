// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class CraftingContainer implements Container {
  private final int width;
  private final int height;
  private final List<ItemStack> items;

  /** Fills a width x height grid from the start of {@code items}; the rest stays empty. */
  public CraftingContainer(int width, int height, List<ItemStack> items) {
    // This stub rejects extra items and fixes the grid once, with no way to change a slot later.
    if (items.size() > width * height) throw new IllegalArgumentException("More items than the grid holds");
    this.width = width;
    this.height = height;
    this.items = new java.util.ArrayList<>(items);
    while (this.items.size() < width * height) this.items.add(ItemStack.f_41583_);
  }

  public int getWidth() { return width; }

  public int getHeight() { return height; }

  @Override
  public int m_6643_() { return items.size(); }

  @Override
  public ItemStack m_8020_(int slot) { return items.get(slot); }
}
