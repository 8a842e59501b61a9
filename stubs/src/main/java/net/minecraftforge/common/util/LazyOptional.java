// Stand-in for Forge 1.20.1.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class LazyOptional<T> {
  private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
  private Supplier<? extends T> supplier;
  private T value;

  private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }

  public static <T> LazyOptional<T> of(Supplier<? extends T> supplier) { return new LazyOptional<>(supplier); }

  @SuppressWarnings("unchecked")
  public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

  private T get() {
    if (supplier != null) {
      // A null from the supplier leaves this empty here, while Forge's LazyOptional throws.
      value = supplier.get();
      supplier = null;
    }
    return value;
  }

  @SuppressWarnings("unchecked")
  public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

  public boolean isPresent() { return get() != null; }

  public void ifPresent(Consumer<? super T> consumer) {
    if (isPresent()) consumer.accept(get());
  }

  /**
   * Returns an Optional here, while Forge's map returns a LazyOptional.
   */
  public <U> Optional<U> map(Function<? super T, ? extends U> mapper) { return resolve().map(mapper); }

  public T orElse(T other) { return isPresent() ? get() : other; }

  public Optional<T> resolve() { return Optional.ofNullable(get()); }
}
