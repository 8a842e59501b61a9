/*
 * Static helpers that read and write a player's halo state through the HALO_STATE capability, so
 * callers never handle the optional. When a player has no such capability, reads fall back to
 * false or 0 and writes do nothing, so a caller cannot tell a missing state from a default one.
 */
package com.l.ahalo.capability;

import com.l.ahalo.init.ModCapability;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public class HaloCapability {
    public static boolean isWearingHalo(Player player) {
        return player.getCapability(ModCapability.HALO_STATE).map(IHaloState::isWearingHalo).orElse(false);
    }
    public static void setWearingHalo(Player player, boolean wearing) {
        player.getCapability(ModCapability.HALO_STATE).ifPresent(state -> state.setWearingHalo(wearing));
    }

    public static boolean isWearingWeight(Player player) {
        return player.getCapability(ModCapability.HALO_STATE).map(IHaloState::isWearingWeight).orElse(false);
    }
    public static void setWearingWeight(Player player, boolean wearing) {
        player.getCapability(ModCapability.HALO_STATE).ifPresent(state -> state.setWearingWeight(wearing));
    }

    public static int getAlphaProgress(Player player) {
        return player.getCapability(ModCapability.HALO_STATE).map(IHaloState::getAlphaProgress).orElse(0);
    }

    public static void setAlphaProgress(Player player, int progress) {
        player.getCapability(ModCapability.HALO_STATE).ifPresent(state -> state.setAlphaProgress(progress));
    }

    /**
     * The sum is clamped to 0..MAX_ALPHA_PROGRESS before it is stored. Returns
     * that value, or 0 without a halo state.
     */
    public static int addAlphaProgress(Player player, int delta) {
        return player.getCapability(ModCapability.HALO_STATE)
            .map(state -> {
                // Example: stored 5 with delta 4 gives 9, which becomes 7 and is stored; delta -9
                // from 5 gives 0. HaloState's setter clamps again to the same range, so the value
                // returned equals the one stored.
                int value = Mth.m_14045_(state.getAlphaProgress() + delta, 0, IHaloState.MAX_ALPHA_PROGRESS);
                state.setAlphaProgress(value);
                return value;
            })
            .orElse(0);
    }
}
