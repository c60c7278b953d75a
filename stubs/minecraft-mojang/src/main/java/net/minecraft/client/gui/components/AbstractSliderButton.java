// Stand-in for the game's slider: a value from 0 to 1 and a label that follows it.
package net.minecraft.client.gui.components;

import net.fabricmc.loader.impl.GameShell;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends Widget implements GameShell.Slider {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** Moves the slider: clamps to 0–1, applies a changed value, then updates the label. */
    @Override
    public void setValue(double value) {
        double old = this.value;
        this.value = Mth.clamp(value, 0.0, 1.0);
        if (old != this.value) {
            applyValue();
        }
        updateMessage();
    }

    @Override
    public String kind() {
        return "slider";
    }
}
