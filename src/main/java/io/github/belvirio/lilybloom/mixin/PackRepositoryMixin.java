/*
 * Replaces the pack list returned when the repository rebuilds its selected packs with the list
 * from HdTextures.adjustSelection, which gets the repository and the rebuilt list.
 */
package io.github.belvirio.lilybloom.mixin;

import io.github.belvirio.lilybloom.client.HdTextures;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Every rebuilt pack selection goes through {@link HdTextures#adjustSelection}. */
@Mixin(PackRepository.class)
public abstract class PackRepositoryMixin {

    /**
     * The injection is marked cancellable so the callback may set a new return value. The ids
     * argument is not used.
     */
    @Inject(method = "rebuildSelected", at = @At("RETURN"), cancellable = true)
    private void lilybloom$adjustHdTextures(Collection<String> ids, CallbackInfoReturnable<List<Pack>> cir) {
        // The cast through Object is required to treat the mixin instance as the PackRepository it
        // is applied to.
        cir.setReturnValue(HdTextures.adjustSelection((PackRepository) (Object) this, cir.getReturnValue()));
    }
}
