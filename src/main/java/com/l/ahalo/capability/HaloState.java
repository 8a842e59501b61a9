/*
 * Plain in-memory holder for a player's two wearing flags and an alpha progress value held within
 * 0..MAX_ALPHA_PROGRESS. Only the alpha progress goes into NBT, under the AlphaProgress key. Both
 * flags start false and are never written, so a load leaves them as the live object has them.
 */
package com.l.ahalo.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;

public class HaloState implements IHaloState {

    private static final String TAG_ALPHA_PROGRESS = "AlphaProgress";

    private boolean wearingHalo;
    private boolean wearingWeight;
    private int alphaProgress;

    @Override
    public boolean isWearingHalo() {
        return wearingHalo;
    }

    @Override
    public void setWearingHalo(boolean wearing) {
        this.wearingHalo = wearing;
    }

    @Override
    public boolean isWearingWeight() {
        return wearingWeight;
    }

    @Override
    public void setWearingWeight(boolean wearing) {
        this.wearingWeight = wearing;
    }

    @Override
    public int getAlphaProgress() {
        return alphaProgress;
    }

    @Override
    public void setAlphaProgress(int progress) {
        // Every write, including loads from a tag, is clamped to
        // 0..MAX_ALPHA_PROGRESS.
        this.alphaProgress = Mth.m_14045_(progress, 0, IHaloState.MAX_ALPHA_PROGRESS);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_(TAG_ALPHA_PROGRESS, alphaProgress);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // A null tag, or one without the key, leaves the current value unchanged instead of
        // resetting it to 0; a stored 12 loads as 7.
        if (tag == null || !tag.m_128441_(TAG_ALPHA_PROGRESS)) return;
        setAlphaProgress(tag.m_128451_(TAG_ALPHA_PROGRESS));
    }
}
