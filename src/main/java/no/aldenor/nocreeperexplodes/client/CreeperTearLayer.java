/*
 * Adds a tear overlay to creepers on the client. Each frame the layer checks the render-state
 * DEFUSED flag and, when it is set, redraws the parent creeper model with the tear texture;
 * otherwise it draws nothing.
 */
package no.aldenor.nocreeperexplodes.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.monster.creeper.CreeperModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.resources.Identifier;

import no.aldenor.nocreeperexplodes.NoCreeperExplodes;

/**
 * Draws a tear texture over the creeper model once the creeper has been defused.
 */
public class CreeperTearLayer extends RenderLayer<CreeperRenderState, CreeperModel> {
    private static final Identifier TEAR_LOCATION = NoCreeperExplodes.id("textures/entity/creeper/creeper_tear.png");

    public CreeperTearLayer(RenderLayerParent<CreeperRenderState, CreeperModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, CreeperRenderState state, float yRot, float xRot) {
        // getDataOrDefault falls back to false, so a creeper whose render state never received the
        // flag gets no tear.
        if (state.getDataOrDefault(NoCreeperExplodesClient.DEFUSED, false)) {
            // A tint of -1 is opaque white, so the texture is drawn with its own colours.
            coloredCutoutModelCopyLayerRender(getParentModel(), TEAR_LOCATION, poseStack, submitNodeCollector, lightCoords, state, -1, 1);
        }
    }
}
