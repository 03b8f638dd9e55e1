package com.quateren.mixin;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * 把 ItemStack 物品 codec 的数量上限（原版 {@code ExtraCodecs.intRange(1, 99)}）抬到至少 1024
 * （最大的 stackLimit），使背包里超过 99 的堆叠能被保存与读回。
 */
@Mixin(ItemStack.class)
public class ItemStackMixin {
    /** {@code method = "*"}：intRange 调用在静态初始化块或 lambda 里都能匹配。 */
    @ModifyArg(method = "*",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/util/ExtraCodecs;intRange(II)Lcom/mojang/serialization/Codec;"),
            index = 1)
    private static int quateren$liftCountCap(final int max) {
        return Math.max(max, 1024);
    }
}
