// Stand-in for Forge 1.20.1.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;

public class ModConfigEvent extends Event {
  /** Posted each time a config file is read. */
  public static class Loading extends ModConfigEvent {}
}
