// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
  public static final int OFFHAND_SLOT = 40;
  private final ItemStack[] slots = new ItemStack[41];
  public int selected;

  public Inventory() { Arrays.fill(slots, ItemStack.f_41583_); }

  @Override
  public int m_6643_() { return slots.length; }

  @Override
  public ItemStack m_8020_(int slot) { return slots[slot]; }

  public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }

  public ItemStack getSelected() { return slots[selected]; }

  /** Merges into matching stacks, then empty main slots. @return whether any of it was taken */
  public boolean m_36054_(ItemStack stack) {
    int before = stack.getCount();
    // Merging scans slots in plain order here, while Minecraft tries the selected slot and the
    // offhand first.
    for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
      ItemStack s = slots[i];
      if (!s.m_41619_() && s.m_41720_() == stack.m_41720_() && java.util.Objects.equals(s.m_41783_(), stack.m_41783_())) {
        int moved = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
        s.setCount(s.getCount() + moved);
        stack.m_41774_(moved);
      }
    }
    for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
      if (slots[i].m_41619_()) {
        int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
        slots[i] = stack.m_41777_();
        slots[i].setCount(moved);
        stack.m_41774_(moved);
      }
    }
    return stack.getCount() < before;
  }

  public ListTag save() {
    ListTag list = new ListTag();
    for (int i = 0; i < slots.length; i++) {
      if (slots[i].m_41619_()) continue;
      CompoundTag tag = slots[i].save();
      // Slots are saved by raw index here, while Minecraft saves armor at 100 and up and the
      // offhand at 150.
      tag.m_128405_("Slot", i);
      list.add(tag);
    }
    return list;
  }

  public void load(ListTag list) {
    Arrays.fill(slots, ItemStack.f_41583_);
    for (int i = 0; i < list.size(); i++) {
      CompoundTag tag = list.m_128728_(i);
      slots[tag.m_128451_("Slot")] = ItemStack.of(tag);
    }
  }
}
