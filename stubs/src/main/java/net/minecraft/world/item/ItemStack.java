// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
  public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
  private final Item item;
  private int count;
  private CompoundTag tag;

  public ItemStack(Item item) { this(item, 1); }

  public ItemStack(Item item, int count) {
    this.item = item;
    this.count = count;
  }

  public Item m_41720_() { return m_41619_() ? Items.AIR : item; }

  public boolean m_41619_() { return item == null || item == Items.AIR || count <= 0; }

  public boolean m_150930_(Item other) { return m_41720_() == other; }

  public int getCount() { return m_41619_() ? 0 : count; }

  public void setCount(int count) { this.count = count; }

  public int getMaxStackSize() { return item == null ? 64 : item.getMaxStackSize(); }

  public void m_41774_(int amount) { count -= amount; }

  public ItemStack m_41777_() {
    if (m_41619_()) return f_41583_;
    ItemStack copy = new ItemStack(item, count);
    if (tag != null) copy.tag = tag.m_6426_();
    return copy;
  }

  public CompoundTag m_41783_() { return tag; }

  public CompoundTag m_41784_() {
    if (tag == null) tag = new CompoundTag();
    return tag;
  }

  public CompoundTag m_41737_(String key) {
    return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
  }

  public CompoundTag m_41698_(String key) {
    if (!m_41784_().m_128425_(key, 10)) tag.m_128365_(key, new CompoundTag());
    return tag.m_128469_(key);
  }

  public boolean m_41788_() { return m_41737_("display") != null && m_41737_("display").m_128441_("Name"); }

  public Component m_41786_() {
    return m_41788_() ? Component.m_237113_(m_41737_("display").m_128461_("Name")) : m_41720_().m_7626_(this);
  }

  public CompoundTag save() {
    CompoundTag out = new CompoundTag();
    out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
    // Count is stored as an int here, while Minecraft stores it as a byte.
    out.m_128405_("Count", count);
    if (tag != null) out.m_128365_("tag", tag.m_6426_());
    return out;
  }

  public static ItemStack of(CompoundTag saved) {
    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(saved.m_128461_("id")));
    if (item == null) return f_41583_;
    ItemStack stack = new ItemStack(item, saved.m_128451_("Count"));
    if (saved.m_128441_("tag")) stack.tag = saved.m_128469_("tag").m_6426_();
    return stack;
  }

  @Override
  public String toString() { return m_41619_() ? "empty" : getCount() + " " + m_41786_().getString() + " (" + item + ")"; }
}
