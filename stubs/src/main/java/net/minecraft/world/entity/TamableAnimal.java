// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob implements OwnableEntity {
  private UUID owner;

  public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

  @Override
  public UUID m_21805_() { return owner; }

  public void setOwnerUUID(UUID owner) { this.owner = owner; }

  @Override
  public void addAdditionalSaveData(CompoundTag tag) {
    // Only the owner is saved here, while Minecraft also saves whether it sits.
    if (owner != null) tag.m_128362_("Owner", owner);
  }

  @Override
  public void readAdditionalSaveData(CompoundTag tag) {
    if (tag.m_128403_("Owner")) owner = tag.m_128342_("Owner");
  }
}
