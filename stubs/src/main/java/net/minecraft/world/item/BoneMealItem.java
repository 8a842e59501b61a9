// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
  public BoneMealItem(Properties properties) { super(properties); }

  public static boolean m_40627_(ItemStack stack, Level level, BlockPos pos) {
    BlockState state = level.m_8055_(pos);
    if (state.m_60734_() instanceof BonemealableBlock block && block.m_7370_(level, pos, state, level.m_5776_())) {
      if (!level.m_5776_()) {
        // Grows on every use here, while Minecraft first rolls the block's success chance and
        // still uses up the bone meal when it fails.
        block.performBonemeal(level, pos, state);
        stack.m_41774_(1);
      }
      return true;
    }
    return false;
  }

  @Override
  public InteractionResult m_6225_(UseOnContext context) {
    return m_40627_(context.getItemInHand(), context.m_43725_(), context.getClickedPos())
        ? InteractionResult.m_19078_(context.m_43725_().m_5776_()) : InteractionResult.PASS;
  }
}
