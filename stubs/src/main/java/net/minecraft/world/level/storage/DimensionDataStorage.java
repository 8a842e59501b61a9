// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
  private final Map<String, SavedData> cache = new LinkedHashMap<>();
  private final CompoundTag saved;

  public DimensionDataStorage(CompoundTag saved) { this.saved = saved.m_6426_(); }

  @SuppressWarnings("unchecked")
  public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
    SavedData data = cache.get(name);
    if (data == null) {
      data = saved.m_128441_(name) ? load.apply(saved.m_128469_(name).m_128469_("data")) : create.get();
      cache.put(name, data);
    }
    return (T) data;
  }

  /**
   * Gathers dirty entries into one tag and returns a copy, while Minecraft writes each to its own
   * file.
   */
  public CompoundTag save() {
    cache.forEach((name, data) -> {
      if (!data.isDirty()) return;
      CompoundTag wrapper = new CompoundTag();
      wrapper.m_128365_("data", data.m_7176_(new CompoundTag()));
      saved.m_128365_(name, wrapper);
      data.setDirty(false);
    });
    return saved.m_6426_();
  }
}
