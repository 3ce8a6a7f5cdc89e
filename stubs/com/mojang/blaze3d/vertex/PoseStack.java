// Stand-in for Blaze3D's PoseStack: the stand-in renderer draws no geometry, so it holds nothing.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
