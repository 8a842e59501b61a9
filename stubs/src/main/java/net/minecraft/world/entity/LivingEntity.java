// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

public class LivingEntity extends Entity {
  private static final EntityDataAccessor<Float> f_20961_ = new EntityDataAccessor<>(9);
  private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
  private float absorption;
  private Player lastHurtByPlayer;
  private LivingEntity lastHurtByMob;
  private LivingEntity killCredit;
  private DamageSource deathSource;
  private boolean dead;
  public int deathTime;
  private ItemStack mainHand = ItemStack.f_41583_;
  private ItemStack offHand = ItemStack.f_41583_;

  public LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

  @Override
  protected void defineSynchedData() { m_20088_().define(f_20961_, getMaxHealth()); }

  public float getMaxHealth() { return m_6095_().maxHealth; }

  public float m_21223_() { return m_20088_().get(f_20961_); }

  public void m_21153_(float health) { m_20088_().m_135381_(f_20961_, Math.max(0, Math.min(health, getMaxHealth()))); }

  public boolean m_21224_() { return m_21223_() <= 0; }

  @Override
  public boolean m_6084_() { return !m_213877_() && m_21223_() > 0; }

  /**
   * Absorption is stored here but never reduces damage.
   */
  public void m_7911_(float amount) { absorption = Math.max(0, amount); }

  public void m_6598_(Player player) { lastHurtByPlayer = player; }

  public void m_6703_(LivingEntity mob) { lastHurtByMob = mob; }

  public LivingEntity getKillCredit() { return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob; }

  /** Who was credited with the kill when this died, or null. */
  public LivingEntity getKiller() { return killCredit; }

  /** What killed this, or null. */
  public DamageSource getLastDamageSource() { return deathSource; }

  public MobType m_6336_() { return m_6095_().mobType; }

  public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

  public void setItemInHand(InteractionHand hand, ItemStack stack) {
    if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
    else offHand = stack;
  }

  /**
   * Does nothing in this stub; in Minecraft it starts the arm swing.
   */
  public void m_21011_(InteractionHand hand, boolean updateSelf) {}

  public boolean m_7292_(MobEffectInstance instance) {
    MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
    MinecraftForge.EVENT_BUS.post(event);
    if (event.getResult() == Event.Result.DENY) return false;
    // Replaces any earlier instance outright, while Minecraft merges the new one into the existing
    // instance.
    effects.put(instance.m_19544_(), instance);
    return true;
  }

  public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

  public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

  public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

  /** @return whether any damage was taken */
  public boolean hurt(DamageSource source, float amount) {
    if (level.m_5776_() || m_213877_() || m_21224_()) return false;
    LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
    if (MinecraftForge.EVENT_BUS.post(event)) return false;
    if (source.m_7639_() instanceof Player player) lastHurtByPlayer = player;
    if (source.m_7639_() instanceof LivingEntity mob) lastHurtByMob = mob;
    // Damage goes straight to health in this stub, with no armor, absorption or invulnerability
    // ticks as in Minecraft.
    m_21153_(m_21223_() - event.getAmount());
    if (m_21224_()) m_6667_(source);
    return true;
  }

  public void m_6667_(DamageSource source) {
    // This stub only records credit and source and prints a message, while Minecraft also posts a
    // death event and drops loot.
    if (m_213877_() || dead) return;
    dead = true;
    killCredit = getKillCredit();
    deathSource = source;
    standin.Game.print("[world] " + source.getLocalizedDeathMessage(this).getString());
  }

  @Override
  public void tick() {
    super.tick();
    for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
      if (!it.next().tick()) it.remove();
    }
    if (m_21224_()) tickDeath();
  }

  /** Back to full health with no death (a player's respawn). */
  public void revive() {
    dead = false;
    deathTime = 0;
    killCredit = null;
    deathSource = null;
    m_21153_(getMaxHealth());
  }

  @Override
  public CompoundTag save() {
    CompoundTag tag = super.save();
    tag.m_128347_("Health", m_21223_());
    ListTag list = new ListTag();
    for (MobEffectInstance e : effects.values()) {
      CompoundTag t = new CompoundTag();
      // Only id and duration are saved here, while Minecraft also saves amplifier and the display
      // flags.
      t.m_128359_("Id", e.m_19544_().toString());
      t.m_128405_("Duration", e.getDuration());
      list.add(t);
    }
    tag.m_128365_("ActiveEffects", list);
    return tag;
  }

  @Override
  public void load(CompoundTag tag) {
    super.load(tag);
    m_21153_((float) tag.m_128459_("Health"));
    ListTag list = tag.m_128437_("ActiveEffects", 10);
    for (int i = 0; i < list.size(); i++) {
      MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(list.m_128728_(i).m_128461_("Id")));
      effects.put(effect, new MobEffectInstance(effect, list.m_128728_(i).m_128451_("Duration")));
    }
  }

  /** The body stays 20 ticks after death, then goes. */
  protected void tickDeath() {
    if (++deathTime >= 20 && !level.m_5776_() && !m_213877_()) m_142687_(RemovalReason.KILLED);
  }
}
