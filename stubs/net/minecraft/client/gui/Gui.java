// Stand-in for Minecraft's Gui: the open screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

public class Gui {
    private final Minecraft minecraft;
    private @Nullable Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public @Nullable Screen getScreen() {
        return screen;
    }

    public void setScreen(@Nullable Screen screen) {
        var old = this.screen;
        this.screen = screen;
        if (old != null) {
            old.removed();
        }
        if (screen != null) {
            // The size is fixed here, where the game passes the scaled window's width and height.
            screen.init(minecraft, 427, 240);
        }
    }
}
