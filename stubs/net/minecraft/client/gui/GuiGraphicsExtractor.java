// Stand-in for Minecraft's GuiGraphicsExtractor: prints each draw, and any texture the game would show as missing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        System.out.printf("blit %s at %d,%d from %d,%d size %dx%d%s%n", texture, x, y, (int) u, (int) v, width, height, missing(texture));
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        System.out.printf("fill %d,%d to %d,%d #%08X%n", x0, y0, x1, y1, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        System.out.printf("text \"%s\" at %d,%d #%08X%n", text, x, y, color);
    }

    /**
     * Not a game method: it checks only the system class path for assets/namespace/path, and
     * nothing else the game could load textures from.
     */
    public static String missing(Identifier texture) {
        var file = "assets/" + texture.namespace() + "/" + texture.path();
        return ClassLoader.getSystemResource(file) == null ? " (missing texture " + file + ")" : "";
    }
}
