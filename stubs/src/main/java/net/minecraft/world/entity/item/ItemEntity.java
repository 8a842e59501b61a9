// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
  private ItemStack item = ItemStack.f_41583_;

  public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

  public ItemStack getItem() { return item; }

  public void setItem(ItemStack item) { this.item = item; }

  /**
   * Saves only the item, whereas Minecraft's ItemEntity also saves its age, health and pickup
   * delay.
   */
  @Override
  public void addAdditionalSaveData(CompoundTag tag) { tag.m_128365_("Item", item.save()); }

  @Override
  public void readAdditionalSaveData(CompoundTag tag) { item = ItemStack.of(tag.m_128469_("Item")); }
}
