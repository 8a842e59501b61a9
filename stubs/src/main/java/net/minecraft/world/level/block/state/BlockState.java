// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block block, int age) {
  public Block m_60734_() { return block; }

  public boolean m_60804_(Level level, BlockPos pos) { return block.isSolid(); }

  public FluidState getFluidState() { return new FluidState(block.fluid()); }

  /**
   * Leaves out age 0, where Minecraft lists every property, zero included.
   */
  @Override
  public String toString() { return block + (age > 0 ? "[age=" + age + "]" : ""); }
}
