// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
  /**
   * Only these items are registered here, while Minecraft registers every item.
   */
  public static final Item AIR = register("air", new Item(new Item.Properties()));
  public static final Item f_42499_ = register("bone_meal", new BoneMealItem(new Item.Properties()));
  public static final Item f_42521_ = register("egg", new Item(new Item.Properties().m_41487_(16)));
  public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties()));
  public static final Item DRAGON_EGG = register("dragon_egg", new Item(new Item.Properties()));
  public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));

  private Items() {}

  private static Item register(String id, Item item) {
    ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
    return item;
  }
}
