// Stand-in for Forge 1.20.1.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.LogicalSide;

public class PlayerInteractEvent extends PlayerEvent {
  private final InteractionHand hand;
  private InteractionResult cancellationResult = InteractionResult.PASS;

  PlayerInteractEvent(Player player, InteractionHand hand) {
    super(player);
    this.hand = hand;
  }

  public InteractionHand getHand() { return hand; }

  public ItemStack getItemStack() { return getEntity().m_21120_(hand); }

  public Level getLevel() { return getEntity().m_9236_(); }

  public LogicalSide getSide() { return getLevel().m_5776_() ? LogicalSide.CLIENT : LogicalSide.SERVER; }

  public InteractionResult getCancellationResult() { return cancellationResult; }

  public void setCancellationResult(InteractionResult result) { cancellationResult = result; }

  public static class EntityInteract extends PlayerInteractEvent {
    private final Entity target;

    public EntityInteract(Player player, InteractionHand hand, Entity target) {
      super(player, hand);
      this.target = target;
    }

    public Entity getTarget() { return target; }
  }

  public static class RightClickItem extends PlayerInteractEvent {
    public RightClickItem(Player player, InteractionHand hand) { super(player, hand); }
  }

  public static class RightClickBlock extends PlayerInteractEvent {
    private final BlockPos pos;
    private Result useItem = Result.DEFAULT;

    public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) {
      super(player, hand);
      this.pos = pos;
    }

    public BlockPos getPos() { return pos; }

    public Result getUseItem() { return useItem; }

    public void setUseItem(Result result) { useItem = result; }
  }
}
