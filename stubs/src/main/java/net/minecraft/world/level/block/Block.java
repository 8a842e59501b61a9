// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public class Block {
  private final boolean solid;
  private final Fluid fluid;

  public Block(boolean solid, Fluid fluid) {
    this.solid = solid;
    this.fluid = fluid;
  }

  public boolean isSolid() { return solid; }

  public Fluid fluid() { return fluid; }

  public BlockState defaultBlockState() { return new BlockState(this, 0); }

  /**
   * Gives only the registry key, where Minecraft wraps it as Block{key}.
   */
  @Override
  public String toString() { return String.valueOf(ForgeRegistries.BLOCKS.getKey(this)); }
}
