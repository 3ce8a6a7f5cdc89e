// Stand-in for Minecraft's CreeperRenderer: extracts a creeper's render state and submits each layer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.model.monster.creeper.CreeperModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;

public class CreeperRenderer implements RenderLayerParent<CreeperRenderState, CreeperModel> {
    private final CreeperModel model = new CreeperModel();
    private final List<RenderLayer<CreeperRenderState, CreeperModel>> layers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public CreeperRenderer() {
        LivingEntityRenderLayerRegistrationCallback.EVENT.invoker().registerRenderers(EntityType.CREEPER, this,
                layer -> layers.add((RenderLayer<CreeperRenderState, CreeperModel>) layer), null);
    }

    @Override
    public CreeperModel getModel() {
        return model;
    }

    /**
     * Empty in this stub, so the state holds only what other code adds to it, whereas the game
     * fills in the creeper's own fields.
     */
    public void extractRenderState(Creeper creeper, CreeperRenderState state, float partialTick) {
    }

    public void submit(Creeper creeper, SubmitNodeCollector submitNodeCollector) {
        var state = new CreeperRenderState();
        extractRenderState(creeper, state, 1.0F);
        for (var layer : layers) {
            layer.submit(new PoseStack(), submitNodeCollector, 0xF000F0, state, 0, 0);
        }
    }
}
