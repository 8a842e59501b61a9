// Stand-in for Forge 1.20.1.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
  public static final IEventBus EVENT_BUS = new standin.EventBus();

  private MinecraftForge() {}
}
