// Stand-in for Curios' inventory: an entity's slot types from data/*/curios/entities/*.json, which items a slot takes from
// data/curios/tags/items/<slot>.json (the generic "curio" slot takes any item), equip hooks and slot modifiers; saved as a capability.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.SlotAttribute;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

@Mod.EventBusSubscriber(modid = "curios")
public class CuriosInventory implements ICuriosItemHandler, ICapabilitySerializable<CompoundTag> {
  public static final Capability<ICuriosItemHandler> INVENTORY = CapabilityManager.get(new CapabilityToken<>() {});
  private static final ResourceLocation KEY = new ResourceLocation("curios", "inventory");
  private static Map<ResourceLocation, Set<String>> entitySlots;
  private static final Map<String, Set<String>> slotItems = new HashMap<>();

  private final LivingEntity owner;
  private final Map<String, Slots> slots = new LinkedHashMap<>();
  private final LazyOptional<ICuriosItemHandler> self = LazyOptional.of(() -> this);

  private CuriosInventory(LivingEntity owner, Set<String> types) {
    this.owner = owner;
    types.forEach(t -> slots.put(t, new Slots()));
  }

  /** The slots of one type: one base slot, plus grown ones, plus slot modifiers. */
  public static final class Slots implements ICurioStacksHandler {
    int grown;
    final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    public final List<ItemStack> stacks = new ArrayList<>(List.of(ItemStack.f_41583_));

    @Override
    public int getSlots() {
      double extra = modifiers.values().stream().mapToDouble(AttributeModifier::getAmount).sum();
      // The base is always one slot here, where Curios takes a slot type's base size from its
      // data.
      return Math.max(0, 1 + grown + (int) extra);
    }
  }

  private static synchronized Set<String> slotTypes(Entity entity) {
    if (entitySlots == null) {
      entitySlots = new HashMap<>();
      for (URL url : Resources.find("data", "[^/]+/curios/entities/.+\\.json").values()) {
        JsonObject json = Resources.readJson(url);
        for (JsonElement e : json.getAsJsonArray("entities")) {
          Set<String> set = entitySlots.computeIfAbsent(new ResourceLocation(e.getAsString()), k -> new LinkedHashSet<>());
          json.getAsJsonArray("slots").forEach(s -> set.add(s.getAsString()));
        }
      }
      Resources.find("data", "curios/tags/items/.+\\.json").forEach((key, url) -> {
        Set<String> items = slotItems.computeIfAbsent(Resources.idOf(key, "tags/items").getPath(), k -> new LinkedHashSet<>());
        // Only plain item ids in "values" can match; a "#" tag entry is kept as text and matches
        // no item, whereas Minecraft's tag loading includes that tag's items.
        Resources.readJson(url).getAsJsonArray("values").forEach(v -> items.add(v.getAsString()));
      });
    }
    return entitySlots.getOrDefault(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()), Set.of());
  }

  @SubscribeEvent
  public static void attach(AttachCapabilitiesEvent<Entity> event) {
    if (event.getObject() instanceof LocalPlayer local) {
      // the client is shown the server player's curios
      event.addCapability(KEY, new ICapabilityProvider() {
        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
          return cap == INVENTORY ? local.serverPlayer.getCapability(cap, side) : LazyOptional.empty();
        }
      });
    } else if (event.getObject() instanceof LivingEntity living && !slotTypes(living).isEmpty()) {
      event.addCapability(KEY, new CuriosInventory(living, slotTypes(living)));
    }
  }

  public static CuriosInventory of(LivingEntity entity) {
    return (CuriosInventory) entity.getCapability(INVENTORY).resolve().orElse(null);
  }

  /** What the entity's slots hold, as text. */
  public static String describe(LivingEntity entity) {
    CuriosInventory inv = of(entity);
    if (inv == null) return "no curios";
    StringBuilder sb = new StringBuilder();
    inv.slots.forEach((id, s) -> sb.append(sb.length() > 0 ? "; " : "").append(id).append(' ').append(s.getSlots())
        .append(" slot(s) ").append(s.stacks));
    return sb.toString();
  }

  @Override
  public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
    return cap == INVENTORY ? self.cast() : LazyOptional.empty();
  }

  @Override
  public Optional<ICurioStacksHandler> getStacksHandler(String identifier) { return Optional.ofNullable(slots.get(identifier)); }

  @Override
  public void growSlotType(String identifier, int amount) {
    Slots s = slots.get(identifier);
    if (s == null) return;
    s.grown += amount;
    resize(identifier);
  }

  @Override
  public Optional<SlotResult> findFirstCurio(Item item) {
    for (Map.Entry<String, Slots> e : slots.entrySet()) {
      List<ItemStack> stacks = e.getValue().stacks;
      for (int i = 0; i < stacks.size(); i++) {
        if (stacks.get(i).m_150930_(item)) {
          return Optional.of(new SlotResult(new SlotContext(e.getKey(), owner, i, false, true), stacks.get(i)));
        }
      }
    }
    return Optional.empty();
  }

  /** Puts one of the stack in the first free slot of the type. @return why not, or null when worn */
  public String equip(String identifier, ItemStack stack) {
    Slots s = slots.get(identifier);
    if (s == null) return "no '" + identifier + "' slot";
    Set<String> allowed = slotItems.getOrDefault(identifier, Set.of());
    if (!identifier.equals("curio") && !allowed.contains(String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())))) {
      return stack.m_41720_() + " does not go in a '" + identifier + "' slot";
    }
    int free = -1;
    for (int i = 0; i < s.stacks.size() && free < 0; i++) if (s.stacks.get(i).m_41619_()) free = i;
    if (free < 0) return "no free '" + identifier + "' slot";
    SlotContext ctx = new SlotContext(identifier, owner, free, false, true);
    if (stack.m_41720_() instanceof ICurioItem curio && !curio.canEquip(ctx, stack)) return "cannot be worn by " + owner.m_5446_().getString();
    ItemStack one = stack.m_41777_();
    one.setCount(1);
    stack.m_41774_(1);
    setStack(identifier, free, one);
    return null;
  }

  /** Takes off what is in the slot, or empty. */
  public ItemStack unequip(String identifier, int index) {
    Slots s = slots.get(identifier);
    if (s == null || index >= s.stacks.size()) return ItemStack.f_41583_;
    ItemStack old = s.stacks.get(index);
    setStack(identifier, index, ItemStack.f_41583_);
    return old;
  }

  /** Fits the list to the slot count; what stood in a slot that went is taken off and dropped. */
  private void resize(String identifier) {
    Slots s = slots.get(identifier);
    while (s.stacks.size() < s.getSlots()) s.stacks.add(ItemStack.f_41583_);
    while (s.stacks.size() > s.getSlots()) {
      int last = s.stacks.size() - 1;
      ItemStack gone = s.stacks.get(last);
      if (gone.m_41619_()) {
        s.stacks.remove(last);
        continue;
      }
      setStack(identifier, last, ItemStack.f_41583_);
      ItemEntity item = EntityType.ITEM.m_20615_(owner.m_9236_());
      item.setItem(gone);
      item.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
      owner.m_9236_().m_7967_(item);
    }
  }

  private void setStack(String identifier, int index, ItemStack stack) {
    Slots s = slots.get(identifier);
    ItemStack old = s.stacks.get(index);
    SlotContext ctx = new SlotContext(identifier, owner, index, false, true);
    UUID uuid = UUID.nameUUIDFromBytes((identifier + index).getBytes(StandardCharsets.UTF_8));
    s.stacks.set(index, stack);
    if (old.m_41720_() instanceof ICurioItem curio) {
      curio.onUnequip(ctx, stack, old);
      modify(curio.getAttributeModifiers(ctx, uuid, old).entries(), false);
    }
    if (stack.m_41720_() instanceof ICurioItem curio) {
      curio.onEquip(ctx, old, stack);
      modify(curio.getAttributeModifiers(ctx, uuid, stack).entries(), true);
    }
  }

  private void modify(java.util.Collection<Map.Entry<Attribute, AttributeModifier>> entries, boolean add) {
    for (Map.Entry<Attribute, AttributeModifier> e : entries) {
      if (!(e.getKey() instanceof SlotAttribute attr) || !slots.containsKey(attr.getIdentifier())) continue;
      Slots target = slots.get(attr.getIdentifier());
      if (add) target.modifiers.put(e.getValue().getId(), e.getValue());
      else target.modifiers.remove(e.getValue().getId());
      resize(attr.getIdentifier());
    }
  }

  @Override
  public CompoundTag serializeNBT() {
    CompoundTag tag = new CompoundTag();
    slots.forEach((id, s) -> {
      CompoundTag t = new CompoundTag();
      t.m_128405_("Grown", s.grown);
      ListTag stacks = new ListTag();
      for (ItemStack stack : s.stacks) stacks.add(stack.save());
      t.m_128365_("Stacks", stacks);
      tag.m_128365_(id, t);
    });
    return tag;
  }

  @Override
  public void deserializeNBT(CompoundTag tag) {
    slots.forEach((id, s) -> {
      CompoundTag t = tag.m_128469_(id);
      s.grown = t.m_128451_("Grown");
      resize(id);
      ListTag stacks = t.m_128437_("Stacks", 10);
      for (int i = 0; i < stacks.size() && i < s.stacks.size(); i++) {
        ItemStack stack = ItemStack.of(stacks.m_128728_(i));
        if (!stack.m_41619_()) setStack(id, i, stack);
      }
    });
  }
}
