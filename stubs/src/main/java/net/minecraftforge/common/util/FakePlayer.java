// Stand-in for Forge 1.20.1.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
  public FakePlayer(ServerLevel level, GameProfile profile) { super(level, profile); }

  @Override
  public void m_5661_(Component message, boolean actionBar) {}
}
