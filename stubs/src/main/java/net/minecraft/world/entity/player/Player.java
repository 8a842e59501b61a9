// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
  private final GameProfile profile;
  private final Inventory inventory = new Inventory();
  private final Abilities abilities = new Abilities();
  private final ItemCooldowns cooldowns = new ItemCooldowns();

  protected Player(Level level, GameProfile profile) {
    super(EntityType.PLAYER, level);
    this.profile = profile;
    setUUID(profile.getId());
  }

  public GameProfile getGameProfile() { return profile; }

  @Override
  public Component m_7755_() { return Component.m_237113_(profile.getName()); }

  public Inventory m_150109_() { return inventory; }

  public Abilities m_150110_() { return abilities; }

  public ItemCooldowns m_36335_() { return cooldowns; }

  public abstract void m_5661_(Component message, boolean actionBar);

  @Override
  public ItemStack m_21120_(InteractionHand hand) {
    return hand == InteractionHand.MAIN_HAND ? m_150109_().getSelected() : m_150109_().m_8020_(Inventory.OFFHAND_SLOT);
  }

  @Override
  public void setItemInHand(InteractionHand hand, ItemStack stack) {
    m_150109_().setItem(hand == InteractionHand.MAIN_HAND ? m_150109_().selected : Inventory.OFFHAND_SLOT, stack);
  }

  /**
   * traceItem is ignored here, while Minecraft uses it to record this player as thrower; no pickup
   * delay or throw motion is set either.
   */
  public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
    if (stack.m_41619_()) return null;
    ItemEntity item = EntityType.ITEM.m_20615_(level);
    item.setItem(stack);
    item.m_6034_(m_20185_(), m_20186_() + 1.3, m_20189_());
    if (!level.m_5776_()) level.m_7967_(item);
    return item;
  }

  @Override
  public void tick() {
    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
    aiStep();
    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
  }

  protected void aiStep() {
    cooldowns.tick();
    travel();
    super.tick();
  }

  /** Plain falling: gravity (slowed in water) until a solid block is under the feet. */
  protected void travel() {
    if (abilities.f_35935_ || m_20159_()) return;
    Vec3 m = m_20184_();
    boolean inWater = level.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_);
    double vy = inWater ? Math.max(m.f_82480_ - 0.02, -0.1) : (m.f_82480_ - 0.08) * 0.98;
    double ny = m_20186_() + vy;
    BlockPos feet = BlockPos.m_274561_(m_20185_(), ny, m_20189_());
    if (level.m_8055_(feet).m_60804_(level, feet)) {
      ny = feet.m_123342_() + 1;
      vy = 0;
      f_19789_ = 0;
      m_6853_(true);
    } else {
      m_6853_(false);
      if (vy < 0) f_19789_ -= (float) vy;
    }
    if (inWater) f_19789_ = 0;
    m_6034_(m_20185_(), ny, m_20189_());
    m_20334_(m.f_82479_, vy, m.f_82481_);
  }

  @Override
  protected void tickDeath() {}

  @Override
  public void addAdditionalSaveData(CompoundTag tag) {
    tag.m_128365_("Inventory", inventory.save());
    tag.m_128405_("SelectedItemSlot", inventory.selected);
    // Abilities go in top-level keys here, unlike Minecraft's nested abilities compound.
    tag.putBoolean("Creative", abilities.f_35937_);
    tag.putBoolean("Flying", abilities.f_35935_);
    tag.m_128359_("Dimension", level.m_46472_().m_135782_().toString());
  }

  @Override
  public void readAdditionalSaveData(CompoundTag tag) {
    inventory.load(tag.m_128437_("Inventory", 10));
    inventory.selected = tag.m_128451_("SelectedItemSlot");
    abilities.f_35937_ = tag.getBoolean("Creative");
    abilities.f_35935_ = tag.getBoolean("Flying");
  }
}
