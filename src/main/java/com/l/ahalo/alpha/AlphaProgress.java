package com.l.ahalo.alpha;

import com.l.ahalo.capability.HaloCapability;
import com.l.ahalo.capability.IHaloState;
import com.l.ahalo.network.ModNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Unified read path for the Alpha Halo integer level (0-7).
 * <p>
 * On the server the level is stored both as a persistent NBT integer
 * ({@link AlphaTag}) and in the halo capability. On the client, reads consult
 * a synced mirror filled by {@link #acceptClientSync(UUID, int)}.
 */
public final class AlphaProgress {

    /** Client-side mirror, keyed by player UUID. */
    private static final Map<UUID, Integer> CLIENT_PROGRESS = new ConcurrentHashMap<>();

    /**
     * This class is static-only.
     */
    private AlphaProgress() {}

    /**
     * @return current Alpha progress in [0, 7]:
     *         - On server: max(persistent NBT, capability), or the capability alone
     *           when no tag is present.
     *         - On client: synced mirror, defaults to 0 before sync arrives.
     */
    public static int get(Player player) {
        if (player == null) return 0;
        Level level = player.m_9236_();
        if (level == null) return 0;

        if (level.m_5776_()) {
            // Returns 0 until acceptClientSync has been called for this UUID, so all level-gated
            // client logic stays off until then.
            return CLIENT_PROGRESS.getOrDefault(player.m_20148_(), 0);
        }

        return serverValue(player);
    }

    private static int serverValue(Player player) {
        int fromTag = AlphaTag.read(player);
        int fromCap = HaloCapability.getAlphaProgress(player);
        // An ABSENT tag must not enter the max, because -1 would lose to any capability value
        // anyway. This keeps "no tag" distinct from a stored 0.
        if (fromTag == AlphaTag.ABSENT) return fromCap;
        // With max, either store can raise the result, but lowering it requires writing both. add
        // and reconcile always write both.
        return Math.max(fromTag, fromCap);
    }

    /** Has the player reached at least {@code level}? Handles client/server reads. */
    public static boolean atLeast(Player player, int level) {
        return get(player) >= level;
    }

    /** Server: write a resolved level to NBT + capability + sync to client. */
    public static int add(ServerPlayer player, int amount) {
        // Clamped to 0-7. For example, 6 + 3 resolves to 7 and 2 + (-5) resolves to 0.
        int resolved = Mth.m_14045_(serverValue(player) + amount, 0, IHaloState.MAX_ALPHA_PROGRESS);
        AlphaTag.write(player, resolved);
        HaloCapability.setAlphaProgress(player, resolved);
        // The sync is sent even when the resolved value is unchanged.
        ModNetwork.syncTo(player); // always
        return resolved;
    }

    /**
     * Server: write the resolved level back to both the NBT tag and the
     * capability so they agree.
     *
     * @return the resolved level, or 0 on the client
     */
    public static int reconcile(Player player) {
        if (player == null) return 0;
        Level level = player.m_9236_();
        if (level == null || level.m_5776_()) return 0;
        // Unlike add, reconcile does not sync to the client.
        int resolved = serverValue(player);
        AlphaTag.write(player, resolved);
        HaloCapability.setAlphaProgress(player, resolved);
        return resolved;
    }

    /** Is the player at the terminal Level 7? */
    public static boolean isMax(Player player) {
        return get(player) >= IHaloState.MAX_ALPHA_PROGRESS;
    }

    /** Client: accept a sync packet from the server. */
    public static void acceptClientSync(UUID playerId, int level) {
        if (playerId == null) return;
        // Clamped so the mirror stays within the same 0-7 range as the server.
        CLIENT_PROGRESS.put(playerId, Mth.m_14045_(level, 0, IHaloState.MAX_ALPHA_PROGRESS));
    }
}
