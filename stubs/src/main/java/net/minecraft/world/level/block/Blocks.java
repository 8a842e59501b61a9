// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
  public static final Block AIR = register("air", new Block(false, Fluid.EMPTY));
  public static final Block STONE = register("stone", new Block(true, Fluid.EMPTY));
  public static final Block WATER = register("water", new Block(false, Fluid.WATER));
  public static final Block WHEAT = register("wheat", new CropBlock());

  private Blocks() {}

  private static Block register(String id, Block block) {
    ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
    return block;
  }
}
