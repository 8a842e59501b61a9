// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
  private final Holder<DamageType> type;
  private final Entity directEntity;
  private final Entity causingEntity;

  public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
    this.type = type;
    this.directEntity = directEntity;
    this.causingEntity = causingEntity;
  }

  public Holder<DamageType> typeHolder() { return type; }

  public boolean m_269533_(TagKey<DamageType> tag) { return type.is(tag); }

  public boolean m_276093_(ResourceKey<DamageType> key) { return type.is(key); }

  public Entity m_7639_() { return causingEntity; }

  public Entity getDirectEntity() { return directEntity; }

  public Component getLocalizedDeathMessage(LivingEntity victim) {
    String key = "death.attack." + type.value().msgId();
    Entity by = causingEntity != null ? causingEntity : directEntity;
    // No .item message is chosen here; Minecraft uses the key plus .item when the killer holds a
    // custom-named item.
    if (by != null) return Component.m_237110_(key, victim.m_5446_(), by.m_5446_());
    LivingEntity credit = victim.getKillCredit();
    return credit == null ? Component.m_237110_(key, victim.m_5446_())
        : Component.m_237110_(key + ".player", victim.m_5446_(), credit.m_5446_());
  }
}
