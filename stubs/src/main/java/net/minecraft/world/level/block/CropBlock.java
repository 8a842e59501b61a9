// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class CropBlock extends Block implements BonemealableBlock {
  public static final int MAX_AGE = 7;

  public CropBlock() { super(false, Fluid.EMPTY); }

  @Override
  public boolean m_7370_(Level level, BlockPos pos, BlockState state, boolean isClient) { return state.age() < MAX_AGE; }

  @Override
  public void performBonemeal(Level level, BlockPos pos, BlockState state) {
    level.setBlock(pos, new BlockState(this, Math.min(MAX_AGE, state.age() + 2 + level.random.nextInt(4))));
  }
}
