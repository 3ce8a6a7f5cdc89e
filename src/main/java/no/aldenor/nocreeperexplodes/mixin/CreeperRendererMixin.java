/*
 * Copies each creeper's defused status into its render state whenever the renderer extracts state,
 * so the drawing side reads a flag already stored for that frame instead of asking the entity.
 */
package no.aldenor.nocreeperexplodes.mixin;

import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.world.entity.monster.Creeper;

import no.aldenor.nocreeperexplodes.NoCreeperExplodes;
import no.aldenor.nocreeperexplodes.client.NoCreeperExplodesClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Carries the defused flag into the creeper's render state, where CreeperTearLayer reads it.
 */
@Mixin(CreeperRenderer.class)
public abstract class CreeperRendererMixin {
    /**
     * TAIL runs after the renderer's own extraction, so the flag is added to a state that is
     * otherwise complete.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void nocreeperexplodes$markDefused(Creeper creeper, CreeperRenderState state, float partialTick, CallbackInfo ci) {
        state.setData(NoCreeperExplodesClient.DEFUSED, NoCreeperExplodes.isDefused(creeper));
    }
}
