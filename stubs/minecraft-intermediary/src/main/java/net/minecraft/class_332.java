// Stand-in for the game's draw context, in intermediary names: records each draw call at its position on screen.
package net.minecraft;

import net.fabricmc.loader.impl.GameShell;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import java.util.List;

public class class_332 {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawn;

    public class_332(List<String> drawn) {
        this.drawn = drawn;
    }

    public Matrix3x2fStack method_51448() {
        return pose;
    }

    public void method_51427(class_1799 stack, int x, int y) {
        record("item", x, y, stack.method_7909().name());
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        // Text whose alpha byte is 0 is not drawn.
        if (color >>> 24 == 0) return;
        record("text", x, y, GameShell.colour(color) + (shadow ? " shadow " : " plain ") + text);
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(font, text.getString(), x, y, color, shadow);
    }

    public void method_25303(class_327 font, String text, int x, int y, int color) {
        method_51433(font, text, x, y, color, true);
    }

    /**
     * The given x is recorded as it stands, since this stub measures no text; the game's centred
     * text starts half the text's width to the left of x.
     */
    public void method_27534(class_327 font, class_2561 text, int x, int y, int color) {
        if (color >>> 24 == 0) return;
        record("centred", x, y, GameShell.colour(color) + " " + text.getString());
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f to = pose.transformPosition(x2, y2, new Vector2f());
        record("fill", x1, y1, Math.round(to.x) + " " + Math.round(to.y) + " " + GameShell.colour(color));
    }

    public void widget(Widget widget) {
        record(widget.kind(), widget.x, widget.y, widget.describe());
    }

    private void record(String kind, int x, int y, String what) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        drawn.add(kind + " " + Math.round(at.x) + " " + Math.round(at.y) + " " + what);
    }
}
