// Stand-in for Minecraft 1.20.1.
package net.minecraft.server;

import com.google.gson.JsonObject;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Resources;

public class MinecraftServer {
  private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
  private final PlayerList playerList = new PlayerList();
  private final RegistryAccess registryAccess = new RegistryAccess();
  private final RecipeManager recipeManager = new RecipeManager();
  private int tickCount;

  /** Starts the world saved in {@code world} (an empty tag for a new one). */
  public MinecraftServer(CompoundTag world) {
    // The world comes from the one tag passed in, not from level.dat and region files as in
    // Minecraft, and damage types come from the fixed bootstrap plus the damage_type JSON files
    // that Resources finds, not from loaded data packs.
    Registry<DamageType> damageTypes = registryAccess.add(Registries.f_268580_);
    DamageTypes.bootstrap(damageTypes);
    for (Map.Entry<String, URL> e : Resources.find("data", "[^/]+/damage_type/.+\\.json").entrySet()) {
      JsonObject json = Resources.readJson(e.getValue());
      damageTypes.register(Resources.idOf(e.getKey(), "damage_type"), new DamageType(json.get("message_id").getAsString()));
    }
    tickCount = world.m_128451_("Ticks");
    // Only the overworld and the nether are created; Minecraft also creates the End.
    for (ResourceKey<Level> dim : java.util.List.of(Level.OVERWORLD, Level.NETHER)) {
      CompoundTag saved = world.m_128469_(dim.m_135782_().toString());
      ServerLevel level = new ServerLevel(this, dim, new DimensionDataStorage(saved.m_128469_("data")));
      levels.put(dim, level);
      level.setDayTime(saved.getLong("DayTime"));
      level.setGameTime(saved.getLong("Time"));
      ListTag blocks = saved.m_128437_("Blocks", 10);
      for (int i = 0; i < blocks.size(); i++) {
        CompoundTag b = blocks.m_128728_(i);
        level.setBlock(new BlockPos(b.m_128451_("X"), b.m_128451_("Y"), b.m_128451_("Z")),
            new BlockState(ForgeRegistries.BLOCKS.getValue(new ResourceLocation(b.m_128461_("Block"))), b.m_128451_("Age")));
      }
      ListTag entities = saved.m_128437_("Entities", 10);
      for (int i = 0; i < entities.size(); i++) {
        Entity entity = Entity.create(entities.m_128728_(i), level);
        if (entity != null) level.m_7967_(entity);
      }
    }
  }

  public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }

  public Iterable<ServerLevel> m_129785_() { return levels.values(); }

  public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }

  public int m_129921_() { return tickCount; }

  public PlayerList m_6846_() { return playerList; }

  public RegistryAccess registryAccess() { return registryAccess; }

  public RecipeManager getRecipeManager() { return recipeManager; }

  public void tickServer() {
    tickCount++;
    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
    for (ServerLevel level : levels.values()) level.tick();
    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
  }

  /** The world as NBT: each level's time, changed blocks, entities (players aside; unloaded ones kept) and saved data. */
  public CompoundTag save(Map<ResourceKey<Level>, ListTag> unloaded) {
    CompoundTag world = new CompoundTag();
    world.m_128405_("Ticks", tickCount);
    levels.forEach((dim, level) -> {
      CompoundTag tag = new CompoundTag();
      tag.putLong("DayTime", level.getDayTime());
      tag.putLong("Time", level.m_46467_());
      ListTag blocks = new ListTag();
      level.getChangedBlocks().forEach((pos, state) -> {
        CompoundTag b = new CompoundTag();
        b.m_128405_("X", pos.m_123341_());
        b.m_128405_("Y", pos.m_123342_());
        b.m_128405_("Z", pos.m_123343_());
        b.m_128359_("Block", state.block().toString());
        b.m_128405_("Age", state.age());
        blocks.add(b);
      });
      tag.m_128365_("Blocks", blocks);
      ListTag entities = unloaded.getOrDefault(dim, new ListTag()).m_6426_();
      for (Entity e : level.getEntities()) if (!(e instanceof Player || e instanceof LightningBolt)) entities.add(e.save());
      tag.m_128365_("Entities", entities);
      tag.m_128365_("data", level.m_8895_().save());
      world.m_128365_(dim.m_135782_().toString(), tag);
    });
    return world;
  }
}
