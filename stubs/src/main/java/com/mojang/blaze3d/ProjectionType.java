// Stand-in for Blaze3D's ProjectionType: perspective or orthographic projection.
package com.mojang.blaze3d;

public enum ProjectionType {
    PERSPECTIVE,
    ORTHOGRAPHIC
}
