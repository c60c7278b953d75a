// Stand-in for Fabric API's client tick events: the end-of-tick listeners.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Listeners END_CLIENT_TICK = new Listeners();

    private ClientTickEvents() {
    }

    public interface TickListener {
        void afterTick(Minecraft client);
    }

    public static final class Listeners {
        /**
         * Kept on the current Minecraft instance, unlike Fabric's event.
         */
        public void register(TickListener listener) {
            Minecraft.getInstance().endTickListeners.add(listener);
        }
    }
}
