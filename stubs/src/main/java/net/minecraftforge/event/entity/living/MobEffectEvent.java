// Stand-in for Forge 1.20.1.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class MobEffectEvent extends Event {
  private final LivingEntity entity;
  private final MobEffectInstance instance;

  MobEffectEvent(LivingEntity entity, MobEffectInstance instance) {
    this.entity = entity;
    this.instance = instance;
  }

  public LivingEntity getEntity() { return entity; }

  public MobEffectInstance getEffectInstance() { return instance; }

  public static class Applicable extends MobEffectEvent {
    public Applicable(LivingEntity entity, MobEffectInstance instance) { super(entity, instance); }
  }
}
