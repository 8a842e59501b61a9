/*
 * Static-only helper with a private constructor; it forwards to a single Screen query.
 */
package com.l.ahalo.client;

import net.minecraft.client.gui.screens.Screen;

/** 客户端仅类：判断 Shift 是否按下。 */
public final class ClientShiftState {

    private ClientShiftState() {}

    public static boolean isShiftDown() {
        return Screen.m_96638_();
    }
}
