// Stand-in for Fabric API's HUD callback, over the intermediary game: called in order each frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_310;
import net.minecraft.class_332;

public interface HudRenderCallback {
    Listeners EVENT = new Listeners();

    void draw(class_332 drawContext, float tickDelta);

    final class Listeners {
        public void register(HudRenderCallback callback) {
            class_310.method_1551().hudCallbacks.add(callback);
        }
    }
}
