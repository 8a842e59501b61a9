// Stand-in for Minecraft 1.20.1.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
  private final MinecraftServer server;
  private final DimensionDataStorage dataStorage;
  private Level clientView;

  public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
    super(dimension);
    this.server = server;
    this.dataStorage = dataStorage;
  }

  @Override
  public MinecraftServer m_7654_() { return server; }

  public DimensionDataStorage m_8895_() { return dataStorage; }

  public Entity m_8791_(UUID uuid) {
    for (Entity e : getEntities()) if (e.m_20148_().equals(uuid)) return e;
    return null;
  }

  public Level clientView() {
    if (clientView == null) clientView = new Level(this);
    return clientView;
  }

  public void tick() {
    gameTime++;
    // Day time always advances here; Minecraft advances it only while the doDaylightCycle game
    // rule is on.
    dayTime++;
    for (Entity e : getEntities()) {
      if (!e.m_213877_()) e.tick();
    }
  }
}
