// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class Level {
  public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
  public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
  /** The flat world: stone below this height, air from it up. */
  public static final int GROUND = 64;

  public final boolean f_46443_;
  private final Level source;
  private final ResourceKey<Level> dimension;
  private final Map<BlockPos, BlockState> blocks = new HashMap<>();
  private final List<Entity> entities = new ArrayList<>();
  protected long gameTime;
  protected long dayTime;
  public final Random random = new Random();

  protected Level(ResourceKey<Level> dimension) {
    this.f_46443_ = false;
    this.source = this;
    this.dimension = dimension;
  }

  /** The client's view of a server level. */
  public Level(Level server) {
    this.f_46443_ = true;
    // A client level built here reads and writes the server level's blocks, entities and time
    // directly, while a Minecraft client level keeps its own copy that the server updates by
    // packets.
    this.source = server;
    this.dimension = server.dimension;
  }

  public boolean m_5776_() { return f_46443_; }

  public ResourceKey<Level> m_46472_() { return dimension; }

  public long m_46467_() { return source.gameTime; }

  public long getDayTime() { return source.dayTime; }

  public void setDayTime(long time) { source.dayTime = time; }

  public void setGameTime(long time) { source.gameTime = time; }

  /** The nether has no day. */
  public boolean m_46461_() { return dimension.equals(OVERWORLD) && source.dayTime % 24000 < 13000; }

  public BlockState m_8055_(BlockPos pos) {
    BlockState state = source.blocks.get(pos);
    if (state != null) return state;
    return (pos.m_123342_() < GROUND ? Blocks.STONE : Blocks.AIR).defaultBlockState();
  }

  public void setBlock(BlockPos pos, BlockState state) { source.blocks.put(pos, state); }

  public Map<BlockPos, BlockState> getChangedBlocks() { return source.blocks; }

  public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).getFluidState(); }

  public void m_46796_(int event, BlockPos pos, int data) {}

  /**
   * Does nothing in this stub, where a Minecraft server level plays the sound to nearby players.
   */
  public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

  public List<Entity> getEntities() { return List.copyOf(source.entities); }

  public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
    List<T> found = new ArrayList<>();
    for (Entity e : source.entities) {
      if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
    }
    return found;
  }

  public Entity m_6815_(int id) {
    for (Entity e : source.entities) if (e.m_19879_() == id) return e;
    return null;
  }

  public MinecraftServer m_7654_() { return null; }

  /**
   * Goes through the server from m_7654_, which this class always gives as null unless a subclass
   * overrides it, while a Minecraft Level holds its own registry access.
   */
  public RegistryAccess m_9598_() { return source.m_7654_().registryAccess(); }

  /** Takes the entity in unless its join event is cancelled. */
  public boolean m_7967_(Entity entity) {
    if (f_46443_) return false;
    entity.setLevel(this);
    if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
    entities.add(entity);
    entity.onAddedToWorld();
    return true;
  }

  public void removeEntity(Entity entity) {
    if (source.entities.remove(entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, source));
  }
}
