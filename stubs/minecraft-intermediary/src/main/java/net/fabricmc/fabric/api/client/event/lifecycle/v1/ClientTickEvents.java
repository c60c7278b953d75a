// Stand-in for Fabric API's client tick events, over the intermediary game: the end-of-tick listeners.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.minecraft.class_310;

public final class ClientTickEvents {
    public static final Listeners END_CLIENT_TICK = new Listeners();

    private ClientTickEvents() {
    }

    public interface TickListener {
        void afterTick(class_310 client);
    }

    public static final class Listeners {
        public void register(TickListener listener) {
            class_310.method_1551().endTickListeners.add(listener);
        }
    }
}
