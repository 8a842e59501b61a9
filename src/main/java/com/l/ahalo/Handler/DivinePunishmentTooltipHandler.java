/*
 * Client-side tooltip handler that adds two lines to configured items, but only while the local
 * player wears the halo: a fixed line and one naming every configured target type.
 * isLocalPlayerWearingHalo reads the Curios inventory and is also used by the interaction
 * handler's client-side checks.
 */
package com.l.ahalo.Handler;

import com.l.ahalo.config.AHaloConfig;
import com.l.ahalo.init.ModItem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

/** 在配置为天罚物品的 tooltip 末尾追加两行天罚说明，仅对佩戴 halo 的本地玩家可见。 */
@Mod.EventBusSubscriber(modid = "a_halo", value = Dist.CLIENT)
public final class DivinePunishmentTooltipHandler {

  private DivinePunishmentTooltipHandler() {
  }

  @SubscribeEvent
  public static void onItemTooltip(ItemTooltipEvent event) {
    // 未佩戴 halo → 完全看不到这些 tooltip
    if (!isLocalPlayerWearingHalo()) {
      return;
    }
    Item item = event.getItemStack().m_41720_();
    List<EntityType<?>> types = AHaloConfig.getDivinePunishmentTargets(item);
    if (types == null) {
      return;
    }

    // 用分隔符拼接所有目标实体名
    MutableComponent names = Component.m_237115_(types.get(0).m_20675_());
    for (int i = 1; i < types.size(); i++) {
      names.m_7220_(Component.m_237115_("tooltip.a_halo.divine_punishment.separator"))
          .m_7220_(Component.m_237115_(types.get(i).m_20675_()));
    }

    List<Component> tooltip = event.getToolTip();
    tooltip.add(Component.m_237115_("tooltip.a_halo.divine_punishment.line1"));
    tooltip.add(Component.m_237110_("tooltip.a_halo.divine_punishment.line2", names));
  }

  /** 本地玩家是否佩戴 {@link ModItem#A_HALO} */
  public static boolean isLocalPlayerWearingHalo() {
    // Without a local player there is nothing to check, so the answer is false.
    Player player = Minecraft.m_91087_().f_91074_;
    if (player == null) return false;
    // An absent Curios inventory and an inventory without the halo both end in an empty Optional
    // and give false.
    return CuriosApi.getCuriosInventory(player)
        .resolve()
        .flatMap(inv -> inv.findFirstCurio(ModItem.A_HALO.get()))
        .isPresent();
  }
}
