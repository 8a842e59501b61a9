// Stand-in for Forge 1.20.1.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class EntityLeaveLevelEvent extends Event {
  private final Entity entity;
  private final Level level;

  public EntityLeaveLevelEvent(Entity entity, Level level) {
    this.entity = entity;
    this.level = level;
  }

  public Entity getEntity() { return entity; }

  public Level getLevel() { return level; }
}
