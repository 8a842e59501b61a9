/*
 * Defines two Forge config specs and the accessors the rest of the mod uses. The server spec holds
 * stage AOE ranges and attack rates, forced targets, upgrade materials, divine punishment pairs,
 * the search radius and a debug flag. The client spec holds attribute caps. Three string lists are
 * copied into HashSets on first use, and the divine punishment lines are parsed once into an
 * item-to-entity-types map. All four caches are kept until clearCache() resets them, so they go
 * stale if the config changes without that call. register() hands both specs to the mod loading
 * context.
 */
package com.l.ahalo.config;

import com.l.ahalo.AHalo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * a_halo 配置类
 * 包括 AOE 伤害和强制目标配置
 */
public class AHaloConfig {

    // ===== Forge 配置规范 =====
    public static final ForgeConfigSpec SERVER_SPEC;
    public static final ForgeConfigSpec CLIENT_SPEC;

    // ===== AOE 攻击范围 =====
    public static final ForgeConfigSpec.DoubleValue STAGE1_AOE_RANGE;
    public static final ForgeConfigSpec.DoubleValue STAGE2_AOE_RANGE;
    public static final ForgeConfigSpec.DoubleValue STAGE3_AOE_RANGE;

    // ===== 攻击速度（次/秒）=====
    public static final ForgeConfigSpec.DoubleValue STAGE1_SPEED;
    public static final ForgeConfigSpec.DoubleValue STAGE2_SPEED;
    public static final ForgeConfigSpec.DoubleValue STAGE3_SPEED;

    // ===== 强制目标 =====
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FORCE_TARGETS;

    // ===== 升级材料 =====
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> UPGRADE_MATERIAL_1_TO_2;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> UPGRADE_MATERIAL_2_TO_3;

    // ===== 神罚物品 → 实体映射 =====
    // 每行一条，空格/冒号分隔：
    //   minecraft:nether_star:minecraft:wither_skeleton
    //   nether_star:wither_skeleton            ← 自动补 minecraft:
    //   minecraft:nether_star:crone
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DIVINE_PUNISHMENT_PAIRS;
    // 右键神罚时向外搜索最近目标的半径（格）
    public static final ForgeConfigSpec.DoubleValue DIVINE_PUNISHMENT_SEARCH_RANGE;
    // 调试：右键未命中目标时提示方圆与附近实体的注册 id（用于修正映射）
    public static final ForgeConfigSpec.BooleanValue DIVINE_PUNISHMENT_DEBUG;

    // ===== 属性上限（客户端）=====
    public static final ForgeConfigSpec.DoubleValue MAX_STEP;
    public static final ForgeConfigSpec.DoubleValue MAX_SPEED;
    public static final ForgeConfigSpec.DoubleValue MAX_SWIM;
    public static final ForgeConfigSpec.DoubleValue MINING_SPEED;

    // ===== 缓存 =====
    private static Set<String> forceTargetSet = null;
    private static Set<String> upgrade1to2Set = null;
    private static Set<String> upgrade2to3Set = null;
    private static Map<Item, List<EntityType<?>>> divinePunishmentMap = null;

    static {
        // Every server entry must be defined on this builder before SERVER_SPEC is built below;
        // entries defined after build() would not belong to the spec.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Forge corrects values outside the given range; for example stage1AoeRange defaults to 8
        // blocks and accepts 2 to 256.
        STAGE1_AOE_RANGE = builder
            .comment("Range in blocks for stage 1 AOE attack.")
            .defineInRange("stage1AoeRange", 8.0, 2.0, 256.0);

        STAGE2_AOE_RANGE = builder
            .comment("Range in blocks for stage 2 AOE attack.")
            .defineInRange("stage2AoeRange", 16.0, 2.0, 256.0);

        STAGE3_AOE_RANGE = builder
            .comment("Range in blocks for stage 3 AOE attack.")
            .defineInRange("stage3AoeRange", 32.0, 2.0, 256.0);

        // Rates are attacks per second, so the stage 3 default of 4.0 allows at most one attack
        // every 0.25 seconds.
        STAGE1_SPEED = builder
            .comment("Max attacks per second for Stage 1.")
            .defineInRange("stage1Speed", 1.0, 0.1, 20.0);

        STAGE2_SPEED = builder
            .comment("Max attacks per second for Stage 2.")
            .defineInRange("stage2Speed", 2.5, 0.1, 20.0);

        STAGE3_SPEED = builder
            .comment("Max attacks per second for Stage 3.")
            .defineInRange("stage3Speed", 4.0, 0.1, 20.0);

        // The validator only requires a colon, so an entry without a namespace such as wither is
        // rejected, while any namespaced string passes even if no such entity exists.
        FORCE_TARGETS = builder
            .comment("Entities that will always be attacked regardless of aggro.")
            .defineListAllowEmpty("forceTargets",
                List.of("minecraft:wither"),
                obj -> obj instanceof String s && s.contains(":"));

        UPGRADE_MATERIAL_1_TO_2 = builder
            .comment("Items that can be combined with stage1 charm to upgrade to stage2.")
            .defineListAllowEmpty("upgradeMaterial1to2",
                List.of("minecraft:nether_star"),
                obj -> obj instanceof String s && s.contains(":"));

        UPGRADE_MATERIAL_2_TO_3 = builder
            .comment("Items that can be combined with stage2 charm to upgrade to stage3.")
            .defineListAllowEmpty("upgradeMaterial2to3",
                List.of("minecraft:dragon_egg"),
                obj -> obj instanceof String s && s.contains(":"));

        // Unlike the other lists, any non-blank string is accepted here; format errors only show
        // up later, when buildDivinePunishmentMap logs and skips the line.
        DIVINE_PUNISHMENT_PAIRS = builder
            .comment("Divine punishment pairs, one per line: <item id>:<entity id>.",
                     "Example: minecraft:nether_star:minecraft:wither_skeleton (or short form nether_star:wither_skeleton).",
                     "Pair separators '=', '->', full-width '：' and a plain space are also accepted,",
                     "e.g. \"faded_conquest_2:keyof_pestilence goety:crone\".",
                     "An item may appear on multiple lines to smite several entity types; duplicates of the exact same pair are ignored.",
                     "While wearing a_halo, paired items show a dark red tooltip;",
                     "right-clicking the paired entity type with the item smites it (instant kill).")
            .defineListAllowEmpty("divinePunishmentPairs",
                List.of("minecraft:nether_star:minecraft:wither_skeleton"),
                obj -> obj instanceof String s && !s.isBlank());

        // The radius is bounded to 1 through 64 blocks, with a default of 16.
        DIVINE_PUNISHMENT_SEARCH_RANGE = builder
            .comment("Search radius (blocks) for divine punishment: right-clicking with a paired item",
                     "smites the nearest matching entity within this range of the player.",
                     "The search ignores walls.")
            .defineInRange("divinePunishmentSearchRange", 16.0, 1.0, 64.0);

        DIVINE_PUNISHMENT_DEBUG = builder
            .comment("Debug mode for divine punishment: when true, right-clicking with a paired item",
                     "that finds no target prints the search radius and the real registry ids",
                     "of nearby entities to the player. Useful to find the true entity id.",
                     "The smitten message is always shown and is not part of debug mode.")
            .define("divinePunishmentDebug", false);

        SERVER_SPEC = builder.build();

        // ===== 客户端配置（属性上限）=====
        ForgeConfigSpec.Builder clientBuilder = new ForgeConfigSpec.Builder();

        // A separate builder keeps the attribute caps in their own spec, which register() attaches
        // as a CLIENT config.
        MAX_STEP = clientBuilder
            .comment("Maximum step height (client-side).")
            .defineInRange("maxStep", 1.0, 0.0, 10.0);

        MAX_SPEED = clientBuilder
            .comment("Maximum movement speed (client-side).")
            .defineInRange("maxSpeed", 0.2, 0.0, 10.0);

        MAX_SWIM = clientBuilder
            .comment("Maximum swim speed (client-side).")
            .defineInRange("maxSwim", 3.0, 0.0, 20.0);

        MINING_SPEED = clientBuilder
            .comment("Maximum mining speed (client-side).")
            .defineInRange("miningSpeed", 20.0, 1.0, 100.0);

        CLIENT_SPEC = clientBuilder.build();
    }

    // ===== 缓存方法 =====

    public static Set<String> getForceTargets() {
        // The set is built from the list on the first call and then reused, so later edits to
        // forceTargets are not seen until clearCache(). The cached set itself is returned, so a
        // caller that modifies it changes what every later caller sees.
        if (forceTargetSet == null) {
            forceTargetSet = new HashSet<>(FORCE_TARGETS.get());
        }
        return forceTargetSet;
    }

    public static Set<String> getUpgrade1to2Items() {
        // Same lazy copy and sharing rules as getForceTargets, for the stage 1 to 2 materials.
        if (upgrade1to2Set == null) {
            upgrade1to2Set = new HashSet<>(UPGRADE_MATERIAL_1_TO_2.get());
        }
        return upgrade1to2Set;
    }

    public static Set<String> getUpgrade2to3Items() {
        // Same lazy copy and sharing rules as getForceTargets, for the stage 2 to 3 materials.
        if (upgrade2to3Set == null) {
            upgrade2to3Set = new HashSet<>(UPGRADE_MATERIAL_2_TO_3.get());
        }
        return upgrade2to3Set;
    }

    /** 取某物品配置的神罚目标实体类型列表（多条映射同一物品时返回全部）；未配置则返回 null。 */
    public static List<EntityType<?>> getDivinePunishmentTargets(Item item) {
        // A null item short-circuits, and an unmapped item also gives null because HashMap.get
        // returns null for absent keys, so callers must check for null in both cases.
        if (item == null) return null;
        return getDivinePunishmentMap().get(item);
    }

    /** 取神罚映射表（物品 → 实体类型列表，一对多）；解析并缓存 config 行。空/无效行被跳过并记日志。 */
    public static Map<Item, List<EntityType<?>>> getDivinePunishmentMap() {
        // The first call parses every line and queries the registries; the map is then reused
        // until clearCache().
        if (divinePunishmentMap == null) {
            divinePunishmentMap = buildDivinePunishmentMap();
        }
        return divinePunishmentMap;
    }

    /**
     * Each line is split by parseDivinePunishmentPair and then both ids are looked up in the Forge
     * item and entity type registries. A line that fails either step is logged and skipped without
     * stopping the others. Example: nether_star:wither_skeleton maps minecraft:nether_star to
     * [minecraft:wither_skeleton].
     */
    private static Map<Item, List<EntityType<?>>> buildDivinePunishmentMap() {
        Map<Item, List<EntityType<?>>> map = new HashMap<>();
        for (String raw : DIVINE_PUNISHMENT_PAIRS.get()) {
            String[] pair = parseDivinePunishmentPair(raw);
            if (pair == null) {
                AHalo.LOGGER.warn("[a_halo] 神罚映射无法解析，已跳过这一行：\"{}\"", raw);
                continue;
            }
            ResourceLocation itemRl = ResourceLocation.m_135820_(pair[0]);
            ResourceLocation entityRl = ResourceLocation.m_135820_(pair[1]);
            // When m_135820_ yields null the lookup is skipped and the value stays null, so the
            // check below rejects the line.
            Item item = itemRl != null ? ForgeRegistries.ITEMS.getValue(itemRl) : null;
            EntityType<?> type = entityRl != null ? ForgeRegistries.ENTITY_TYPES.getValue(entityRl) : null;
            if (item == null || type == null) {
                AHalo.LOGGER.warn("[a_halo] 神罚映射里的 id 不存在（物品=\"{}\"，生物=\"{}\"），已跳过这一行：\"{}\"",
                    pair[0], pair[1], raw);
                continue;
            }
            // computeIfAbsent creates the list on an item's first line, so several lines for one
            // item gather into one list in config order, and contains() drops an entity already
            // listed for that item.
            List<EntityType<?>> list = map.computeIfAbsent(item, k -> new ArrayList<>());
            if (!list.contains(type)) list.add(type);   // 去掉完全重复的行
        }
        // The summary shows each item with its targets joined by a slash, e.g.
        // minecraft:nether_star => minecraft:wither_skeleton, and a question mark where the
        // registry returns no key.
        if (map.isEmpty()) {
            AHalo.LOGGER.info("[a_halo] 神罚映射为空：divinePunishmentPairs 里没有可用的行");
        } else {
            StringJoiner summary = new StringJoiner("; ");
            for (Map.Entry<Item, List<EntityType<?>>> e : map.entrySet()) {
                StringJoiner targets = new StringJoiner("/");
                for (EntityType<?> et : e.getValue()) {
                    ResourceLocation rl = ForgeRegistries.ENTITY_TYPES.getKey(et);
                    targets.add(rl != null ? rl.toString() : "?");
                }
                ResourceLocation ikey = ForgeRegistries.ITEMS.getKey(e.getKey());
                summary.add((ikey != null ? ikey.toString() : "?") + " => " + targets);
            }
            AHalo.LOGGER.info("[a_halo] 神罚映射构建完成（{} 个物品）：{}", map.size(), summary);
        }
        return map;
    }

    /** 把一行映射拆成 {物品id, 实体id}；自动补 minecraft:；找不到有效拆分返回 null。 */
    private static String[] parseDivinePunishmentPair(String raw) {
        // Three forms are tried in order and the first that applies decides: explicit separator,
        // then a single space, then counting colon-separated parts.
        String line = raw.trim();
        if (line.isEmpty()) return null;

        // 1) 显式分隔符：item -> entity / item：entity / item=entity（取最靠前的，后面整段是实体 id）
        String[] seps = {"->", "：", "="};
        // The earliest separator across all three kinds wins. For a:b=c->d the equals sign at
        // index 3 comes before the arrow at 5, which gives item a:b and entity c->d.
        int sepIdx = -1;
        int sepLen = 0;
        for (String sep : seps) {
            int i = line.indexOf(sep);
            if (i >= 0 && (sepIdx < 0 || i < sepIdx)) { sepIdx = i; sepLen = sep.length(); }
        }
        if (sepIdx >= 0) {
            String itemId = line.substring(0, sepIdx).trim();
            String entityId = line.substring(sepIdx + sepLen).trim();
            // Once an explicit separator is found the split is final: an empty side returns null
            // without trying the space or colon forms.
            return itemId.isEmpty() || entityId.isEmpty() ? null : new String[]{itemId, entityId};
        }

        // 2) 空格分隔：item entity（如 "faded_conquest_2:keyof_pestilence goety:crone"）
        int sp = line.indexOf(' ');
        // Only the first space splits the line. If either side fails to give a location, the line
        // falls through to the colon rules with the space still inside it.
        if (sp >= 0) {
            String itemId = line.substring(0, sp).trim();
            String entityId = line.substring(sp + 1).trim();
            if (ResourceLocation.m_135820_(itemId) != null && ResourceLocation.m_135820_(entityId) != null) {
                return new String[]{itemId, entityId};
            }
        }

        // 3) 仅冒号（无分隔符的简写）：按段数推断；三段时两种拆法里只有恰好一种
        //    能在注册表中同时找到物品和实体，才采用那一种。
        String[] parts = line.split(":");
        // Two parts, as in nether_star:wither_skeleton, get minecraft: on both ids. Four parts, as
        // in modA:x:modB:y, join parts 0–1 and 2–3. Any other count returns null. String.split
        // drops trailing empty parts, so a:b: counts as two parts.
        switch (parts.length) {
            case 2:
                return new String[]{"minecraft:" + parts[0].trim(), "minecraft:" + parts[1].trim()};
            // Three parts are ambiguous: minecraft:nether_star:crone could mean item
            // minecraft:nether_star with entity minecraft:crone (optA), or item
            // minecraft:minecraft with entity nether_star:crone (optB). Both are checked against
            // the registries, and a split is used only if exactly one of them resolves.
            case 3: {
                String[] optA = {parts[0].trim() + ":" + parts[1].trim(), "minecraft:" + parts[2].trim()}; // a:b + minecraft:c
                String[] optB = {"minecraft:" + parts[0].trim(), parts[1].trim() + ":" + parts[2].trim()}; // minecraft:a + b:c
                boolean aOk = resolvesInRegistries(optA);
                boolean bOk = resolvesInRegistries(optB);
                if (aOk != bOk) return aOk ? optA : optB;
                return null; // 都成功 = 有歧义，或都失败 = 无效：交给警告日志，别瞎配
            }
            case 4:
                return new String[]{parts[0].trim() + ":" + parts[1].trim(), parts[2].trim() + ":" + parts[3].trim()};
            default:
                return null;
        }
    }

    /**
     * Requires both strings to give non-null locations and both registry lookups to return
     * non-null before a three-part split counts as resolving.
     */
    private static boolean resolvesInRegistries(String[] pair) {
        ResourceLocation iRl = ResourceLocation.m_135820_(pair[0]);
        ResourceLocation eRl = ResourceLocation.m_135820_(pair[1]);
        return iRl != null && eRl != null
            && ForgeRegistries.ITEMS.getValue(iRl) != null
            && ForgeRegistries.ENTITY_TYPES.getValue(eRl) != null;
    }

    /**
     * Resets all four caches together; the next getter call rebuilds each one from the current
     * config values.
     */
    public static void clearCache() {
        forceTargetSet = null;
        upgrade1to2Set = null;
        upgrade2to3Set = null;
        divinePunishmentMap = null;
    }

    // ===== 属性值 =====
    public static double getMaxStep() { return MAX_STEP.get(); }
    public static double getMaxSpeed() { return MAX_SPEED.get(); }
    public static double getMaxSwim() { return MAX_SWIM.get(); }
    public static double getMiningSpeed() { return MINING_SPEED.get(); }

    // ===== 注册 =====
    public static void register() {
        // Both specs are handed to the active mod's loading context, so Forge loads them as
        // separate SERVER and CLIENT config files.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SERVER_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC);
    }
}
