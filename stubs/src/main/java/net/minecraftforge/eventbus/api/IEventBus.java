// Stand-in for Forge 1.20.1.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
  /** A class registers its static listeners, any other object its instance listeners. */
  void register(Object target);

  <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> listener);

  /** @return whether the event ended cancelled */
  boolean post(Event event);
}
