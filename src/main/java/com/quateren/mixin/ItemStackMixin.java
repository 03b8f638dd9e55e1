package com.quateren.mixin;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * 把 ItemStack 物品 codec 的数量上限（原版 {@code ExtraCodecs.intRange(1, 99)}）抬到至少 1024，
 * 使背包里超过 99 的堆叠能被保存与读回。
 */
@Mixin(ItemStack.class)
public class ItemStackMixin {
    /** 最大的可选 {@code stackLimit}。 */
    private static final int quateren$MAX_STACK_LIMIT = 1024;

    /**
     * {@code method = "*"}：无论 intRange 调用在静态初始化块还是 lambda 里都能匹配。
     */
    @ModifyArg(method = "*",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/util/ExtraCodecs;intRange(II)Lcom/mojang/serialization/Codec;"),
            index = 1)
    private static int quateren$liftCountCap(final int max) {
        return Math.max(max, quateren$MAX_STACK_LIMIT);
    }
}
