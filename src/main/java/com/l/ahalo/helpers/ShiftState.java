/*
 * Shift-key query that common code can call on either side.
 */
package com.l.ahalo.helpers;

import com.l.ahalo.client.ClientShiftState;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/** 两端通用：客户端读 Shift 键，服务端恒为 false，且不在服务端加载客户端类。 */
public final class ShiftState {

    private ShiftState() {}

    public static boolean isShiftDown() {
        Boolean down = DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> ClientShiftState::isShiftDown);
        // unsafeCallWhenOn yields null off the client, and this check turns that null into false
        // before unboxing.
        return down != null && down;
    }
}
