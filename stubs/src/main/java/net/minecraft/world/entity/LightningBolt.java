// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
  private boolean visualOnly;
  private int life = 3;

  public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

  public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }

  @Override
  public void onAddedToWorld() {
    standin.Game.print("[world] Lightning strikes at " + m_20183_() + (visualOnly ? " (visual only)" : ""));
  }

  @Override
  public void tick() {
    super.tick();
    // This stub only counts down and removes itself, while Minecraft's bolt also lights fires and
    // hurts entities nearby.
    if (--life <= 0) m_146870_();
  }
}
