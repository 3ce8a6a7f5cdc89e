// Stand-in for Minecraft's SoundManager: sounds are printed.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        System.out.println("ui sound " + sound.sound().location());
    }
}
