package com.l.ahalo.alpha;

import com.l.ahalo.capability.IHaloState;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * Pure NBT encode/decode for the Alpha Halo progress integer, stored in the
 * player's persistent data under a mod-namespaced key.
 */
public final class AlphaTag {

    /** Mod-namespaced persistent-NBT key. */
    public static final String TAG_PROGRESS = "AHaloAlphaProgress";

    /** Sentinel: tag absent on this player. */
    public static final int ABSENT = -1;

    /**
     * This class is static-only.
     */
    private AlphaTag() {}

    /** Read the persisted level. Returns {@link #ABSENT} if no tag is present. */
    public static int read(Player player) {
        if (player == null) return ABSENT;
        CompoundTag nbt = player.getPersistentData();
        // Separating "missing" from a stored 0 is what lets serverValue fall back to the
        // capability alone.
        if (nbt == null || !nbt.m_128441_(TAG_PROGRESS)) return ABSENT;
        // An out-of-range stored value is clamped on read, so a stored -1 reads as 0 and never as
        // ABSENT.
        return Mth.m_14045_(nbt.m_128451_(TAG_PROGRESS), 0, IHaloState.MAX_ALPHA_PROGRESS);
    }

    /** Persist a level onto the player. */
    public static void write(Player player, int value) {
        if (player == null) return;
        // The value is clamped on write too, so the tag only ever holds 0-7 from this path.
        player.getPersistentData().m_128405_(TAG_PROGRESS, Mth.m_14045_(value, 0, IHaloState.MAX_ALPHA_PROGRESS));
    }
}
