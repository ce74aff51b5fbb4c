// Stand-in for Minecraft's SubmitNodeCollector: collects what a frame draws, by order.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector extends OrderedSubmitNodeCollector {
    OrderedSubmitNodeCollector order(int order);
}
