/*
 * Keeps a maid's purchased extra curio slots when a film turns back into a maid. register() puts
 * the class's static handler on the Forge event bus. Each ToMaid event passes the film data's
 * ForgeData compound to ExtraCuriosItem.restoreLedger, which puts the ledger back on the new maid
 * and returns how many slots are owed. A positive count is queued with
 * ExtraCuriosHandler.scheduleRegrow, keyed by the maid's m_20148_ value.
 */
package com.l.ahalo.compat;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidAndItemTransformEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.l.ahalo.AHalo;
import com.l.ahalo.Handler.ExtraCuriosHandler;
import com.l.ahalo.Item.ExtraCuriosItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * touhou_little_maid 兼容：女仆从 film 复活时保留已购买的额外饰品槽位。
 *
 * <p>在 {@code MaidAndItemTransformEvent.ToMaid} 中，从 film 数据的 ForgeData 里读出
 * 额外槽位账本恢复到新女仆身上，并把需要重新长出的槽位数交给
 * {@link ExtraCuriosHandler} 排队处理。</p>
 */
public final class TlmMaidCompat {

    /** film 持久化数据的 NBT 子键。 */
    private static final String FORGE_DATA_KEY = "ForgeData";

    private TlmMaidCompat() { }

    /** 注册事件监听（总线注册用）。 */
    public static void register() {
        // Registering the class object rather than an instance subscribes only its static
        // @SubscribeEvent methods, which is why onFilmToMaid is static.
        MinecraftForge.EVENT_BUS.register(TlmMaidCompat.class);
        AHalo.LOGGER.info("[a_halo] touhou_little_maid present: resurrected maids keep purchased curio slots");
    }

    @SubscribeEvent
    public static void onFilmToMaid(MaidAndItemTransformEvent.ToMaid event) {
        EntityMaid maid = event.getMaid();
        CompoundTag data = event.getData();
        // With either value missing there is no maid or film data to restore into or from, so the
        // event passes through untouched.
        if (maid == null || data == null) return;
        // 从 film 的 ForgeData 恢复账本，返回仍需重新长出的已购槽位数
        int owed = ExtraCuriosItem.restoreLedger(maid, data.m_128469_(FORGE_DATA_KEY));
        // A count of zero or less means nothing is owed, so no regrow is queued and nothing is
        // logged.
        if (owed > 0) {
            ExtraCuriosHandler.scheduleRegrow(maid.m_20148_(), owed);
            AHalo.LOGGER.info("[a_halo] maid {} resurrected from film, {} purchased curio slot(s) queued for re-grow",
                maid.m_20148_(), owed);
        }
    }
}
