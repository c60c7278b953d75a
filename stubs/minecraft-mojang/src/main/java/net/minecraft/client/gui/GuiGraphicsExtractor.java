// Stand-in for the game's draw context: records each draw call at its position on screen.
package net.minecraft.client.gui;

import net.fabricmc.loader.impl.GameShell;
import net.minecraft.client.gui.components.Widget;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import java.util.List;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawn;

    public GuiGraphicsExtractor(List<String> drawn) {
        this.drawn = drawn;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void item(ItemStack stack, int x, int y) {
        record("item", x, y, stack.item().name());
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // Text whose alpha byte is 0 is not drawn.
        if (color >>> 24 == 0) return;
        record("text", x, y, GameShell.colour(color) + (shadow ? " shadow " : " plain ") + text);
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    /**
     * x is recorded unchanged since this stub measures no text; the game centres the text on x.
     */
    public void centeredText(Font font, Component text, int x, int y, int color) {
        if (color >>> 24 == 0) return;
        record("centred", x, y, GameShell.colour(color) + " " + text.text());
    }

    public void widget(Widget widget) {
        record(widget.kind(), widget.x(), widget.y(), widget.describe());
    }

    private void record(String kind, int x, int y, String what) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        drawn.add(kind + " " + Math.round(at.x) + " " + Math.round(at.y) + " " + what);
    }
}
