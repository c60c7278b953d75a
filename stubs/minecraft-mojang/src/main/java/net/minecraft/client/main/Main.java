// Stand-in for the game's start: launches the loader, then runs the commands that the README lists.
package net.minecraft.client.main;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.impl.GameShell;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

public final class Main extends GameShell {
    private final Minecraft minecraft;

    private Main(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public static void main(String[] args) throws Exception {
        start(gameDir(args)).run(System.in);
    }

    /** A new game on gameDir, with the mods loaded and started. */
    public static Main start(Path gameDir) throws Exception {
        Minecraft minecraft = Minecraft.start();
        launch(gameDir);
        return new Main(minecraft);
    }

    @Override
    public List<String> keys() {
        return minecraft.keyMappings.stream().map(KeyMapping::describe).toList();
    }

    @Override
    protected void size(int width, int height) {
        minecraft.window.width = width;
        minecraft.window.height = height;
        if (minecraft.screen != null) {
            minecraft.screen.open(minecraft, width, height);
        }
    }

    @Override
    protected void wear(String slot, String item, int damage) {
        ItemStack stack = item.equals("none") ? ItemStack.NONE : new ItemStack(new Item(item));
        if (!stack.isEmpty()) {
            stack.setDamageValue(damage);
        }
        minecraft.player.wear(EquipmentSlot.valueOf(slot.toUpperCase(Locale.ROOT)), stack);
    }

    @Override
    protected void key(int code) {
        minecraft.keyMappings.forEach(mapping -> mapping.press(code));
    }

    @Override
    protected void tick() {
        for (ClientTickEvents.TickListener listener : List.copyOf(minecraft.endTickListeners)) {
            listener.afterTick(minecraft);
        }
    }

    @Override
    protected void frame() {
        // Frame time advances by a fixed sixtieth of a second per frame, not by the clock as in
        // the game.
        minecraft.frameTimeNs += 16_666_667L;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(out);
        // Every element gets a fixed tick delta of 1.0, where the game passes the frame's partial
        // tick.
        for (HudElementRegistry.Element element : List.copyOf(minecraft.hudElements)) {
            element.drawer().draw(graphics, 1.0f);
        }
        if (minecraft.screen != null) {
            // The mouse is fixed at 0, 0, not the real pointer.
            minecraft.screen.extractRenderState(graphics, 0, 0, 1.0f);
        }
    }

    @Override
    protected List<? extends Control> controls() {
        return minecraft.screen == null ? List.of() : minecraft.screen.widgets();
    }

    @Override
    protected void esc() {
        if (minecraft.screen != null) {
            minecraft.screen.onClose();
        }
    }

    @Override
    protected void f1() {
        minecraft.options.hideGui = !minecraft.options.hideGui;
    }

    @Override
    protected void f3() {
        minecraft.debugOverlay.toggle();
    }
}
