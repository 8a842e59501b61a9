/*
 * Contract for per-player halo state: two wearing flags, a bounded alpha progress and its NBT
 * form.
 */
package com.l.ahalo.capability;

import net.minecraft.nbt.CompoundTag;

public interface IHaloState {
    /**
     * Inclusive upper bound for alpha progress.
     */
    int MAX_ALPHA_PROGRESS = 7;
    boolean isWearingHalo();
    void setWearingHalo(boolean wearing);

    boolean isWearingWeight();
    void setWearingWeight(boolean wearing);

    int getAlphaProgress();
    void setAlphaProgress(int progress);

    CompoundTag serializeNBT();
    void deserializeNBT(CompoundTag tag);
}
