// Stand-in for Minecraft's AnimationDefinition: a clip's length, looping flag and bone channels.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

public record AnimationDefinition(float lengthInSeconds, boolean looping, Map<String, List<AnimationChannel>> boneAnimations) {}
