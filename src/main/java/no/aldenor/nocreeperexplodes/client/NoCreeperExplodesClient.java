/*
 * Sets up the client side. A receiver for the server's open-screen payload opens the wire-cutting
 * screen for the given entity and distance. Every creeper renderer gets the tear layer, which
 * reads the DEFUSED key defined here.
 */
package no.aldenor.nocreeperexplodes.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.client.renderer.entity.CreeperRenderer;

import no.aldenor.nocreeperexplodes.network.OpenWireCutPayload;

public class NoCreeperExplodesClient implements ClientModInitializer {
    /** Render-state flag for the creeper currently being rendered: its bomb has been defused. */
    public static final RenderStateDataKey<Boolean> DEFUSED = RenderStateDataKey.create(
        () -> "nocreeperexplodes defused");

    @Override
    public void onInitializeClient() {
        // The entity id and defuse distance pass straight from the payload into the screen, which
        // later uses them to find the creeper and check reach.
        ClientPlayNetworking.registerGlobalReceiver(OpenWireCutPayload.TYPE,
            (payload, context) -> context.client().gui.setScreen(
                new WireCutScreen(payload.entityId(), payload.defuseDistance())));
        LivingEntityRenderLayerRegistrationCallback.EVENT.register(
            (entityType, entityRenderer, registrationHelper, context) -> {
                // The callback fires for each living-entity renderer, so the type check limits the
                // tear layer to creeper renderers.
                if (entityRenderer instanceof CreeperRenderer creeperRenderer) {
                    registrationHelper.register(new CreeperTearLayer(creeperRenderer));
                }
            });
    }
}
