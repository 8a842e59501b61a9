// Stand-in for Touhou Little Maid.
package com.github.tartaricacid.touhoulittlemaid.api.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.eventbus.api.Event;

public class MaidAndItemTransformEvent extends Event {
  public static class ToMaid extends MaidAndItemTransformEvent {
    private final EntityMaid maid;
    private final CompoundTag data;

    public ToMaid(EntityMaid maid, CompoundTag data) {
      this.maid = maid;
      this.data = data;
    }

    public EntityMaid getMaid() { return maid; }

    public CompoundTag getData() { return data; }
  }
}
