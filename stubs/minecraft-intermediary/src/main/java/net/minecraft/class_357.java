// Stand-in for the game's slider, in intermediary names: a value from 0 to 1 and a label that follows it.
package net.minecraft;

import net.fabricmc.loader.impl.GameShell;

public abstract class class_357 extends Widget implements GameShell.Slider {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    /** Moves the slider: clamps to 0–1, applies a changed value, then updates the label. */
    @Override
    public void setValue(double value) {
        double old = field_22753;
        field_22753 = Math.min(Math.max(value, 0.0), 1.0);
        if (old != field_22753) {
            method_25344();
        }
        method_25346();
    }

    @Override
    public String kind() {
        return "slider";
    }
}
