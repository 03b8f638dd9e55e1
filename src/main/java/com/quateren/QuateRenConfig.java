/*
 * Declares two integer entries in the common config file quateren-common.toml, each with a
 * validator that accepts only a fixed set of values. Listeners on the mod's event bus, for both
 * the first load and later reloads, copy the validated values into QuateRen's static fields.
 */
package com.quateren;

import java.util.Set;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * common 配置：控制 QuateRen 的背包叠加上限。
 *
 * <p>两个独立的取值：
 * <ul>
 *   <li>{@link #STACK_LIMIT} — 普通可堆叠物品（natural max &gt; 1）的单格
 *       堆叠上限。限定为 128 / 256 / 512 / 1024 中的一个。
 *   <li>{@link #UNSTACKABLE_LIMIT} — 原版不可堆叠物品（工具/武器/盔甲/附魔书/空潜影盒/
 *       床/药水/马铠等）的单格堆叠上限，限定为 2 / 4 / 8 / 16 / 32。
 * </ul>
 *
 * <p>不在允许集合内的值会被重置为默认值。
 */
public class QuateRenConfig {
    /**
     * Membership is checked exactly, so any value outside these four fails validation.
     */
    private static final Set<Integer> ALLOWED_LIMITS = Set.of(128, 256, 512, 1024);
    /** 不可堆叠物品的取值集合（2 的幂，≤ 32）。 */
    private static final Set<Integer> ALLOWED_UNSTACKABLE_LIMITS = Set.of(2, 4, 8, 16, 32);

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The validator rejects both non-Integer values and values outside the set. As the entry's
     * comment says, a rejected value is replaced by the default given here.
     */
    private static final ModConfigSpec.ConfigValue<Integer> STACK_LIMIT = BUILDER
            .comment(
                    "旅行者背包单格堆叠上限（普通可堆叠物品），只允许 128 / 256 / 512 / 1024",
                    "修改后重启游戏生效。正在使用的存档中已存在的堆叠不会被拆分，",
                    "但调低后无法继续放入超过新上限的数量。填其他数值会被重置为 512。")
            .define("stackLimit", QuateRen.DEFAULT_STACK_LIMIT,
                    o -> o instanceof Integer i && ALLOWED_LIMITS.contains(i));

    private static final ModConfigSpec.ConfigValue<Integer> UNSTACKABLE_LIMIT = BUILDER
            .comment(
                    "原版不可堆叠物品（工具、武器、盔甲、附魔书、空潜影盒、床、药水、",
                    "马铠、奶桶、远程武器、不死图腾等）在背包内的堆叠上限，",
                    "只允许 2 / 4 / 8 / 16 / 32。填其他数值会被重置为 2。",
                    "注意：只有物品和组件完全一致才会合并（例如同耐久度的同款工具）；",
                    "带不同附魔/损耗的物品不会混在一起。")
            .define("unstackableLimit", QuateRen.DEFAULT_UNSTACKABLE_LIMIT,
                    o -> o instanceof Integer i && ALLOWED_UNSTACKABLE_LIMITS.contains(i));

    /**
     * Must stay after both define calls, because build() only includes the entries defined before
     * it.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    public static void register(final ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, SPEC, "quateren-common.toml");
        // Registering the class rather than an instance subscribes its static @SubscribeEvent
        // methods.
        container.getEventBus().register(QuateRenConfig.class);
    }

    /** 配置首次加载：写入字段到静态状态，供 Mixin 与 {@link QuateRen#limitForNatural} 读取。 */
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent.Loading event) {
        sync(event);
    }

    /** 配置重载：同样同步到静态状态。 */
    @SubscribeEvent
    public static void onReload(final ModConfigEvent.Reloading event) {
        sync(event);
    }

    /** 仅当事件属于本 mod 的 common 配置时同步。 */
    private static void sync(final ModConfigEvent event) {
        // Skips any config event whose spec is not this SPEC.
        if (event.getConfig().getSpec() != SPEC) return;
        // These values have already passed the validators, so only members of the allowed sets
        // reach QuateRen.
        QuateRen.setStackLimit(STACK_LIMIT.get());
        QuateRen.setUnstackableLimit(UNSTACKABLE_LIMIT.get());
    }
}
