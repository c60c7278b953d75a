// Stand-in for the game's start, in intermediary names: launches the loader, then runs the commands that the README lists.
package net.minecraft.client.main;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.impl.GameShell;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public final class Main extends GameShell {
    private static final Map<String, class_1304> SLOTS = Map.of(
        "head", class_1304.field_6169, "chest", class_1304.field_6174, "legs", class_1304.field_6172, "feet", class_1304.field_6166);

    private final class_310 client;

    private Main(class_310 client) {
        this.client = client;
    }

    public static void main(String[] args) throws Exception {
        start(gameDir(args)).run(System.in);
    }

    /** A new game on gameDir, with the mods loaded and started. */
    public static Main start(Path gameDir) throws Exception {
        class_310 client = class_310.start();
        launch(gameDir);
        return new Main(client);
    }

    @Override
    public List<String> keys() {
        return client.keyBindings.stream().map(class_304::describe).toList();
    }

    @Override
    protected void size(int width, int height) {
        client.window.width = width;
        client.window.height = height;
        if (client.field_1755 != null) {
            client.field_1755.open(client, width, height);
        }
    }

    @Override
    protected void wear(String slot, String item, int damage) {
        class_1799 stack = item.equals("none") ? class_1799.NONE : new class_1799(new class_1792(item));
        if (!stack.method_7960()) {
            stack.method_7974(damage);
        }
        if (!SLOTS.containsKey(slot)) {
            throw new IllegalArgumentException(slot);
        }
        client.field_1724.wear(SLOTS.get(slot), stack);
    }

    @Override
    protected void key(int code) {
        client.keyBindings.forEach(binding -> binding.press(code));
    }

    @Override
    protected void tick() {
        for (ClientTickEvents.TickListener listener : List.copyOf(client.endTickListeners)) {
            listener.afterTick(client);
        }
    }

    @Override
    protected void frame() {
        class_332 graphics = new class_332(out);
        // Callbacks always get a tick delta of 1.0 in this stub, where the game passes the partial
        // tick of the frame.
        for (HudRenderCallback callback : List.copyOf(client.hudCallbacks)) {
            callback.draw(graphics, 1.0f);
        }
        if (client.field_1755 != null) {
            // The screen always gets the mouse at 0, 0 and a delta of 1.0, not the real pointer
            // and frame timing.
            client.field_1755.method_25394(graphics, 0, 0, 1.0f);
        }
    }

    @Override
    protected List<? extends Control> controls() {
        return client.field_1755 == null ? List.of() : client.field_1755.widgets();
    }

    @Override
    protected void esc() {
        if (client.field_1755 != null) {
            client.field_1755.method_25419();
        }
    }

    @Override
    protected void f1() {
        client.field_1690.field_1842 = !client.field_1690.field_1842;
    }

    @Override
    protected void f3() {
        client.debugHud.toggle();
    }
}
