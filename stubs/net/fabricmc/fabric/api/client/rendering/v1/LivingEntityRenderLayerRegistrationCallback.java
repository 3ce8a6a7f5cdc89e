// Stand-in for Fabric API's render layer registration event, fired as each renderer is made.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.Nullable;

public interface LivingEntityRenderLayerRegistrationCallback {
    Event<LivingEntityRenderLayerRegistrationCallback> EVENT = new Event<>(
            listeners -> (entityType, entityRenderer, registrationHelper, context) -> listeners.forEach(
                    listener -> listener.registerRenderers(entityType, entityRenderer, registrationHelper, context)));

    void registerRenderers(EntityType<?> entityType, RenderLayerParent<?, ?> entityRenderer, RegistrationHelper registrationHelper,
                           @Nullable Object context);

    interface RegistrationHelper {
        void register(RenderLayer<?, ?> layer);
    }
}
