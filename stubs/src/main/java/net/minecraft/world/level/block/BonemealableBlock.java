// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface BonemealableBlock {
  boolean m_7370_(Level level, BlockPos pos, BlockState state, boolean isClient);

  /**
   * Takes no random source here, unlike Minecraft's.
   */
  void performBonemeal(Level level, BlockPos pos, BlockState state);
}
