// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.effect;

public class MobEffectInstance {
  private final MobEffect effect;
  private int duration;

  /**
   * Amplifier, ambient, visible and showIcon are dropped; Minecraft keeps them on the instance.
   */
  public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
    this.effect = effect;
    this.duration = duration;
  }

  public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0, false, true, true); }

  public MobEffect m_19544_() { return effect; }

  public int getDuration() { return duration; }

  public boolean m_267577_() { return duration == -1; }

  /** @return whether it is still active after this tick */
  public boolean tick() { return m_267577_() || --duration > 0; }

  @Override
  public String toString() { return effect + (m_267577_() ? " (infinite)" : " (" + duration + " ticks)"); }
}
