// Stand-in for Blaze3D's GpuTextureView: a view of a GPU texture (no texture in the stand-in).
package com.mojang.blaze3d.textures;

public class GpuTextureView {
}
