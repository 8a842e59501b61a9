/*
 * Shows the roll book held in one hand as a centred panel of numbered names, with a delete mark on
 * each row, and sends a removal request when a row's mark is left-clicked. It keeps no copy of the
 * list: each frame and each click reads the entries again from the stack now in that hand. A
 * delete only sends the entry's uuid over ModNetwork and plays a sound; the list shown changes
 * only when the stack in hand changes. Drawing, clicking and hovering all find rows with the same
 * geometry through isOverX.
 */
package com.l.ahalo.client.gui;

import com.l.ahalo.Item.RollBookItem;
import com.l.ahalo.network.ModNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** 点名册界面：展示名单（最多 13 条），允许逐条删除。 */
public class RollBookScreen extends Screen {

    private static final int PANEL_W = 180;
    private static final int ROW_H = 12;
    private static final int ROWS_TOP = 26;
    /**
     * Header, then one row per allowed entry, then a 16-pixel footer: for 13 entries that is 26 +
     * 13 * 12 + 16 = 198 pixels.
     */
    private static final int PANEL_H = ROWS_TOP + RollBookItem.MAX_ENTRIES * ROW_H + 16;

    /**
     * The hand the book is read from; it is also sent with each removal request.
     */
    private final InteractionHand hand;

    public RollBookScreen(InteractionHand hand) {
        super(Component.m_237115_("gui.a_halo.roll_book.title"));
        this.hand = hand;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private int left() {
        // Not clamped, so a window narrower than 180 pixels gives a negative left edge.
        return (this.f_96543_ - PANEL_W) / 2;
    }

    private int top() {
        // Centred, but never closer than 4 pixels to the top. For a 150-pixel-high window, (150 -
        // 198) / 2 = -24 becomes 4, and the panel runs off the bottom instead.
        return Math.max(4, (this.f_96544_ - PANEL_H) / 2);
    }

    private ItemStack book() {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft == null ? null : minecraft.f_91074_;
        // The empty stack stands for "no book": there is no local player, or that hand holds no
        // roll book, and entries() then returns an empty list.
        if (player == null) return ItemStack.f_41583_;
        ItemStack stack = player.m_21120_(this.hand);
        return stack.m_41720_() instanceof RollBookItem ? stack : ItemStack.f_41583_;
    }

    private List<RollBookItem.Entry> entries() {
        ItemStack stack = book();
        return stack.m_41619_() ? List.of() : RollBookItem.getEntries(stack);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int left = left();
        int top = top();

        // 面板底板 + 边框
        graphics.m_280509_(left, top, left + PANEL_W, top + PANEL_H, 0xE0140C22);
        graphics.m_280509_(left, top, left + PANEL_W, top + 1, 0xFF7B5EA7);
        graphics.m_280509_(left, top + PANEL_H - 1, left + PANEL_W, top + PANEL_H, 0xFF7B5EA7);
        graphics.m_280509_(left, top, left + 1, top + PANEL_H, 0xFF7B5EA7);
        graphics.m_280509_(left + PANEL_W - 1, top, left + PANEL_W, top + PANEL_H, 0xFF7B5EA7);

        // Read once per frame and used for both the rows and the hover hint, so the two always
        // agree.
        List<RollBookItem.Entry> entries = entries();
        graphics.m_280653_(this.f_96547_, this.f_96539_, left + PANEL_W / 2, top + 6, 0xFFD8BFD8);
        graphics.m_280430_(this.f_96547_,
            Component.m_237110_("gui.a_halo.roll_book.count", entries.size(), RollBookItem.MAX_ENTRIES),
            left + 8, top + 17, 0xFF9E9E9E);

        if (entries.isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.a_halo.roll_book.empty"),
                left + PANEL_W / 2, top + ROWS_TOP + 40, 0xFF7A6E86);
        } else {
            for (int i = 0; i < entries.size(); i++) {
                // Rows sit ROWS_TOP + i * 12 pixels below the panel top; for example, the third
                // row (i = 2) starts at top + 50.
                int rowY = top + ROWS_TOP + i * ROW_H;
                RollBookItem.Entry entry = entries.get(i);
                // 行底纹（奇偶交替）
                if (i % 2 == 0) graphics.m_280509_(left + 2, rowY, left + PANEL_W - 2, rowY + ROW_H, 0x30FFFFFF);
                graphics.m_280488_(this.f_96547_, (i + 1) + ".", left + 8, rowY + 2, 0xFF8E7AA6);
                // The name is cut to PANEL_W - 56 = 124 pixels wide.
                String name = this.f_96547_.m_92834_(entry.name(), PANEL_W - 56);
                graphics.m_280488_(this.f_96547_, name, left + 26, rowY + 2, 0xFFEDE7F6);
                // 「×」删除按钮（右对齐）
                boolean hoveringX = isOverX(mouseX, mouseY, left, rowY);
                // The mark is drawn at PANEL_W - 16, while its hit box in isOverX starts at
                // PANEL_W - 18 and is 12 pixels wide, so the box reaches a little past the glyph
                // on both sides.
                graphics.m_280488_(this.f_96547_, "×", left + PANEL_W - 16, rowY + 2,
                    hoveringX ? 0xFFFF5555 : 0xFF9C8CB0);
            }
        }

        // 底部提示
        graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.a_halo.roll_book.hint"),
            left + PANEL_W / 2, top + PANEL_H - 13, 0xFF6E6480);
        // 悬停「×」时显示删除提示
        int hoveredRow = hoveredRow(mouseX, mouseY, entries.size());
        // hoveredRow only returns indices below entries.size(), so this get stays in range.
        if (hoveredRow >= 0) {
            graphics.m_280557_(this.f_96547_,
                Component.m_237110_("gui.a_halo.roll_book.delete_hint", entries.get(hoveredRow).name()),
                mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 can delete; every other button goes straight to the parent handler.
        if (button == 0) {
            List<RollBookItem.Entry> entries = entries();
            int left = left();
            int top = top();
            for (int i = 0; i < entries.size(); i++) {
                // Uses the same row position as drawing. The first matching row wins and the click
                // is consumed, so a click sends at most one removal.
                if (isOverX(mouseX, mouseY, left, top + ROWS_TOP + i * ROW_H)) {
                    // Sends the entry's uuid together with the hand, not the row number.
                    ModNetwork.sendRollBookRemove(this.hand, entries.get(i).uuid());
                    Minecraft.m_91087_().m_91106_()
                        .m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * The box covers x from left + 162 up to, but not including, left + 174, and one full row in
     * height. Both right and bottom edges are exclusive, so two neighbouring rows can never both
     * match.
     */
    private static boolean isOverX(double mouseX, double mouseY, int left, int rowY) {
        int x = left + PANEL_W - 18;
        return mouseX >= x && mouseX < x + 12 && mouseY >= rowY && mouseY < rowY + ROW_H;
    }

    /**
     * Linear scan that returns the first row whose delete mark is under the mouse, or -1. The
     * count passed in must be the size of the list the caller later indexes.
     */
    private int hoveredRow(double mouseX, double mouseY, int count) {
        int left = left();
        int top = top();
        for (int i = 0; i < count; i++) {
            if (isOverX(mouseX, mouseY, left, top + ROWS_TOP + i * ROW_H)) return i;
        }
        return -1;
    }
}
