// Stand-in for Forge 1.20.1.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public final class ObfuscationReflectionHelper {
  private ObfuscationReflectionHelper() {}

  @SuppressWarnings("unchecked")
  public static <T, E> T getPrivateValue(Class<? super E> owner, E instance, String fieldName) {
    try {
      // Uses the name as given; Forge first maps it to the runtime field name.
      Field field = owner.getDeclaredField(fieldName);
      field.setAccessible(true);
      return (T) field.get(instance);
    } catch (ReflectiveOperationException e) {
      throw new UnableToFindFieldException(e);
    }
  }

  public static class UnableToFindFieldException extends RuntimeException {
    UnableToFindFieldException(Exception cause) { super(cause); }
  }
}
