// Stand-in for Minecraft 1.20.1.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
  /** What the player was shown, newest last. */
  public final List<String> messages = new ArrayList<>();
  /** The menu open for this player, as text, or null. */
  public String openedMenu;

  public ServerPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }

  public ServerLevel m_284548_() { return (ServerLevel) level; }

  @Override
  public void m_5661_(Component message, boolean actionBar) {
    // The message is recorded and printed; Minecraft sends it to the client in a packet.
    messages.add(message.getString());
    standin.Game.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
  }

  /**
   * Takes menu text; Minecraft's openMenu takes a MenuProvider and returns an OptionalInt.
   */
  public void openMenu(String menu) {
    openedMenu = menu;
    standin.Game.print("[menu] " + menu);
  }

  public void m_8999_(ServerLevel destination, double x, double y, double z, float yRot, float xRot) {
    ServerLevel from = m_284548_();
    this.yRot = yRot;
    this.xRot = xRot;
    if (destination == from) {
      m_6021_(x, y, z);
      return;
    }
    m_142467_(Entity.RemovalReason.CHANGED_DIMENSION);
    unsetRemoved();
    m_6034_(x, y, z);
    destination.m_7967_(this);
    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
  }
}
