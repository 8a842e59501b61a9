// Stand-in (own): the game with its mods, played by typed commands on standard input.
package standin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class Launcher {
  private static final String HELP = """
      summon <type> <x> <y> <z> [owned]   entities   player   give <item> [count]   hand <main|off> <item> [count]
      equip <slot> <item> [entity]   unequip <slot> [entity]   sneak on|off   creative on|off   fly on|off
      use [off]   useon <x> <y> <z> [off]   interact <id> [off]   tooltip [off]   screen [mouseX mouseY]   click <x> <y>
      tick [n]   time day|night   tp <x> <y> <z> [dimension]   setblock <x> <y> <z> <block> [age]   respawn
      hurt <damage type> [attacker id]   effect <effect>   data <key> <int>   craft <item> <item>...
      unload <id>   kill <id>   film <id>   reload   help   quit""";

  private final Game game;

  private Launcher(Game game) { this.game = game; }

  public static void main(String[] args) throws Exception {
    Launcher launcher = new Launcher(new Game(Path.of(args.length > 0 ? args[0] : ".")));
    Game.print("a_halo in the stand-in game. Type help for the commands.");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null; ) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      Game.print("> " + line);
      if (line.equals("quit")) break;
      try {
        launcher.run(line.split("\\s+"));
      } catch (RuntimeException e) {
        Game.print("error: " + e);
      }
    }
  }

  private static ResourceLocation id(String s) { return new ResourceLocation(s); }

  private static Item item(String s) {
    Item item = ForgeRegistries.ITEMS.getValue(id(s));
    if (item == null) throw new IllegalArgumentException("no item " + s);
    return item;
  }

  private static InteractionHand hand(String[] a, int i) {
    return a.length > i && a[i].equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
  }

  private Entity entity(String s) {
    Entity e = game.entity(Integer.parseInt(s));
    if (e == null) throw new IllegalArgumentException("no entity " + s);
    return e;
  }

  private LivingEntity living(String s) {
    if (entity(s) instanceof LivingEntity living) return living;
    throw new IllegalArgumentException("no living entity " + s);
  }

  private void run(String[] a) {
    switch (a[0]) {
      case "help" -> Game.print(HELP);
      case "summon" -> {
        Entity e = game.summon(id(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
            a.length > 5 && a[5].equals("owned"));
        Game.print("Summoned " + e.m_5446_().getString() + " (id " + e.m_19879_() + ")");
      }
      case "entities" -> game.level().getEntities().forEach(e -> Game.print(describe(e)));
      case "player" -> {
        Game.print(describe(game.player) + " sneaking=" + game.player.m_6144_() + " creative=" + game.player.m_150110_().f_35937_
            + " onGround=" + game.player.onGround() + " fall=" + game.player.f_19789_);
        Inventory inv = game.player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
          if (!inv.m_8020_(i).m_41619_()) Game.print("  slot " + i + (i == inv.selected ? " (main hand)" : i == Inventory.OFFHAND_SLOT ? " (off hand)" : "") + ": " + inv.m_8020_(i));
        }
        game.player.getActiveEffects().forEach(e -> Game.print("  effect " + e));
        Game.print("  persistent data " + game.player.getPersistentData());
      }
      case "give" -> {
        game.player.m_150109_().m_36054_(new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
        Game.print("Gave " + a[1]);
      }
      case "hand" -> {
        game.player.setItemInHand(hand(a, 1), new ItemStack(item(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1));
        Game.print("Holding " + game.player.m_21120_(hand(a, 1)));
      }
      case "equip" -> {
        LivingEntity wearer = a.length > 3 ? living(a[3]) : game.player;
        String refused = game.equip(a[1], new ItemStack(item(a[2])), wearer);
        Game.print(refused != null ? "Not equipped: " + refused : "Equipped; " + CuriosInventory.describe(wearer));
      }
      case "unequip" -> {
        LivingEntity wearer = a.length > 2 ? living(a[2]) : game.player;
        CuriosInventory inv = CuriosInventory.of(wearer);
        Game.print(inv == null ? "no curios" : "Took off " + inv.unequip(a[1], 0) + "; " + CuriosInventory.describe(wearer));
      }
      case "sneak" -> game.sneak(a[1].equals("on"));
      case "creative" -> game.player.m_150110_().f_35937_ = a[1].equals("on");
      case "fly" -> game.player.m_150110_().f_35935_ = a[1].equals("on");
      case "use" -> Game.print("Result: " + game.use(hand(a, 1)));
      case "useon" -> {
        BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
        Game.print("Result: " + game.useOn(pos, hand(a, 4)) + "; " + pos + " is " + game.level().m_8055_(pos));
      }
      case "interact" -> {
        Game.print("Result: " + game.interact(entity(a[1]), hand(a, 2)));
      }
      case "tooltip" -> game.tooltip(hand(a, 1)).forEach(c -> Game.print("  " + c.getString()));
      case "screen" -> {
        if (net.minecraft.client.Minecraft.m_91087_().screen == null) Game.print("No screen open");
        else game.render(a.length > 2 ? Integer.parseInt(a[1]) : -1, a.length > 2 ? Integer.parseInt(a[2]) : -1)
            .drawn.forEach(s -> Game.print("  " + s));
      }
      case "click" -> Game.print("Clicked: " + game.click(Integer.parseInt(a[1]), Integer.parseInt(a[2])));
      case "tick" -> game.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
      // Night here is day time 14000, while the game's time set night command uses 13000.
      case "time" -> game.server.m_129783_().setDayTime(a[1].equals("day") ? 1000 : 14000);
      case "tp" -> {
        ServerLevel to = a.length > 4 ? game.server.m_129880_(net.minecraft.resources.ResourceKey.m_135785_(
            net.minecraft.core.registries.Registries.f_256858_, id(a[4]))) : game.level();
        if (to == null) throw new IllegalArgumentException("no dimension " + a[4]);
        game.teleport(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), to);
        Game.print(describe(game.player));
      }
      case "setblock" -> {
        Block block = ForgeRegistries.BLOCKS.getValue(id(a[4]));
        if (block == null) throw new IllegalArgumentException("no block " + a[4]);
        BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
        game.level().setBlock(pos, new BlockState(block, a.length > 5 ? Integer.parseInt(a[5]) : 0));
        Game.print("Set " + pos + " to " + game.level().m_8055_(pos));
      }
      case "respawn" -> game.respawn();
      case "hurt" -> {
        float before = game.player.m_21223_();
        // The damage is always 4 points, whereas the game's damage command takes the amount as an
        // argument.
        boolean hurt = game.player.hurt(game.damage(a[1], a.length > 2 ? entity(a[2]) : null), 4);
        Game.print(hurt ? "Took " + (before - game.player.m_21223_()) + " damage, health " + game.player.m_21223_() : "No damage taken");
      }
      case "effect" -> {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id(a[1]));
        if (effect == null) throw new IllegalArgumentException("no effect " + a[1]);
        Game.print(game.player.m_7292_(new MobEffectInstance(effect, 600)) ? "Applied " + a[1] : "Refused " + a[1]);
      }
      case "data" -> {
        game.player.getPersistentData().m_128405_(a[1], Integer.parseInt(a[2]));
        Game.print("Set " + a[1] + " = " + a[2]);
      }
      case "craft" -> {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 1; i < a.length; i++) items.add(new ItemStack(item(a[i])));
        ItemStack result = game.craft(items);
        Game.print(result.m_41619_() ? "Nothing" : "Crafted " + result);
      }
      case "unload" -> game.unload(entity(a[1]));
      case "kill" -> game.kill(living(a[1]));
      case "film" -> {
        if (!(entity(a[1]) instanceof EntityMaid maid)) throw new IllegalArgumentException("not a maid");
        Game.print("Got " + game.film(maid));
      }
      case "reload" -> {
        game.reload();
        Game.print("World saved and loaded again");
      }
      default -> Game.print("Unknown command; type help");
    }
  }

  private String describe(Entity e) {
    StringBuilder sb = new StringBuilder("#" + e.m_19879_() + " " + e.m_6095_() + " \"" + e.m_5446_().getString() + "\" at "
        + String.format("%.2f %.2f %.2f", e.m_20185_(), e.m_20186_(), e.m_20189_()) + " in " + e.m_9236_().m_46472_().m_135782_());
    if (e instanceof ItemEntity item) sb.append(' ').append(item.getItem());
    if (e instanceof LivingEntity l) {
      sb.append(" health ").append(l.m_21223_());
      DamageSource cause = l.getLastDamageSource();
      if (cause != null) {
        sb.append(" DEAD (").append(cause.typeHolder().value().msgId()).append(cause.getDirectEntity() != null ? " from " + cause.getDirectEntity() : "")
            .append(l.getKiller() != null ? ", credit " + l.getKiller().m_5446_().getString() : "").append(')');
      }
      if (e instanceof OwnableEntity o && o.m_21805_() != null) sb.append(o.m_21805_().equals(game.player.m_20148_()) ? " owned by you" : " owned");
      if (CuriosInventory.of(l) != null) sb.append(" curios: ").append(CuriosInventory.describe(l));
    }
    return sb.toString();
  }

}
