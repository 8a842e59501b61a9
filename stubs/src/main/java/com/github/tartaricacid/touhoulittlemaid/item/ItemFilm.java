// Stand-in for Touhou Little Maid.
package com.github.tartaricacid.touhoulittlemaid.item;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidAndItemTransformEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemFilm extends Item {
  public static final ItemFilm FILM = new ItemFilm();
  private static final String MAID_INFO = "MaidInfo";

  static {
    ForgeRegistries.ITEMS.register(new ResourceLocation("touhou_little_maid", "film"), FILM);
  }

  private ItemFilm() { super(new Item.Properties().m_41487_(1)); }

  /** Takes the maid out of the world into a film. */
  public static ItemStack toFilm(EntityMaid maid) {
    ItemStack film = new ItemStack(FILM);
    film.m_41784_().m_128365_(MAID_INFO, maid.save());
    maid.m_146870_();
    return film;
  }

  @Override
  public InteractionResult m_6225_(UseOnContext context) {
    Level level = context.m_43725_();
    ItemStack film = context.getItemInHand();
    CompoundTag tag = film.m_41783_();
    if (tag == null || !tag.m_128425_(MAID_INFO, 10)) return InteractionResult.PASS;
    if (level.m_5776_()) return InteractionResult.SUCCESS;
    CompoundTag data = tag.m_128469_(MAID_INFO);
    EntityMaid maid = EntityMaid.TYPE.m_20615_(level);
    maid.readAdditionalSaveData(data);
    if (data.m_128441_("CustomName")) maid.setCustomName(data.m_128461_("CustomName"));
    BlockPos pos = context.getClickedPos().m_7494_();
    maid.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    MinecraftForge.EVENT_BUS.post(new MaidAndItemTransformEvent.ToMaid(maid, data));
    level.m_7967_(maid);
    film.m_41774_(1);
    return InteractionResult.CONSUME;
  }
}
