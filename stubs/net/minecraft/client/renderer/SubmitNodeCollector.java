// Stand-in for Minecraft's SubmitNodeCollector: prints each model it is handed, with its texture.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class SubmitNodeCollector {
    public void submitModel(Object model, Identifier texture, int color) {
        System.out.printf("model %s texture %s #%08X%s%n", model.getClass().getSimpleName(), texture, color, GuiGraphicsExtractor.missing(texture));
    }
}
