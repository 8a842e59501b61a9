// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Max health and mob type are fixed per type in this stub; in Minecraft, max health comes from the
 * entity's attributes and the mob type from the living entity itself.
 */
public class EntityType<T extends Entity> {
  public interface Factory<T extends Entity> {
    T create(EntityType<T> type, Level level);
  }

  public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", LightningBolt::new, 0, 0, 0, MobType.UNDEFINED);
  public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25f, 0.25f, 0, MobType.UNDEFINED);
  public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f, 20, MobType.UNDEFINED);
  public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, 0.6f, 1.95f, 20, MobType.f_21641_);
  public static final EntityType<Mob> WITHER_SKELETON = register("wither_skeleton", Mob::new, 0.7f, 2.4f, 20, MobType.f_21641_);
  public static final EntityType<Phantom> PHANTOM = register("phantom", Phantom::new, 0.9f, 0.5f, 20, MobType.f_21641_);
  public static final EntityType<Chicken> CHICKEN = register("chicken", Chicken::new, 0.4f, 0.7f, 4, MobType.UNDEFINED);
  public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, 0.6f, 0.85f, 20, MobType.UNDEFINED);

  private final Factory<T> factory;
  public final float width;
  public final float height;
  public final float maxHealth;
  public final MobType mobType;

  private EntityType(Factory<T> factory, float width, float height, float maxHealth, MobType mobType) {
    this.factory = factory;
    this.width = width;
    this.height = height;
    this.maxHealth = maxHealth;
    this.mobType = mobType;
  }

  public static <T extends Entity> EntityType<T> register(String id, Factory<T> factory, float width, float height,
                              float maxHealth, MobType mobType) {
    EntityType<T> type = new EntityType<>(factory, width, height, maxHealth, mobType);
    ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
    return type;
  }

  public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

  public String m_20675_() {
    ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
    return "entity." + id.getNamespace() + "." + id.getPath();
  }

  @Override
  public String toString() { return String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(this)); }
}
