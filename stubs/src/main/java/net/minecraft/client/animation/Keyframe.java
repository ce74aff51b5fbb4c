// Stand-in for Minecraft's Keyframe: a time, the target values before and after it, and its easing.
package net.minecraft.client.animation;

import org.joml.Vector3fc;

public record Keyframe(float timestamp, Vector3fc preTarget, Vector3fc postTarget, AnimationChannel.Interpolation interpolation) {}
