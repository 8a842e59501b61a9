/*
 * Keeps the server-wide ServantPositionTracker in step with the entities listed in players' roll
 * books. Login, logout, dimension change, respawn and teleport events, plus a pass every
 * SYNC_INTERVAL_TICKS, scan a player's inventory. They mark every roll book entry's UUID as
 * tracked, and for entries with no stored position they search the loaded levels for the entity.
 * Join and leave events refresh the position of entities that are already tracked, and forget them
 * when they are killed or discarded. The periodic pass also refreshes stored positions for
 * entities still loaded in their recorded dimension. All handlers share the single tracker reached
 * through the server.
 */
package com.l.ahalo.rollbook;

import com.l.ahalo.Item.RollBookItem;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "a_halo")
public final class RollBookTrackerHandler {

    /**
     * Compared against the server tick count, so at 20 ticks per second the sync runs about every
     * five seconds.
     */
    private static final int SYNC_INTERVAL_TICKS = 100;

    private RollBookTrackerHandler() {}

    /**
     * Client-side and removed entities are ignored. Otherwise the entity is marked tracked and its
     * current position is stored.
     */
    public static void track(Entity entity) {
        if (entity.m_9236_().m_5776_() || entity.m_213877_()) return;
        if (entity.m_9236_() instanceof ServerLevel level) {
            ServantPositionTracker.get(level).update(entity);
        }
    }

    /**
     * Walks every inventory slot and reads the entries of each RollBookItem found. Tracking a UUID
     * first means later join and leave events will update it even if the entity is not loaded now.
     */
    public static void adoptRecordedServants(ServerPlayer player) {
        if (player.m_9236_().m_5776_()) return;
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ServantPositionTracker data = ServantPositionTracker.get(server);
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!(stack.m_41720_() instanceof RollBookItem)) continue;

            for (RollBookItem.Entry entry : RollBookItem.getEntries(stack)) {
                UUID uuid = entry.uuid();
                data.track(uuid);
                // The loaded levels are searched only when no position is known yet. Positions
                // that are already known are refreshed by the tick and by the join and leave
                // handlers instead.
                if (data.get(uuid) == null) {
                    Entity found = findLoaded(server, uuid);
                    if (found != null) data.update(found);
                }
            }
        }
    }

    @Nullable
    private static Entity findLoaded(MinecraftServer server, UUID uuid) {
        // Returns the first non-removed match in the server's level order, or null when the entity
        // is loaded nowhere.
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(uuid);
            if (entity != null && !entity.m_213877_()) return entity;
        }
        return null;
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            adoptRecordedServants(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            adoptRecordedServants(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            adoptRecordedServants(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            adoptRecordedServants(player);
        }
    }

    @SubscribeEvent
    public static void onEntityTeleport(EntityTeleportEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            adoptRecordedServants(player);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ServantPositionTracker data = ServantPositionTracker.get(level);
        UUID uuid = event.getEntity().m_20148_();
        // Joining alone never starts tracking. Only UUIDs already adopted from a roll book are
        // updated.
        if (!data.isTracked(uuid)) return;
        data.update(event.getEntity());
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Entity entity = event.getEntity();
        ServantPositionTracker data = ServantPositionTracker.get(level);
        UUID uuid = entity.m_20148_();
        if (!data.isTracked(uuid)) return;
        // Killed or discarded entities are dropped entirely. Other reasons, such as chunk
        // unloading or a dimension change, keep the entity and store its last position, so an
        // unloaded servant's whereabouts stay known.
        Entity.RemovalReason reason = entity.m_146911_();
        if (reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED) {
            data.remove(uuid);
        } else {
            data.update(entity);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase and only on tick counts divisible by 100. For example, tick
        // 200 runs the sync and tick 250 does not.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null || server.m_129921_() % SYNC_INTERVAL_TICKS != 0) return;

        ServantPositionTracker data = ServantPositionTracker.get(server);
        // Update positions for servants with a recorded position
        for (Map.Entry<UUID, ServantPositionTracker.Pos> entry : data.positions().entrySet()) {
            ResourceLocation dimLoc = entry.getValue().dimension();
            // Stored dimension ids that no longer resolve to a level give null and are skipped,
            // and their old position stays as it is.
            ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, dimLoc);
            ServerLevel level = server.m_129880_(dimKey);
            if (level == null) continue;
            Entity entity = level.m_8791_(entry.getKey());
            if (entity != null && !entity.m_213877_()) {
                data.update(entity);
            }
        }
        // Also adopt recorded servants from every online player's roll books
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            adoptRecordedServants(player);
        }
    }
}
