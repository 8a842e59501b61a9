// Stand-in for Forge's event bus implementation: listeners by event class, generic type and priority.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
  private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> call) {}

  private final List<Listener> listeners = new ArrayList<>();

  @Override
  public void register(Object target) {
    boolean statics = target instanceof Class<?>;
    Class<?> owner = statics ? (Class<?>) target : target.getClass();
    // A target with no @SubscribeEvent methods just adds nothing here, whereas Forge throws
    // IllegalArgumentException when register finds none.
    for (Method m : owner.getDeclaredMethods()) {
      SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
      if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
      if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
        throw new IllegalArgumentException("Listener " + m + " must take one Event");
      }
      Type param = m.getGenericParameterTypes()[0];
      Type generic = param instanceof ParameterizedType p ? p.getActualTypeArguments()[0] : null;
      m.setAccessible(true);
      Object instance = statics ? null : target;
      add(new Listener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], generic, e -> {
        try {
          m.invoke(instance, e);
        } catch (InvocationTargetException ex) {
          throw ex.getCause() instanceof RuntimeException r ? r : new RuntimeException(ex.getCause());
        } catch (IllegalAccessException ex) {
          throw new IllegalStateException(ex);
        }
      }));
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> listener) {
    // No generic type is kept, so a listener for a GenericEvent class added this way hears every
    // generic type, whereas Forge throws and asks for addGenericListener.
    add(new Listener(priority, receiveCancelled, eventType, null, e -> listener.accept((T) e)));
  }

  private void add(Listener listener) {
    listeners.add(listener);
    listeners.sort(Comparator.comparing(Listener::priority));
  }

  @Override
  public boolean post(Event event) {
    for (Listener l : List.copyOf(listeners)) {
      if (!l.type.isInstance(event)) continue;
      if (l.generic != null && !(event instanceof GenericEvent<?> g && l.generic.equals(g.getGenericType()))) continue;
      if (event.isCanceled() && !l.receiveCanceled) continue;
      l.call.accept(event);
    }
    return event.isCanceled();
  }
}
