// Stand-in for Touhou Little Maid.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class EntityMaid extends TamableAnimal {
  public static final EntityType<EntityMaid> TYPE = EntityType.register("touhou_little_maid:maid", EntityMaid::new, 0.6f, 1.5f, 20, MobType.UNDEFINED);

  public EntityMaid(EntityType<? extends EntityMaid> type, Level level) { super(type, level); }
}
