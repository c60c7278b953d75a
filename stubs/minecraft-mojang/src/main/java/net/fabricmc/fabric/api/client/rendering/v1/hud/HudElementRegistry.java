// Stand-in for Fabric API's HUD element registry: its order is the order of drawing.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import java.util.List;

public final class HudElementRegistry {
    private HudElementRegistry() {
    }

    public static void addFirst(Identifier id, HudDrawer drawer) {
        elements().add(0, new Element(id, drawer));
    }

    public static void addLast(Identifier id, HudDrawer drawer) {
        elements().add(new Element(id, drawer));
    }

    public static void attachElementBefore(Identifier before, Identifier id, HudDrawer drawer) {
        elements().add(indexOf(before), new Element(id, drawer));
    }

    public static void attachElementAfter(Identifier after, Identifier id, HudDrawer drawer) {
        elements().add(indexOf(after) + 1, new Element(id, drawer));
    }

    /**
     * Elements live on the current Minecraft instance here, not in the registry itself as in
     * Fabric API.
     */
    private static List<Element> elements() {
        return Minecraft.getInstance().hudElements;
    }

    private static int indexOf(Identifier id) {
        for (int i = 0; i < elements().size(); i++) {
            if (elements().get(i).id().equals(id)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no HUD element " + id);
    }

    public interface HudDrawer {
        void draw(GuiGraphicsExtractor graphics, float tickDelta);
    }

    public record Element(Identifier id, HudDrawer drawer) {
    }
}
