// Stand-in for Forge 1.20.1.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
  private static final Map<List<Object>, FakePlayer> PLAYERS = new HashMap<>();

  private FakePlayerFactory() {}

  public static FakePlayer get(ServerLevel level, GameProfile profile) {
    // Keyed by profile id only, while Forge keys by the whole profile.
    List<Object> key = List.<Object>of(level, profile.getId());
    return PLAYERS.computeIfAbsent(key, k -> new FakePlayer(level, profile));
  }
}
