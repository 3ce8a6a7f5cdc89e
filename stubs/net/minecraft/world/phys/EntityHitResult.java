// Stand-in for Minecraft's EntityHitResult: the stand-in passes none, as the game does for a plain right-click.
package net.minecraft.world.phys;

public class EntityHitResult {
}
