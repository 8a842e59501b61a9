/*
 * Kills a living target outright with a custom damage type, either for a player or for a servant
 * acting on behalf of an owner who may be null. Both entry points resolve part entities to their
 * root, skip client-side, removed or dying targets, build a DamageSource and pass it to kill. If a
 * non-player target survives that, kill queues a PendingKill in the shared static list. The
 * server-tick handler drains that list once entries fall due, killing again and force-removing any
 * target still present. The health data accessor is resolved by reflection once, on first use, and
 * then cached.
 */
package com.l.ahalo.punishment;

import com.l.ahalo.AHalo;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * 神罚核心：让目标既没有血量，又无法把血量拉回去。
 *
 * 处决时对目标依次：
 * 1. 清空无敌帧 {@code f_19802_}，并把吸收值归零。
 * 2. 直写同步 DataParameter DATA_HEALTH_ID 把血量清零；无法反射取到时退回普通 setHealth。
 * 3. 记录击杀归属。
 * 4. 调用 {@link LivingEntity#m_6667_(DamageSource)} 走正常死亡流程。
 *
 * 若目标（玩家除外）未被立即移除，则在 {@link #CONFIRM_DELAY_TICKS} 拍后复验（见 {@link #onServerTick}）：
 * 目标仍在时再次处决，并用 {@link Entity#m_142687_(Entity.RemovalReason)}、
 * {@link Entity#m_142467_(Entity.RemovalReason)}、{@link Entity#m_146870_()} 逐级强制移除。
 */
@Mod.EventBusSubscriber(modid = "a_halo")
public final class DivinePunishmentHelper {

    /** 自定义的“神罚”伤害类型 ResourceKey。 */
    public static final ResourceKey<DamageType> DIVINE_PUNISHMENT = ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("a_halo", "divine_punishment")
    );

    /** LivingEntity.DATA_HEALTH_ID —— 用来直写血量同步存储（解析失败时为 null）。 */
    private static EntityDataAccessor<Float> dataHealthId = null;
    /**
     * This flag is kept apart from dataHealthId because null is a valid cached result: once the
     * flag is set, a failed lookup is never retried.
     */
    private static boolean dataHealthIdResolved = false;

    /**
     * Resolves only on the first call. Every later call returns the cached accessor, or the cached
     * null.
     */
    private static EntityDataAccessor<Float> healthAccessor() {
        if (!dataHealthIdResolved) {
            dataHealthIdResolved = true;
            dataHealthId = resolveHealthAccessor();
        }
        return dataHealthId;
    }

    /** 待复验的处决列表（每次处决未被立即移除时往里塞一条；复验后自清理）。 */
    private static final List<PendingKill> PENDING_KILLS = new ArrayList<>();

    /** 处决后到复验之间的延迟（单位 tick）。 */
    private static final int CONFIRM_DELAY_TICKS = 25;
    /** 登记后超过此拍数仍未到期的复验直接丢弃（单位 tick）。 */
    private static final int MAX_PENDING_AGE_TICKS = 200;

    private DivinePunishmentHelper() {
    }

    // ------------------------------------------------------------------
    // 公共入口
    // ------------------------------------------------------------------

    /**
     * 对指定目标施以“玩家神罚”。
     */
    public static void smiteByPlayer(Player player, LivingEntity target) {
        // Hitting one part of a multipart entity resolves to its living parent, so the whole
        // parent is punished. A root that is not living yields null and ends the call.
        LivingEntity root = rootOf(target);
        // Returns early for a null root or on the client side. Targets already
        // removed or dying are left alone, so no lightning spawns for them.
        if (root == null || root.m_9236_().f_46443_) return;
        if (root.m_213877_() || root.m_21224_()) return;

        // The lightning spawns only after all checks pass, and before the kill.
        spawnVisualLightning(root);
        // 以玩家自身为直接/因果来源
        DamageSource source = createSource(root.m_9236_(), DIVINE_PUNISHMENT, player, player);
        // The player fills every role here: direct source, causing source and both kill-credit
        // slots.
        kill(root, source, /* killCreditPlayer= */ player, /* killCreditMob= */ player);
    }

    /**
     * 仆从神罚：由仆从对目标施以神罚。
     *
     * @param owner        主人玩家（仅用于击杀归属，可为 null）。
     * @param servant      负责输出伤害的仆从实体。
     * @param target       被神罚的实体。
     */
    public static void smiteForServant(@Nullable Player owner, LivingEntity servant, LivingEntity target) {
        LivingEntity root = rootOf(target);
        if (root == null || root.m_9236_().f_46443_) return;
        // 不对仆从自身施罚
        if (root == servant) return;
        if (root.m_213877_() || root.m_21224_()) return;

        // 以按仆从派生的 FakePlayer 作为因果来源；取不到时回退为仆从本身
        Player fakePlayer = getFakePlayerFor(servant);
        // The fake player for a given servant is the same each time, so its position is moved to
        // the servant's on every smite, before it becomes the source's causing entity.
        if (fakePlayer != null) {
            fakePlayer.m_6034_(servant.m_20185_(), servant.m_20186_(), servant.m_20189_());
        }

        // The servant is always the direct entity. The causing entity is the fake player, or the
        // servant itself when no fake player could be made outside a ServerLevel.
        DamageSource source = createSource(root.m_9236_(), DIVINE_PUNISHMENT, servant,
                fakePlayer != null ? fakePlayer : servant);
        // With a null owner no player credit is recorded, but the servant still gets mob credit.
        kill(root, source, owner, servant);
    }

    // ------------------------------------------------------------------
    // 核心：四重打击（血=0，不回，必死）
    // ------------------------------------------------------------------

    private static void kill(LivingEntity target, DamageSource source,
                             @Nullable Player killCreditPlayer,
                             LivingEntity killCreditMob) {
        // 清空无敌帧
        target.f_19802_ = 0;

        // ★ 1. 吸收值归零
        target.m_7911_(0.0F);

        // ★★ 2. 直写同步 DataParameter，避免 setHealth 被重写拦截
        forceSetHealth(target, 0.0F);

        // ★★★ 3. 记录击杀归属
        if (killCreditPlayer != null) {
            target.m_6598_(killCreditPlayer);
        }
        // Mob credit is set on every kill, even when no player credit was given. Both are recorded
        // before the death call below.
        target.m_6703_(killCreditMob);

        // ★★★★ 4. 走原版死亡流程
        target.m_6667_(source);

        // A target still present after the death flow gets a second pass. It is queued only when
        // it is in a ServerLevel. A dead player stays in the level on the death screen, so players
        // are not queued.
        if (!target.m_213877_() && !(target instanceof Player)) {
            // 未被立即移除时，排队延迟复验
            scheduleConfirmation(target, source);
        }
    }

    // ------------------------------------------------------------------
    // 小工具
    // ------------------------------------------------------------------

    /** 向上解析到根实体（PartEntity → 其父实体）；根不是 LivingEntity 时返回 null。 */
    @Nullable
    public static LivingEntity rootOf(Entity entity) {
        Entity current = entity;
        // 最多 10 层，防止链式嵌套（PartEntity 套 PartEntity）
        for (int depth = 0; depth < 10 && current instanceof PartEntity<?> part; depth++) {
            current = part.getParent();
        }
        // A null argument or a non-living root returns null. For example, a part whose parent is a
        // mob returns the mob after one hop. A chain deeper than ten hops stops at the tenth
        // parent and returns it only if that parent is living.
        return current instanceof LivingEntity living ? living : null;
    }

    /** 直写血量 DataParameter，绕过 setHealth；解析不出时退回 setHealth。 */
    public static void forceSetHealth(LivingEntity entity, float health) {
        EntityDataAccessor<Float> accessor = healthAccessor();
        if (accessor != null) {
            entity.m_20088_().m_135381_(accessor, health);
        } else {
            // This path is used only when healthAccessor cached null, so an overridden setHealth
            // may change what actually happens.
            entity.m_21153_(health);
        }
    }

    /** 按仆从 UUID 派生一个稳定不变的 FakePlayer；不在服务端世界时返回 null。 */
    @Nullable
    public static Player getFakePlayerFor(LivingEntity servant) {
        if (!(servant.m_9236_() instanceof ServerLevel serverLevel)) return null;
        // A name-based UUID is built from a fixed prefix plus the servant's UUID, so the same
        // servant maps to the same UUID on every call and FakePlayerFactory is asked for the same
        // profile.
        UUID fakeUUID = UUID.nameUUIDFromBytes(("a_halo:divine:" + servant.m_20148_()).getBytes(StandardCharsets.UTF_8));
        // The profile name is taken from the servant's name text.
        GameProfile profile = new GameProfile(fakeUUID, servant.m_7755_().getString());
        return FakePlayerFactory.get(serverLevel, profile);
    }

    private static DamageSource createSource(Level level, ResourceKey<DamageType> key, Entity direct, Entity causing) {
        // The damage type holder is looked up through this level's registry access for the given
        // key.
        Holder<DamageType> holder = level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key);
        // direct 为直接来源，causing 为因果来源
        return new DamageSource(holder, direct, causing);
    }

    private static void spawnVisualLightning(LivingEntity target) {
        if (!(target.m_9236_() instanceof ServerLevel serverLevel)) return;
        LightningBolt bolt = EntityType.f_20465_.m_20615_(serverLevel);
        // If the entity type cannot create a bolt, nothing is spawned and the kill still goes
        // ahead.
        if (bolt == null) return;

        bolt.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        // 仅视觉效果
        bolt.m_20874_(true);
        serverLevel.m_7967_(bolt);
    }

    /**
     * 解析 LivingEntity.DATA_HEALTH_ID：
     * 1. 先尝试 mojang 名 {@code DATA_HEALTH_ID}；
     * 2. 失败就尝试 SRG 名 {@code f_20961_}；
     * 3. 都失败返回 null，{@link #forceSetHealth} 自动退回 setHealth。
     */
    private static EntityDataAccessor<Float> resolveHealthAccessor() {
        try {
            // The field is static, so no instance is passed. An exception from this lookup drops
            // into the outer catch, which tries the field name f_20961_ next.
            EntityDataAccessor<Float> accessor = ObfuscationReflectionHelper.getPrivateValue(
                    LivingEntity.class, null, "DATA_HEALTH_ID");
            AHalo.LOGGER.info("[a_halo] LivingEntity.DATA_HEALTH_ID 以 mojang 名解析成功，神罚将直写同步血量");
            return accessor;
        } catch (Exception e) {
            try {
                Field field = LivingEntity.class.getDeclaredField("f_20961_");
                field.setAccessible(true);
                @SuppressWarnings("unchecked")
                EntityDataAccessor<Float> accessor = (EntityDataAccessor<Float>) field.get(null);
                AHalo.LOGGER.info("[a_halo] LivingEntity.DATA_HEALTH_ID 以 SRG 名 f_20961_ 解析成功，神罚将直写同步血量");
                return accessor;
            } catch (Exception e1) {
                AHalo.LOGGER.warn("[a_halo] 拿不到 LivingEntity.DATA_HEALTH_ID（mojang 名与 SRG 名 f_20961_ 都失败），神罚退回普通 setHealth（可能被重写拦截）", e1);
                // healthAccessor caches this null, so the warning is logged only once per run.
                return null;
            }
        }
    }

    // ------------------------------------------------------------------
    // 延迟复验
    // ------------------------------------------------------------------

    private static void scheduleConfirmation(LivingEntity target, DamageSource source) {
        if (!(target.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Both ticks are stored: an entry registered at game time 1000 falls due at 1025.
        long now = serverLevel.m_46467_();
        PENDING_KILLS.add(new PendingKill(serverLevel, target.m_19879_(), target.m_20148_(),
                source, now + CONFIRM_DELAY_TICKS, now));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // PENDING_KILLS is private, and in this class only scheduleConfirmation adds to it and
        // this handler removes from it. The handler acts once per server tick, in the END phase.
        if (event.phase != TickEvent.Phase.END || PENDING_KILLS.isEmpty()) return;

        // An explicit iterator lets entries be removed while the list is being walked.
        Iterator<PendingKill> it = PENDING_KILLS.iterator();
        while (it.hasNext()) {
            PendingKill pending = it.next();
            if (pending.level.m_7654_() == null) {
                // 世界已不属于运行中的服务器，取消复验
                it.remove();
                continue;
            }
            // Each entry is compared with its own level's time, since the level is stored per
            // entry.
            long now = pending.level.m_46467_();
            if (now < pending.dueTick) {
                // 尚未到期；登记过久则丢弃
                if (now - pending.registeredTick > MAX_PENDING_AGE_TICKS) {
                    it.remove();
                }
                continue;
            }
            // 已到期，复验
            it.remove();

            // The due entry has already been dropped, so it is checked once only. The id lookup
            // may find nothing, find an entity already removed, or find another entity that took
            // over the id, and each case is skipped.
            Entity entity = pending.level.m_6815_(pending.entityId);
            if (entity == null) continue;
            if (entity.m_213877_()) continue;
            // id 可能复用，校验 UUID
            if (!entity.m_20148_().equals(pending.entityUuid)) continue;

            hardRemove(entity, pending);
        }
    }

    /** 保底：再次处决，随后以 KILLED 为原因逐级强制移除实体。 */
    private static void hardRemove(Entity entity, PendingKill pending) {
        // A living entity gets its invulnerability time cleared, its health set to zero and its
        // death replayed with the stored source before removal. Any other entity goes straight to
        // removal.
        if (entity instanceof LivingEntity living) {
            living.f_19802_ = 0;
            forceSetHealth(living, 0.0F);
            living.m_6667_(pending.source);
        }
        // 先标记移除；仍在则调用 remove；最后兜底 discard。
        entity.m_142687_(Entity.RemovalReason.KILLED);
        // Each later removal step runs only if the one before left the entity present.
        if (!entity.m_213877_()) {
            entity.m_142467_(Entity.RemovalReason.KILLED);
        }
        if (!entity.m_213877_()) {
            entity.m_146870_();
        }
        // This is logged on every hardRemove, whatever the outcome. For a non-living entity,
        // health shows as -1 and the dying flag as false.
        AHalo.LOGGER.warn("[a_halo] 神罚目标未能正常死亡，已升级到硬移除：{} (id={}, 维度={}, 剩余血量={}, 濒死={})",
                entity.m_6095_(),
                entity.m_19879_(),
                pending.level.m_46472_().m_135782_(),
                entity instanceof LivingEntity remaining ? remaining.m_21223_() : -1.0F,
                entity instanceof LivingEntity dying && dying.m_21224_());
    }

    /**
     * An immutable record of one queued check: the level, the id and UUID used to find the entity
     * again, the source to replay, and the due and registration game times.
     */
    private static final class PendingKill {
        private final ServerLevel level;
        private final int entityId;
        private final UUID entityUuid;
        private final DamageSource source;
        private final long dueTick;
        private final long registeredTick;

        private PendingKill(ServerLevel level, int entityId, UUID entityUuid,
                            DamageSource source, long dueTick, long registeredTick) {
            this.level = level;
            this.entityId = entityId;
            this.entityUuid = entityUuid;
            this.source = source;
            this.dueTick = dueTick;
            this.registeredTick = registeredTick;
        }
    }
}
