// Stand-in for Forge 1.20.1.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Here the caller reads a file itself with load, while Forge fills a registered spec through its
 * own config tracker.
 */
public class ForgeConfigSpec {
  private static final Logger LOGGER = LoggerFactory.getLogger("ForgeConfigSpec");
  private final List<ConfigValue<?>> values;
  private CommentedFileConfig config;

  private ForgeConfigSpec(List<ConfigValue<?>> values) {
    this.values = values;
    values.forEach(v -> v.spec = this);
  }

  /** Reads the file (written with defaults when missing), corrects bad values, and saves it back. */
  public void load(Path file) {
    try {
      Files.createDirectories(file.getParent());
    } catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
    CommentedFileConfig cfg = CommentedFileConfig.builder(file).preserveInsertionOrder().build();
    try {
      if (Files.exists(file)) cfg.load();
    } catch (ParsingException e) {
      LOGGER.warn("Config file {} is not valid TOML ({}); it is kept as .bak and written again with defaults", file, e.getMessage());
      try {
        Files.move(file, file.resolveSibling(file.getFileName() + ".bak"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      } catch (java.io.IOException io) {
        throw new IllegalStateException(io);
      }
      cfg = CommentedFileConfig.builder(file).preserveInsertionOrder().build();
    }
    for (ConfigValue<?> v : values) {
      Object raw = cfg.get(v.path);
      Object fixed = v.correct(raw);
      if (!Objects.equals(fixed, raw)) {
        if (raw != null) LOGGER.warn("Incorrect key {} was corrected from {} to {}", v.path, raw, fixed);
        cfg.set(v.path, fixed);
      }
      cfg.setComment(v.path, v.comment);
      v.cached = null;
    }
    cfg.save();
    cfg.close();
    config = cfg;
  }

  public static class Builder {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private String comment = null;

    public Builder comment(String... lines) {
      comment = " " + String.join("\n ", lines);
      return this;
    }

    private <V extends ConfigValue<?>> V add(V value) {
      values.add(value);
      comment = null;
      return value;
    }

    public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
      return add(new DoubleValue(path, defaultValue, comment, min, max));
    }

    public BooleanValue define(String path, boolean defaultValue) {
      return add(new BooleanValue(path, defaultValue, comment));
    }

    public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                                    Predicate<Object> elementValidator) {
      return add(new ConfigValue<List<? extends T>>(path, defaultValue, comment) {
        @Override
        Object correct(Object raw) {
          if (!(raw instanceof List<?> list)) return new ArrayList<>(defaultValue);
          List<Object> kept = new ArrayList<>(list);
          kept.removeIf(elementValidator.negate());
          return kept.size() == list.size() ? raw : kept;
        }
      });
    }

    public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
  }

  public static class ConfigValue<T> implements Supplier<T> {
    final String path;
    final T defaultValue;
    String comment;
    ForgeConfigSpec spec;
    private T cached;

    ConfigValue(String path, T defaultValue, String comment) {
      this.path = path;
      this.defaultValue = defaultValue;
      this.comment = comment;
    }

    /** The value to keep for what the file holds. */
    Object correct(Object raw) { return raw == null ? defaultValue : raw; }

    @SuppressWarnings("unchecked")
    T convert(Object raw) { return (T) raw; }

    @Override
    public T get() {
      if (spec == null || spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
      if (cached == null) cached = convert(spec.config.get(path));
      return cached;
    }
  }

  public static class DoubleValue extends ConfigValue<Double> {
    private final double min;
    private final double max;

    DoubleValue(String path, double defaultValue, String comment, double min, double max) {
      super(path, defaultValue, (comment == null ? "" : comment + "\n") + " Range: " + min + " ~ " + max);
      this.min = min;
      this.max = max;
    }

    @Override
    Object correct(Object raw) {
      return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? raw : defaultValue;
    }

    @Override
    Double convert(Object raw) { return ((Number) raw).doubleValue(); }
  }

  public static class BooleanValue extends ConfigValue<Boolean> {
    BooleanValue(String path, boolean defaultValue, String comment) { super(path, defaultValue, comment); }

    @Override
    Object correct(Object raw) { return raw instanceof Boolean ? raw : defaultValue; }
  }
}
