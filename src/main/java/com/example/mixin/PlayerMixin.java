package com.example.mixin;

import com.example.ShipEntity;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps a player who is riding a ship from dismounting through the usual player
 * dismount check.
 */
@Mixin(class_1657.class)
public abstract class PlayerMixin {
    @Inject(method = "method_21824", at = @At("HEAD"), cancellable = true)
    private void outerwildsship$stayInPilotSeat(CallbackInfoReturnable<Boolean> cir) {
        // For a ship, false is returned before the original method runs. Any other vehicle, or
        // none, falls through to it unchanged.
        if (((class_1657) (Object) this).method_5854() instanceof ShipEntity) {
            cir.setReturnValue(false);
        }
    }
}
