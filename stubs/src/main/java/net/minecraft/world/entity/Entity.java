// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class Entity implements ICapabilityProvider {
  public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }

  private static int nextId = 1;
  private final EntityType<?> type;
  protected Level level;
  private final int id = nextId++;
  private UUID uuid = UUID.randomUUID();
  private double x, y, z;
  private Vec3 motion = Vec3.ZERO;
  protected float yRot;
  protected float xRot;
  public float f_19789_;
  public int f_19797_;
  public int f_19802_;
  private boolean onGround;
  private boolean shiftKeyDown;
  private RemovalReason removalReason;
  private CompoundTag persistentData;
  private String customName;
  private final SynchedEntityData entityData = new SynchedEntityData();
  private final Map<ResourceLocation, ICapabilityProvider> capabilities;

  public Entity(EntityType<?> type, Level level) {
    this.type = type;
    this.level = level;
    defineSynchedData();
    AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
    MinecraftForge.EVENT_BUS.post(event);
    capabilities = event.getCapabilities();
  }

  protected void defineSynchedData() {}

  public Level m_9236_() { return level; }

  public void setLevel(Level level) { this.level = level; }

  public int m_19879_() { return id; }

  public UUID m_20148_() { return uuid; }

  public void setUUID(UUID uuid) { this.uuid = uuid; }

  public EntityType<?> m_6095_() { return type; }

  public double m_20185_() { return x; }

  public double m_20186_() { return y; }

  public double m_20189_() { return z; }

  public void m_6034_(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }

  public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

  public float m_146908_() { return yRot; }

  public float m_146909_() { return xRot; }

  public Vec3 m_20184_() { return motion; }

  public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

  public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

  public AABB m_20191_() {
    double w = type.width / 2;
    return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
  }

  public double m_20275_(double ox, double oy, double oz) {
    return (x - ox) * (x - ox) + (y - oy) * (y - oy) + (z - oz) * (z - oz);
  }

  public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

  public boolean onGround() { return onGround; }

  public void m_6853_(boolean onGround) { this.onGround = onGround; }

  public void m_183634_() { f_19789_ = 0; }

  public boolean m_6144_() { return shiftKeyDown; }

  public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

  public boolean m_20159_() { return false; }

  public boolean m_5833_() { return false; }

  public boolean m_5842_() {
    return level.m_6425_(BlockPos.m_274561_(x, y + type.height * 0.9, z)).m_205070_(FluidTags.f_13131_);
  }

  public boolean m_6084_() { return !m_213877_(); }

  public boolean m_213877_() { return removalReason != null; }

  public RemovalReason m_146911_() { return removalReason; }

  public void m_142687_(RemovalReason reason) { m_142467_(reason); }

  public void m_142467_(RemovalReason reason) {
    if (removalReason != null) return;
    removalReason = reason;
    level.removeEntity(this);
  }

  public void unsetRemoved() { removalReason = null; }

  public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

  public CompoundTag getPersistentData() {
    if (persistentData == null) persistentData = new CompoundTag();
    return persistentData;
  }

  public MinecraftServer m_20194_() { return level.m_7654_(); }

  public void setCustomName(String name) { customName = name; }

  public Component m_7755_() {
    return customName != null ? Component.m_237113_(customName) : Component.m_237115_(type.m_20675_());
  }

  /**
   * Only copies the name; Minecraft's getDisplayName also applies team formatting and a hover
   * event.
   */
  public Component m_5446_() { return m_7755_().m_6881_(); }

  public SynchedEntityData m_20088_() { return entityData; }

  /**
   * Plays nothing; Minecraft's playSound plays the sound at the entity unless it is silent.
   */
  public void m_5496_(SoundEvent sound, float volume, float pitch) {}

  /** Called once the level has taken the entity in. */
  public void onAddedToWorld() {}

  /**
   * Only counts ticks; Minecraft's tick runs baseTick, which handles fire, fluids, portals, air
   * and more.
   */
  public void tick() { f_19797_++; }

  @Override
  public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
    for (ICapabilityProvider provider : capabilities.values()) {
      LazyOptional<T> found = provider.getCapability(cap, side);
      if (found.isPresent()) return found;
    }
    return LazyOptional.empty();
  }

  public CompoundTag save() {
    CompoundTag tag = new CompoundTag();
    tag.m_128359_("id", ForgeRegistries.ENTITY_TYPES.getKey(type).toString());
    tag.m_128362_("UUID", uuid);
    // Position is saved as separate X, Y and Z doubles; Minecraft saves a Pos list and also
    // Motion, Rotation and other state.
    tag.m_128347_("X", x);
    tag.m_128347_("Y", y);
    tag.m_128347_("Z", z);
    // CustomName is stored as plain text here; Minecraft stores it as component JSON.
    if (customName != null) tag.m_128359_("CustomName", customName);
    if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
    CompoundTag caps = new CompoundTag();
    capabilities.forEach((key, provider) -> {
      if (provider instanceof ICapabilitySerializable<?> s) caps.m_128365_(key.toString(), s.serializeNBT());
    });
    tag.m_128365_("ForgeCaps", caps);
    addAdditionalSaveData(tag);
    return tag;
  }

  @SuppressWarnings("unchecked")
  public void load(CompoundTag tag) {
    uuid = tag.m_128342_("UUID");
    m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
    if (tag.m_128441_("CustomName")) customName = tag.m_128461_("CustomName");
    if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
    CompoundTag caps = tag.m_128469_("ForgeCaps");
    capabilities.forEach((key, provider) -> {
      if (provider instanceof ICapabilitySerializable<?> s && caps.m_128441_(key.toString())) {
        ((ICapabilitySerializable<Tag>) s).deserializeNBT(caps.m_128469_(key.toString()));
      }
    });
    readAdditionalSaveData(tag);
  }

  public void addAdditionalSaveData(CompoundTag tag) {}

  public void readAdditionalSaveData(CompoundTag tag) {}

  /** A saved entity made again in a level, or null for an unknown type. */
  public static Entity create(CompoundTag tag, Level level) {
    // A malformed id throws IllegalArgumentException here; Minecraft's EntityType.create gives an
    // empty result for it.
    EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
    Entity entity = type == null ? null : type.m_20615_(level);
    if (entity != null) entity.load(tag);
    return entity;
  }

  /**
   * Gives name#id; Minecraft's toString also shows the class, level and position.
   */
  @Override
  public String toString() { return m_7755_().getString() + "#" + id; }
}
