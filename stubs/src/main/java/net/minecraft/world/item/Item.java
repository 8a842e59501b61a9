// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
  private final int maxStackSize;

  public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

  public static class Properties {
    /**
     * Only stack size is kept here, while Minecraft's properties also set durability, rarity and
     * more.
     */
    int maxStackSize = 64;

    public Properties m_41487_(int max) {
      maxStackSize = max;
      return this;
    }
  }

  public int getMaxStackSize() { return maxStackSize; }

  public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
    return InteractionResultHolder.m_19098_(player.m_21120_(hand));
  }

  public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

  public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
    return InteractionResult.PASS;
  }

  public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

  public String m_5671_(ItemStack stack) {
    ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
    return "item." + id.getNamespace() + "." + id.getPath();
  }

  public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

  @Override
  public String toString() { return String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }
}
