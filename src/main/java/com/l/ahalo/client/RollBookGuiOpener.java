/*
 * Replaces the client's current screen with a roll book screen bound to the given hand; the class
 * has no instances and keeps no state.
 */
package com.l.ahalo.client;

import com.l.ahalo.client.gui.RollBookScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;

/** 仅客户端调用：在客户端打开点名册界面。 */
public final class RollBookGuiOpener {

    private RollBookGuiOpener() {}

    public static void open(InteractionHand hand) {
        Minecraft.m_91087_().m_91152_(new RollBookScreen(hand));
    }
}
