// Stand-in for Minecraft 1.20.1.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
  T value();

  boolean is(TagKey<T> tag);

  boolean is(ResourceKey<T> key);

  /**
   * The game's Holder.direct takes only the value and returns a holder without a key.
   */
  static <T> Reference<T> direct(ResourceKey<T> key, T value) { return new Reference<>(key, value); }

  final class Reference<T> implements Holder<T> {
    private final ResourceKey<T> key;
    private final T value;
    final Set<TagKey<T>> tags = new HashSet<>();

    Reference(ResourceKey<T> key, T value) {
      this.key = key;
      this.value = value;
    }

    @Override
    public T value() { return value; }

    @Override
    public boolean is(TagKey<T> tag) { return tags.contains(tag); }

    @Override
    public boolean is(ResourceKey<T> other) { return key.equals(other); }
  }
}
