// Stand-in for L2 Hostility.
package dev.xkmc.l2hostility.content.item.wand;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class BaseWand extends Item {
  public BaseWand(Properties properties) { super(properties.m_41487_(1)); }

  public abstract void clickTarget(ItemStack stack, Player player, LivingEntity entity);
}
