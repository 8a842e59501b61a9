package com.l.ahalo.alpha;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * Alpha Halo level abilities.
 * <p>
 * Level 1: two effects are stripped and blocked, an infinite hidden effect is kept applied
 * Level 2: water walk; damage of the tagged / listed types is canceled
 * Level 3: free bone meal on valid targets
 * Level 4: undead attackers (and phantoms) cannot hurt the player during the day
 * Level 5: an empty-hand interaction with a chicken yields an egg
 * Level 6: neutral mobs cannot hurt the player
 */
@Mod.EventBusSubscriber(modid = "a_halo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AlphaAbilityHandler {

    /**
     * Only the re-apply check in tickLevelOne is gated by this interval. Stripping the two blocked
     * effects still runs every tick. With 20, the re-apply check runs on ticks whose count is a
     * multiple of 20.
     */
    private static final int NIGHT_VISION_INTERVAL = 20; // refresh every second
    private static final int EGG_COOLDOWN_TICKS = 20;
    /**
     * Keyed by player UUID. Nothing removes an entry, so each player who has
     * collected an egg keeps one for the life of the process.
     */
    private static final Map<UUID, Long> EGG_COOLDOWN = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only act at the END phase.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player == null || player.m_9236_() == null) return;
        int level = AlphaProgress.get(player);
        if (level <= 0) return;
        // Level 1 effects are handled on the server only.
        if (!player.m_9236_().m_5776_() && level >= 1) {
            tickLevelOne(player);
        }
        // This runs on both sides. On the client the level comes from the synced mirror, so water
        // walk stays off there until the first sync arrives.
        if (level >= 2) {
            AlphaWaterWalk.tick(player);
        }
    }

    private static void tickLevelOne(Player player) {
        // Continuously strip the two blocked effects.
        player.m_21195_(MobEffects.f_19610_);
        player.m_21195_(MobEffects.f_216964_);
        // Keep the infinite effect present; only re-apply when it is missing
        // or no longer infinite.
        if (player.f_19797_ % NIGHT_VISION_INTERVAL != 0) return;
        MobEffectInstance current = player.m_21124_(MobEffects.f_19611_);
        if (current != null && current.m_267577_()) return;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_,
                -1, 0, false, false, false)); // infinite, not ambient, no particles, no icon
    }

    /** Denies the two blocked effects from being applied at all. */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // DENY stops the two effects from being added. tickLevelOne's per-tick strip handles
        // effects that were already present before level 1 was reached.
        if (!(event.getEntity() instanceof Player player)) return;
        if (AlphaProgress.get(player) < 1) return;
        MobEffect effect = event.getEffectInstance().m_19544_();
        if (effect == MobEffects.f_19610_ || effect == MobEffects.f_216964_) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        int level = AlphaProgress.get(player);
        if (level < 2) return;

        DamageSource src = event.getSource();
        // Level 2+: damage of the tagged type or the listed type is canceled outright.
        if (src.m_269533_(DamageTypeTags.f_268581_) || src.m_276093_(DamageTypes.f_268612_)) {
            // This cancel comes before the attacker lookup, so it also covers sources that have no
            // attacker.
            event.setCanceled(true);
            return;
        }
        // The remaining checks depend on the attacker.
        Entity attacker = src.m_7639_();
        // When the source has no attacking entity, the level 4 and level 6 rules never apply.
        if (attacker == null) return;

        // Level 4+: undead attackers don't hurt the player during the day.
        if (level >= 4 && isDayUndeadAttacker(player, attacker)) {
            event.setCanceled(true);
            return;
        }
        // Level 6+: neutral mobs don't hurt the player.
        if (level >= 6 && attacker instanceof NeutralMob) {
            event.setCanceled(true);
            return;
        }
    }

    private static boolean isDayUndeadAttacker(Player player, Entity attacker) {
        // The day test comes first, so phantoms are also let through at night.
        if (!player.m_9236_().m_46461_()) return false;
        // Phantoms count regardless of their mob type.
        if (attacker instanceof Phantom) return true;
        if (attacker instanceof LivingEntity le) {
            // Non-living attackers fall through to false.
            return le.m_6336_() == MobType.f_21641_;
        }
        return false;
    }

    // --- Level 3: bone meal is applied without being consumed ---
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack stack = event.getItemStack();
        // The item is checked first, so the progress lookup only runs for that one item.
        if (!stack.m_150930_(Items.f_42499_)) return;
        Player player = event.getEntity();
        if (AlphaProgress.get(player) < 3) return;
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof BonemealableBlock fertilizeable)) return;
        // The client-side flag is passed through so that each side runs the same target check. The DENY
        // below is then reached on both sides.
        if (!fertilizeable.m_7370_(level, pos, state, level.m_5776_())) return; // respect vanilla target check
        // Stop the normal item use so the held stack is not consumed.
        event.setUseItem(Event.Result.DENY);

        // Server only: apply bone meal with a copy of the held stack.
        if (event.getSide() != LogicalSide.SERVER) return;
        // The bone meal call works on a copy, so nothing it does to its stack argument changes the
        // held stack.
        ItemStack single = stack.m_41777_();
        if (BoneMealItem.m_40627_(single, level, pos)) {
            // The particles are only sent when the bone meal call returned true.
            level.m_46796_(1505, pos, 0); // bone meal growth particles and sound
        }
    }

    // --- Level 5: interacting with a chicken gives an egg (once per cooldown) ---
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Chicken chicken)) return;
        Player player = event.getEntity();
        if (AlphaProgress.get(player) < 5) return;
        // Only the server goes on, so the cooldown map and the inventory change happen once per
        // interaction.
        if (player.m_9236_().m_5776_()) return;
        if (!event.getItemStack().m_41619_()) return; // only with an empty hand
        long now = player.m_9236_().m_46467_();
        Long last = EGG_COOLDOWN.get(player.m_20148_());
        // Cooldown is counted in level game-time ticks. With last = 100, the next egg is allowed
        // at now = 120, since 20 is not less than 20. If now is below last, the difference is
        // negative and eggs stay blocked until time catches up.
        if (last != null && now - last < EGG_COOLDOWN_TICKS) return;
        // The timestamp is stored before the egg is handed out.
        EGG_COOLDOWN.put(player.m_20148_(), now);
        ItemStack egg = new ItemStack(Items.f_42521_);
        // If the inventory has no room, the egg is dropped instead.
        if (!player.m_150109_().m_36054_(egg)) {
            player.m_36176_(egg, false);
        }
        chicken.m_5496_(SoundEvents.f_11752_, 1.0F, 1.0F);
        player.m_21011_(event.getHand(), true);
    }
}
