// Stand-in for Minecraft's SoundEvents: the few the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent FIRE_EXTINGUISH = new SoundEvent(Identifier.withDefaultNamespace("block.fire.extinguish"));
    public static final SoundEvent CREEPER_HURT = new SoundEvent(Identifier.withDefaultNamespace("entity.creeper.hurt"));
    public static final SoundEvent SHEARS_SNIP = new SoundEvent(Identifier.withDefaultNamespace("item.shears.snip"));
}
