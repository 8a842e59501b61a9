// Stand-in (own): one game session: mods loaded, the integrated server with one player,
// the client's player, and the player's actions done as the game does them (client side first, then server side).
package standin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.item.ItemFilm;
import com.mojang.authlib.GameProfile;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

public final class Game {
  /** Where what the player sees is printed. */
  public static PrintStream out = System.out;

  public final Path gameDir;
  private final GameProfile profile = new GameProfile(UUID.randomUUID(), "Dev");
  private final Map<ResourceKey<Level>, ListTag> unloaded = new HashMap<>();
  private CompoundTag savedPlayer;
  public MinecraftServer server;
  public ServerPlayer player;
  public LocalPlayer client;

  public static void print(String line) { out.println(line); }

  public static void log(String line) { System.err.println("[standin] " + line); }

  /** Loads the mods (once per run) and the client config, then starts a new world in {@code gameDir/world}. */
  public Game(Path gameDir) {
    this.gameDir = gameDir;
    Loader.loadMods();
    Loader.loadConfigs(ModConfig.Type.CLIENT, gameDir.resolve("config"));
    startServer(new CompoundTag());
  }

  private void startServer(CompoundTag world) {
    Loader.loadConfigs(ModConfig.Type.SERVER, gameDir.resolve("world").resolve("serverconfig"));
    server = new MinecraftServer(world);
    ServerLevel level = server.m_129783_();
    if (savedPlayer != null) {
      level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(savedPlayer.m_128461_("Dimension"))));
    }
    player = new ServerPlayer(level, profile);
    if (savedPlayer != null) player.load(savedPlayer);
    else player.m_6034_(0.5, Level.GROUND, 0.5);
    server.m_6846_().m_11314_().add(player);
    level.m_7967_(player);
    client = new LocalPlayer(player);
    client.sync();
    Minecraft.m_91087_().f_91074_ = client;
    Minecraft.m_91087_().m_91152_(null);
    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    log("World started; " + profile.getName() + " joined " + level.m_46472_().m_135782_());
  }

  /** Saves the world and the player, stops the server, and starts it again from what was saved. */
  public void reload() {
    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    savedPlayer = player.save();
    server.m_6846_().m_11314_().remove(player);
    player.m_9236_().removeEntity(player);
    CompoundTag world = server.save(unloaded);
    unloaded.clear();
    startServer(world);
  }

  public void tick(int ticks) {
    for (int i = 0; i < ticks; i++) {
      server.tickServer();
      client.sync();
      client.tick();
    }
  }

  public ServerLevel level() { return player.m_284548_(); }

  /** A loaded entity by id in any level, or null. */
  public Entity entity(int id) {
    for (ServerLevel level : server.m_129785_()) {
      Entity e = level.m_6815_(id);
      if (e != null) return e;
    }
    return null;
  }

  public Entity summon(ResourceLocation type, double x, double y, double z, boolean owned) {
    EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(type);
    Entity e = entityType == null ? null : entityType.m_20615_(level());
    if (e == null) throw new IllegalArgumentException("cannot summon " + type);
    e.m_6034_(x, y, z);
    if (owned && e instanceof TamableAnimal tamable) tamable.setOwnerUUID(player.m_20148_());
    level().m_7967_(e);
    return e;
  }

  public void sneak(boolean on) {
    player.setShiftKeyDown(on);
    net.minecraft.client.gui.screens.Screen.setShiftDown(on);
  }

  /** The client does it first, then the server, as the game sends a click. @return the server side's result */
  private InteractionResult onBothSides(Function<Player, InteractionResult> action) {
    client.sync();
    action.apply(client);
    return action.apply(player);
  }

  /** Right-click with the hand's item, in the air. */
  public InteractionResult use(InteractionHand hand) {
    return onBothSides(p -> use(p, hand));
  }

  private static InteractionResult use(Player p, InteractionHand hand) {
    ItemStack stack = p.m_21120_(hand);
    if (p.m_36335_().isOnCooldown(stack.m_41720_())) return InteractionResult.PASS;
    PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(p, hand);
    if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
    if (stack.m_41619_()) return InteractionResult.PASS;
    InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(p.m_9236_(), p, hand);
    if (result.getObject() != stack) p.setItemInHand(hand, result.getObject());
    return result.getResult();
  }

  /** Right-click a block. */
  public InteractionResult useOn(BlockPos pos, InteractionHand hand) {
    return onBothSides(p -> useOn(p, pos, hand));
  }

  private static InteractionResult useOn(Player p, BlockPos pos, InteractionHand hand) {
    PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(p, hand, pos);
    if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
    // The block's own use and the item's onItemUseFirst are never called here; in Minecraft with
    // Forge, both are tried before the item's useOn.
    if (event.getUseItem() == Event.Result.DENY || p.m_21120_(hand).m_41619_()) return InteractionResult.PASS;
    return p.m_21120_(hand).m_41720_().m_6225_(new UseOnContext(p, hand, pos));
  }

  /** Right-click an entity; as the game's client does, it then uses the held item when its own side took no action. */
  public InteractionResult interact(Entity target, InteractionHand hand) {
    client.sync();
    InteractionResult onClient = interact(client, target, hand);
    InteractionResult onServer = interact(player, target, hand);
    // CONSUME_PARTIAL counts as no action here, though Minecraft's consumesAction counts it.
    boolean acted = onClient == InteractionResult.SUCCESS || onClient == InteractionResult.CONSUME;
    return acted || client.m_21120_(hand).m_41619_() ? onServer : use(hand);
  }

  private static InteractionResult interact(Player p, Entity target, InteractionHand hand) {
    PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(p, hand, target);
    if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
    // The target's own interact is never called here; Minecraft's Player.interactOn tries it first
    // and uses the item only when that takes no action.
    ItemStack stack = p.m_21120_(hand);
    if (stack.m_41619_() || !(target instanceof LivingEntity living)) return InteractionResult.PASS;
    return stack.m_41720_().m_6880_(stack, p, living, hand);
  }

  /** The tooltip of the hand's item, as the client builds it. */
  public List<Component> tooltip(InteractionHand hand) {
    client.sync();
    ItemStack stack = client.m_21120_(hand);
    List<Component> lines = new ArrayList<>();
    if (stack.m_41619_()) return lines;
    // Only the name and the item's own lines come before the event; Minecraft's getTooltipLines
    // also adds enchantment, attribute modifier and other lines.
    lines.add(stack.m_41786_());
    stack.m_41720_().m_7373_(stack, client.m_9236_(), lines, TooltipFlag.NORMAL);
    MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, client, lines));
    return lines;
  }

  /** Puts the stack in a curio slot of the wearer. @return why not, or null when worn */
  public String equip(String slot, ItemStack stack, LivingEntity wearer) {
    CuriosInventory inv = CuriosInventory.of(wearer);
    return inv == null ? wearer.m_5446_().getString() + " has no curios" : inv.equip(slot, stack);
  }

  /** What the server's recipes make of these items in a 3x3 grid, or empty. */
  public ItemStack craft(List<ItemStack> items) {
    CraftingContainer grid = new CraftingContainer(3, 3, items);
    return server.getRecipeManager().getRecipeFor(grid, level())
        .map(r -> r.assemble(grid, server.registryAccess())).orElse(ItemStack.f_41583_);
  }

  public DamageSource damage(String type, Entity attacker) {
    ResourceLocation id = new ResourceLocation(type);
    return new DamageSource(server.registryAccess().m_175515_(Registries.f_268580_)
        .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, id)), attacker, attacker);
  }

  /** The teleport command: posts its event, then moves the player (across dimensions too). */
  public void teleport(double x, double y, double z, ServerLevel to) {
    if (MinecraftForge.EVENT_BUS.post(new EntityTeleportEvent.TeleportCommand(player))) return;
    player.m_8999_(to, x, y, z, player.m_146908_(), player.m_146909_());
    client.sync();
  }

  public void respawn() {
    // The same player object is revived and moved; Minecraft makes a new ServerPlayer on respawn,
    // and Forge posts PlayerEvent.Clone before the respawn event, which is not posted here.
    player.revive();
    player.m_8999_(server.m_129783_(), 0.5, Level.GROUND, 0.5, player.m_146908_(), player.m_146909_());
    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    client.sync();
  }

  /** The entity's chunk unloads: it leaves the level and is kept on disk until the world loads again. */
  public void unload(Entity entity) {
    unloaded.computeIfAbsent(entity.m_9236_().m_46472_(), k -> new ListTag()).add(entity.save());
    entity.m_142467_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
  }

  public void kill(LivingEntity entity) { entity.hurt(damage("generic_kill", null), Float.MAX_VALUE); }

  /** The maid goes into a film in the player's inventory. */
  public ItemStack film(EntityMaid maid) {
    ItemStack film = ItemFilm.toFilm(maid);
    player.m_150109_().m_36054_(film.m_41777_());
    return film;
  }

  /** Draws the open screen with the mouse at x, y. */
  public GuiGraphics render(int mouseX, int mouseY) {
    GuiGraphics graphics = new GuiGraphics();
    Minecraft mc = Minecraft.m_91087_();
    if (mc.screen != null) mc.screen.m_88315_(graphics, mouseX, mouseY, 0);
    return graphics;
  }

  public boolean click(int x, int y) {
    Minecraft mc = Minecraft.m_91087_();
    return mc.screen != null && mc.screen.m_6375_(x, y, 0);
  }
}
