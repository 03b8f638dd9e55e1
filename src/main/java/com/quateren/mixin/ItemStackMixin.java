package com.quateren.mixin;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * 把 ItemStack codec 的数量上限（原版 {@code intRange(1, 99)}）抬到最大的 stackLimit 1024，使大堆叠能保存。
 */
@Mixin(ItemStack.class)
public class ItemStackMixin {
    /** {@code method = "*"} matches the call in the static initialiser or in a lambda. */
    @ModifyArg(method = "*",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/util/ExtraCodecs;intRange(II)Lcom/mojang/serialization/Codec;"),
            index = 1)
    private static int quateren$liftCountCap(final int max) {
        return Math.max(max, 1024);
    }
}
