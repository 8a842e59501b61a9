package com.l.ahalo.alpha;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Alpha Halo L2 "water walk".
 * <p>
 * Finds the top water cell of the column at (or just below) the player's feet
 * and holds the player on its surface: the feet are stepped toward the surface,
 * vertical motion is cleared and the player is marked on-ground.
 */
public final class AlphaWaterWalk {

    /** How far above the surface the feet may be and still be held. */
    private static final double WINDOW_ABOVE = 0.4;
    /** How far below the surface the feet may be and still be held. */
    private static final double WINDOW_BELOW = 1.6;
    /** Maximum vertical correction per tick. */
    private static final double SNAP_STEP = 0.25;
    /**
     * This has two roles. Upward speed above it skips the tick, and a correction no larger than it
     * is not applied.
     */
    private static final double SNAP_EPSILON = 0.01;
    /** Below this vertical speed the player counts as falling. */
    private static final double FALLING_EPSILON = 0.02;
    /** Max steps to walk upward from the resolved water cell looking for the surface. */
    private static final int MAX_COLUMN_SCAN = 16;
    /** foot_y_on_floor = block_y + 1.0. */
    private static final double STAND_HEIGHT = 1.0;

    private AlphaWaterWalk() {}

    /**
     * Cheap eligibility test: not riding, not sneaking, not flying and not
     * under water.
     */
    public static boolean canStandOnWater(Player player) {
        if (player == null) return false;
        if (player.m_20159_()) return false;
        if (player.m_6144_()) return false;
        if (player.m_150110_().f_35935_) return false;
        if (player.m_5842_()) return false;
        return true;
    }

    public static void tick(Player player) {
        if (!AlphaProgress.atLeast(player, 2)) return;
        if (!canStandOnWater(player)) return;

        double surfaceY = standSurfaceY(player);
        // NaN means there is no water at the feet or in the block directly below.
        if (Double.isNaN(surfaceY)) return;

        Vec3 motion = player.m_20184_();
        // Upward motion (a jump, a push) is left alone.
        if (motion.f_82480_ > SNAP_EPSILON) return;

        double currentY = player.m_20186_();
        // A positive delta means the feet are below the surface. For a top cell at y=62 the
        // surface is 63.0: feet at 63.3 give -0.3 (held), feet at 61.5 give 1.5 (held), and feet
        // at 61.3 give 1.7 (skipped).
        double delta = surfaceY - currentY;
        // Out of the "stand" window - either too far above the surface or too
        // deep below it.
        if (delta < -WINDOW_ABOVE || delta > WINDOW_BELOW) return;

        // Step toward the surface when below it or while falling.
        boolean motionDescending = motion.f_82480_ < -FALLING_EPSILON;
        // If the feet are above the surface and not falling, the position is left alone. Vertical
        // motion is still zeroed below, so the player can hover up to 0.4 above the water.
        if (delta > 0 || motionDescending) {
            // Each tick moves at most 0.25. A delta of 1.5 takes 6 ticks to close, and a falling
            // player above the surface is pulled down by up to 0.25 per tick.
            double move = Mth.m_14008_(delta, -SNAP_STEP, SNAP_STEP);
            if (Math.abs(move) > SNAP_EPSILON) {
                player.m_6034_(player.m_20185_(), player.m_20186_() + move, player.m_20189_());
            }
        }

        // Cancel all vertical motion while standing. Horizontal preserved.
        player.m_20334_(motion.f_82479_, 0.0, motion.f_82481_);
        player.f_19789_ = 0.0F;
        // Mark on-ground so the player walks rather than swims.
        player.m_6853_(true);
    }

    /**
     * Walk the water column starting at the player's block position (or one
     * block below if that block has no water) and return the top water
     * cell's world Y plus {@link #STAND_HEIGHT}, or {@link Double#NaN} if
     * there is no water to stand on.
     * <p>
     * The upward scan is bounded by {@link #MAX_COLUMN_SCAN}.
     */
    private static double standSurfaceY(Player player) {
        Level level = player.m_9236_();
        BlockPos probe = player.m_20183_();
        // If the feet are not in water, check the block directly below.
        if (!level.m_6425_(probe).m_205070_(FluidTags.f_13131_)) {
            // Only one block down is probed. Feet two blocks above water give NaN.
            probe = probe.m_7495_();
            if (!level.m_6425_(probe).m_205070_(FluidTags.f_13131_)) return Double.NaN;
        }

        BlockPos cell = probe;
        // The scan stops at most 16 cells above the probe. With water from 62 up to 80, the cell
        // stops at 78 and the surface is 79.0, which the window check in tick then rejects.
        for (int i = 0; i < MAX_COLUMN_SCAN; i++) {
            BlockPos up = cell.m_7494_();
            if (!level.m_6425_(up).m_205070_(FluidTags.f_13131_)) break;
            cell = up;
        }
        // A top water cell at y=62 gives 63.0, the height of feet standing on that block.
        return cell.m_123342_() + STAND_HEIGHT;
    }
}
