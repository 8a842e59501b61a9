// Stand-in for Forge 1.20.1.
package net.minecraftforge.registries;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
  /**
   * These start empty, unlike Forge's, which hold Minecraft's own entries.
   */
  public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("items");
  public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("blocks");
  public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("entity_types");
  public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>("mob_effects");
  public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = new ForgeRegistry<>("recipe_serializers");

  private ForgeRegistries() {}
}
