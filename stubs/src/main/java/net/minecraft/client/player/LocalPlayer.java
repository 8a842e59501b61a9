// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemCooldowns;

public class LocalPlayer extends Player {
  public final ServerPlayer serverPlayer;

  public LocalPlayer(ServerPlayer serverPlayer) {
    super(serverPlayer.m_284548_().clientView(), serverPlayer.getGameProfile());
    this.serverPlayer = serverPlayer;
  }

  /** Takes the server player's level, position and movement, as the client would be told them. */
  public void sync() {
    level = serverPlayer.m_284548_().clientView();
    m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
    m_20334_(serverPlayer.m_20184_().f_82479_, serverPlayer.m_20184_().f_82480_, serverPlayer.m_20184_().f_82481_);
    m_6853_(serverPlayer.onGround());
    f_19789_ = serverPlayer.f_19789_;
  }

  @Override
  public Inventory m_150109_() { return serverPlayer.m_150109_(); }

  @Override
  public ItemCooldowns m_36335_() { return serverPlayer.m_36335_(); }

  @Override
  public Abilities m_150110_() { return serverPlayer.m_150110_(); }

  @Override
  public boolean m_6144_() { return serverPlayer.m_6144_(); }

  @Override
  public void m_5661_(Component message, boolean actionBar) {
    // Prints the message instead of showing it in chat or on the action bar.
    standin.Game.print("[client" + (actionBar ? " action bar] " : " chat] ") + message.getString());
  }

  @Override
  protected void aiStep() { f_19797_++; }
}
