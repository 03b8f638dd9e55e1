/*
 * Holds the two backpack stack limits that every other part reads, and maps an item to one of them
 * by its vanilla max stack size. QuateRenConfig's load and reload events write the limits through
 * the package-private setters. ItemStackHandlerMixin reads them through effectiveLimit and
 * limitForNatural. The constructor registers the config, logs the limits and, if the
 * quateren.selftest system property is set, runs a self-test that only logs its findings.
 */
package com.quateren;

import com.mojang.logging.LogUtils;

import java.util.Optional;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Traveler's Backpack 单格堆叠上限扩展。
 *
 * <p>普通可堆叠物品与原版不可堆叠物品各有一个背包内的单格上限，
 * 取值在 {@link QuateRenConfig} 里配置（默认 512 / 2）。
 *
 * <p>设置系统属性 {@code quateren.selftest} 时，启动时会运行一次自检。
 */
@Mod(QuateRen.MODID)
public class QuateRen {
    public static final String MODID = "quateren";

    public static final int DEFAULT_STACK_LIMIT = 512;
    /** 不可堆叠（natural max ≤ 1，如工具/盔甲）的默认背包堆叠上限。 */
    public static final int DEFAULT_UNSTACKABLE_LIMIT = 2;

    /**
     * Volatile because the config event thread writes these fields while other threads read them.
     * Readers see the latest value without locking.
     */
    private static volatile int stackLimit = DEFAULT_STACK_LIMIT;
    /** 当前不可堆叠物品的背包堆叠上限。 */
    private static volatile int unstackableLimit = DEFAULT_UNSTACKABLE_LIMIT;

    public static final Logger LOGGER = LogUtils.getLogger();

    public QuateRen(final ModContainer container) {
        QuateRenConfig.register(container);
        // Logs whatever the static fields hold at this point in construction.
        LOGGER.info("[QuateRen] Traveler's Backpack stack limits: {} (stackable) / {} (vanilla-unstackable)",
                getStackLimit(), getUnstackableLimit());
        // Any value of the property enables the test, because only its presence is checked.
        if (System.getProperty("quateren.selftest") != null) {
            runSelfTest();
        }
    }

    /** 当前生效的全局单格堆叠上限（可堆叠物品）。 */
    public static int getStackLimit() {
        return stackLimit;
    }

    /** 当前生效的不可堆叠物品单格堆叠上限。 */
    public static int getUnstackableLimit() {
        return unstackableLimit;
    }

    /** 内部入口：由配置的 load/reload 事件调用。 */
    static void setStackLimit(final int limit) {
        stackLimit = limit;
        LOGGER.info("[QuateRen] stack limit set to {}", limit);
    }

    /** 内部入口：由配置的 load/reload 事件调用。 */
    static void setUnstackableLimit(final int limit) {
        unstackableLimit = limit;
        LOGGER.info("[QuateRen] unstackable-item stack limit set to {}", limit);
    }

    /**
     * 根据物品原版 natural maxStackSize 返回其背包有效上限：
     * <ul>
     *   <li>natural ≤ 1 → {@link #getUnstackableLimit()}</li>
     *   <li>natural &gt; 1 → {@link #getStackLimit()}</li>
     * </ul>
     */
    public static int limitForNatural(final int natural) {
        // The boundary is inclusive. A natural max of 1 (a sword) maps to the unstackable limit, 2
        // by default, and 64 (dirt) maps to the stack limit, 512 by default.
        return natural <= 1 ? getUnstackableLimit() : getStackLimit();
    }

    private static void runSelfTest() {
        // Equals the largest allowed stackLimit, so it tests the worst case that config can
        // request.
        final int stackCount = 1024;
        boolean pass = true;
        try {
            // Loading these classes by name forces them to load now. Any Throwable, such as a
            // missing class, only clears pass, so the codec checks below still run.
            Class.forName("com.tiviacz.travelersbackpack.inventory.sorter.ContainerSorter");
            Class.forName("com.tiviacz.travelersbackpack.inventory.menu.BackpackBaseMenu");
            LOGGER.info("[QuateRen][SelfTest] TB menu/sorter classes loaded (mixins applied)");
        } catch (Throwable t) {
            pass = false;
            LOGGER.error("[QuateRen][SelfTest] FAILED to load TB classes", t);
        }

        // 1) 可堆叠物品（泥土）1024 个的 codec round-trip。
        try {
            // stackCount equals the largest allowed stackLimit. An empty encode result means the codec
            // still rejects a count this large.
            final ItemStack big = new ItemStack(Items.DIRT, stackCount);
            // result() is empty when the codec reports an error, so a count the codec rejects
            // appears here as an empty Optional, not as an exception.
            final Optional<Tag> tagOpt = ItemStack.OPTIONAL_CODEC.encodeStart(NbtOps.INSTANCE, big).result();
            if (tagOpt.isEmpty()) {
                pass = false;
                LOGGER.error("[QuateRen][SelfTest] FAILED to encode a {}-count stack (count cap not lifted?)", stackCount);
            } else {
                final Optional<ItemStack> back = ItemStack.OPTIONAL_CODEC.parse(NbtOps.INSTANCE, tagOpt.get()).result();
                // The test passes only if the decoded count equals the original exactly. A decode
                // that clamps the count counts as a failure.
                if (back.isPresent() && back.get().getCount() == stackCount) {
                    LOGGER.info("[QuateRen][SelfTest] codec round-trip of a {}-count stack: OK", stackCount);
                } else {
                    pass = false;
                    LOGGER.error("[QuateRen][SelfTest] FAILED to decode {}-count stack back", stackCount);
                }
            }
        } catch (Throwable t) {
            pass = false;
            LOGGER.error("[QuateRen][SelfTest] codec round-trip threw", t);
        }

        // 2) 不可堆叠物品（钻石剑）32 个的 codec round-trip。
        try {
            // unstackableCount equals the largest allowed unstackableLimit.
            final int unstackableCount = 32;
            final ItemStack sword = new ItemStack(Items.DIAMOND_SWORD, unstackableCount);
            final Optional<Tag> tagU = ItemStack.OPTIONAL_CODEC.encodeStart(NbtOps.INSTANCE, sword).result();
            if (tagU.isEmpty()) {
                pass = false;
                LOGGER.error("[QuateRen][SelfTest] FAILED to encode a {}-count sword stack", unstackableCount);
            } else {
                final Optional<ItemStack> back = ItemStack.OPTIONAL_CODEC.parse(NbtOps.INSTANCE, tagU.get()).result();
                if (back.isPresent() && back.get().getCount() == unstackableCount) {
                    LOGGER.info("[QuateRen][SelfTest] codec round-trip of a {}-count unstackable (sword) stack: OK", unstackableCount);
                } else {
                    pass = false;
                    LOGGER.error("[QuateRen][SelfTest] FAILED to decode {}-count sword stack back", unstackableCount);
                }
            }
        } catch (Throwable t) {
            pass = false;
            LOGGER.error("[QuateRen][SelfTest] unstackable round-trip threw", t);
        }

        // pass stays true only if every step above succeeded. The outcome is only logged and never
        // stops startup.
        LOGGER.info("[QuateRen][SelfTest] result: {}", pass ? "PASS" : "FAIL");
    }

    /** 返回某物品在背包内能堆叠到的上限（按其原版 maxStackSize 分类）。 */
    public static int effectiveLimit(final ItemStack stack) {
        // For example, dirt reports 64, so it gets getStackLimit(); a diamond sword reports 1, so
        // it gets getUnstackableLimit().
        return limitForNatural(stack.getMaxStackSize());
    }

    /** 该物品在背包内是否可继续堆叠（当前数量小于其有效上限）。 */
    public static boolean isEffectivelyStackable(final ItemStack stack) {
        // A strict comparison: with the default 512, a dirt stack of 511 is stackable and one of
        // 512 is not. A stack of 2 swords is already full under the default unstackable limit of
        // 2.
        return stack.getCount() < effectiveLimit(stack);
    }
}
