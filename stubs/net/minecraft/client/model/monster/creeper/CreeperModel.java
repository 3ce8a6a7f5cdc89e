// Stand-in for Minecraft's CreeperModel: the stand-in draws no geometry.
package net.minecraft.client.model.monster.creeper;

public class CreeperModel {
}
