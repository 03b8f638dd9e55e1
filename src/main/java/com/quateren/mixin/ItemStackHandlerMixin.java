package com.quateren.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.quateren.QuateRen;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 把 Traveler's Backpack 背包 ItemStackHandler 的堆叠上限抬到 QuateRen 设置的上限，
 * 同时不超过该槽自身的 {@code getSlotLimit}。
 *
 * <p>只作用于类名以 {@code com.tiviacz.travelersbackpack.inventory.BackpackWrapper$} 开头的
 * handler（匿名内部类，编号不固定，所以按前缀判断）；其他 ItemStackHandler 行为不变。
 */
@Mixin(ItemStackHandler.class)
public class ItemStackHandlerMixin {
    /** 仅对 TB 自身的 handler 子类（匿名内部类）启用堆叠上限抬高。 */
    private static boolean quateren$isBackpackHandler(final Object handler) {
        // Any class nested in BackpackWrapper matches, whatever its number. ItemStackHandler
        // itself and all other subclasses never match.
        return handler.getClass().getName()
                .startsWith("com.tiviacz.travelersbackpack.inventory.BackpackWrapper$");
    }

    /**
     * 库存单槽堆叠上限：背包 handler 返回 {@code min(getSlotLimit(slot), QuateRen.effectiveLimit(stack))}。
     */
    @Inject(method = "getStackLimit", at = @At("HEAD"), cancellable = true)
    private void quateren$raiseStackLimit(final int slot, final ItemStack stack,
            final CallbackInfoReturnable<Integer> cir) {
        // For other handlers nothing is set, and the original method body runs unchanged.
        if (quateren$isBackpackHandler(this)) {
            // The double cast is needed because the mixin class does not extend ItemStackHandler.
            // At runtime this is the target instance.
            final ItemStackHandler self = (ItemStackHandler) (Object) this;
            // The slot's own limit still wins when lower. For dirt with defaults, a slot limit of
            // 1024 gives 512 and a slot limit of 64 gives 64.
            cir.setReturnValue(Math.min(self.getSlotLimit(slot), QuateRen.effectiveLimit(stack)));
        }
    }

    /**
     * 取出时的单次上限：把 {@code extractItem} 里 {@code ItemStack.getMaxStackSize()} 的结果
     * 换成 {@link QuateRen#limitForNatural}，使背包槽能一次取出超过原版上限的数量。
     */
    @ModifyExpressionValue(method = "extractItem",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/item/ItemStack;getMaxStackSize()I"))
    private int quateren$raiseExtractLimit(final int original) {
        // 只改 TB handler；放入走 getStackLimit，已由上面的 hook 处理。
        return quateren$isBackpackHandler(this) ? QuateRen.limitForNatural(original) : original;
    }

}
