/*
 * Settings screen that edits a working copy of the shared config. Sliders and checkboxes write
 * straight into that copy. Any change that alters the HUD's size or layout calls
 * refreshPositionSliders, which clamps the position again and moves the X/Y sliders to match. Each
 * frame draws labels, a saved/unsaved status found by comparing fields, and an optional live
 * preview of four sample diamond armour pieces at set durabilities. Save validates the copy,
 * copies it into the persisted instance, writes it and returns to the parent screen. Cancel and
 * Escape go back without writing, and Reset puts defaults into the copy and rebuilds the widgets.
 */
package com.dordaza.armourdurability.gui;

import com.dordaza.armourdurability.ArmourDurabilityClient;
import com.dordaza.armourdurability.config.ModConfig;
import com.dordaza.armourdurability.hud.ArmorHudRenderer;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ConfigScreen extends Screen {
    private static final int TEXT_PRIMARY = 0xFFFFFFFF;
    private static final int TEXT_SECONDARY = 0xFFB0B0B0;
    private static final int TEXT_ACCENT = 0xFF7DC8FF;
    private static final int TEXT_TITLE = 0xFF55FFFF;
    private static final int STATUS_SAVED = 0xFF7DFF9A;
    private static final int STATUS_DIRTY = 0xFFFFD37D;

    private final Screen parent;
    /**
     * The same object ArmourDurabilityClient holds. It is only changed in saveAndClose.
     */
    private final ModConfig persistedConfig;
    /**
     * Not final because Reset swaps in a new default ModConfig.
     */
    private ModConfig config;
    /**
     * The order helmet, chestplate, leggings, boots must match the indexes in shouldShowArmorType.
     */
    private final ItemStack[] previewArmor;

    private DynamicSlider hudXSlider;
    private DynamicSlider hudYSlider;
    private DynamicSlider scaleSlider;
    private DynamicSlider spacingSlider;
    private Checkbox helmetCheckbox;
    private Checkbox chestplateCheckbox;
    private Checkbox leggingsCheckbox;
    private Checkbox bootsCheckbox;
    private Checkbox elytraCheckbox;
    private Checkbox turtleShellCheckbox;
    private Checkbox horizontalLayoutCheckbox;
    /**
     * Screen-only state, never stored in config. Reset leaves it unchanged because init does not
     * reassign it.
     */
    private boolean showPreview = true;
    private Button previewToggleButton;

    public ConfigScreen(Screen parent) {
        super(Component.translatable("gui.armour_durability.config.title"));
        this.parent = parent;
        this.persistedConfig = ArmourDurabilityClient.getConfig();
        // The screen edits this copy and writes it back only on Save, which is how Cancel discards
        // edits.
        this.config = persistedConfig.copy();

        this.previewArmor = new ItemStack[] {
            createSampleArmor(Items.DIAMOND_HELMET, 85),
            createSampleArmor(Items.DIAMOND_CHESTPLATE, 45),
            createSampleArmor(Items.DIAMOND_LEGGINGS, 15),
            createSampleArmor(Items.DIAMOND_BOOTS, 92)
        };
    }

    @Override
    protected void init() {
        // Runs before the sliders are built so their starting positions are normalised against the
        // current bounds.
        clampHudPositionToPreviewBounds();

        int centerX = this.width / 2;
        int formWidth = 360;
        int leftX = centerX - formWidth / 2;
        int rightX = centerX + 10;
        int sliderWidth = 170;
        int lineGap = 26;

        // The left column holds four sliders 26 px apart (y = 52, 78, 104, 130). The right column
        // holds two checkbox columns 90 px apart.
        int currentY = 52;
        this.hudXSlider = new DynamicSlider(leftX, currentY, sliderWidth, 20, Component.literal("X: " + this.config.hudX),
                normalize(this.config.hudX, getMaxHudX())) {
            @Override
            protected void updateMessage() {
                int value = denormalize(this.value, getMaxHudX());
                ArmorHudRenderer.setHudX(config, value, getMaxHudX());
                this.setMessage(Component.literal("X Position: " + value));
            }

            @Override
            protected void applyValue() {
                ArmorHudRenderer.setHudX(config, denormalize(this.value, getMaxHudX()), getMaxHudX());
            }
        };
        currentY += lineGap;

        this.hudYSlider = new DynamicSlider(leftX, currentY, sliderWidth, 20, Component.literal("Y: " + this.config.hudY),
                normalize(this.config.hudY, getMaxHudY())) {
            @Override
            protected void updateMessage() {
                int value = denormalize(this.value, getMaxHudY());
                ArmorHudRenderer.setHudY(config, value, getMaxHudY());
                this.setMessage(Component.literal("Y Position: " + value));
            }

            @Override
            protected void applyValue() {
                ArmorHudRenderer.setHudY(config, denormalize(this.value, getMaxHudY()), getMaxHudY());
            }
        };
        currentY += lineGap;

        this.scaleSlider = new DynamicSlider(leftX, currentY, sliderWidth, 20, Component.literal("Scale: " + formatScale(this.config.hudScale)),
                (this.config.hudScale - 0.1) / 2.9) {
            @Override
            protected void updateMessage() {
                float value = (float) (0.1 + this.value * 2.9);
                ConfigScreen.this.config.hudScale = value;
                this.setMessage(Component.literal("HUD Scale: " + formatScale(value)));
                // Scale changes the HUD's size and with it the largest allowed X/Y, so the
                // position sliders must be rebuilt from the new bounds.
                refreshPositionSliders();
            }

            @Override
            protected void applyValue() {
                ConfigScreen.this.config.hudScale = (float) (0.1 + this.value * 2.9);
                refreshPositionSliders();
            }
        };
        currentY += lineGap;

        this.spacingSlider = new DynamicSlider(leftX, currentY, sliderWidth, 20, Component.literal("Spacing: " + this.config.itemSpacing),
                this.config.itemSpacing / 20.0) {
            @Override
            protected void updateMessage() {
                int value = (int) Math.round(this.value * 20.0);
                ConfigScreen.this.config.itemSpacing = value;
                this.setMessage(Component.literal("Item Spacing: " + value));
                refreshPositionSliders();
            }

            @Override
            protected void applyValue() {
                ConfigScreen.this.config.itemSpacing = (int) Math.round(this.value * 20.0);
                refreshPositionSliders();
            }
        };

        // Layout direction and piece visibility both change the HUD's size, so every checkbox
        // callback refreshes the position sliders.
        this.horizontalLayoutCheckbox = buildCheckbox("Horizontal Layout", rightX, 52, checked -> {
            this.config.horizontalLayout = checked;
            refreshPositionSliders();
        }, this.config.horizontalLayout);

        this.helmetCheckbox = buildCheckbox("Helmet", rightX, 78, checked -> {
            this.config.showHelmet = checked;
            refreshPositionSliders();
        }, this.config.showHelmet);
        this.elytraCheckbox = buildCheckbox("Elytra", rightX + 90, 78, checked -> {
            this.config.showElytra = checked;
            refreshPositionSliders();
        }, this.config.showElytra);
        this.chestplateCheckbox = buildCheckbox("Chestplate", rightX, 102, checked -> {
            this.config.showChestplate = checked;
            refreshPositionSliders();
        }, this.config.showChestplate);
        this.turtleShellCheckbox = buildCheckbox("Turtle Shell", rightX + 90, 102, checked -> {
            this.config.showTurtleShell = checked;
            refreshPositionSliders();
        }, this.config.showTurtleShell);
        this.leggingsCheckbox = buildCheckbox("Leggings", rightX, 126, checked -> {
            this.config.showLeggings = checked;
            refreshPositionSliders();
        }, this.config.showLeggings);
        this.bootsCheckbox = buildCheckbox("Boots", rightX + 90, 126, checked -> {
            this.config.showBoots = checked;
            refreshPositionSliders();
        }, this.config.showBoots);

        // The button flips the flag and relabels itself. No config field is touched.
        this.previewToggleButton = Button.builder(getPreviewButtonLabel(), button -> {
            this.showPreview = !this.showPreview;
            button.setMessage(getPreviewButtonLabel());
        }).bounds(rightX, 154, sliderWidth, 20).build();

        // Three 92-px buttons with 12-px gaps take 300 px, so the row starts 150 px left of
        // centre.
        int buttonWidth = 92;
        int gap = 12;
        int rowY = this.height - 42;
        int totalWidth = buttonWidth * 3 + gap * 2;
        int startX = centerX - totalWidth / 2;

        Button saveButton = Button.builder(Component.literal("Save"), button -> saveAndClose())
            .bounds(startX, rowY, buttonWidth, 20).build();
        // Clearing and rerunning init rebuilds every widget from the default values.
        // persistedConfig is left alone, so the status shows unsaved changes until Save.
        Button resetButton = Button.builder(Component.literal("Reset"), button -> {
            this.config = new ModConfig();
            this.clearWidgets();
            this.init();
        }).bounds(startX + buttonWidth + gap, rowY, buttonWidth, 20).build();
        Button cancelButton = Button.builder(Component.literal("Cancel"), button -> closeWithoutSaving())
            .bounds(startX + 2 * (buttonWidth + gap), rowY, buttonWidth, 20).build();

        // Only widgets added here are drawn and receive input; clearWidgets in Reset removes them
        // before init adds fresh ones.
        this.addRenderableWidget(hudXSlider);
        this.addRenderableWidget(hudYSlider);
        this.addRenderableWidget(scaleSlider);
        this.addRenderableWidget(spacingSlider);
        this.addRenderableWidget(horizontalLayoutCheckbox);
        this.addRenderableWidget(helmetCheckbox);
        this.addRenderableWidget(chestplateCheckbox);
        this.addRenderableWidget(leggingsCheckbox);
        this.addRenderableWidget(bootsCheckbox);
        this.addRenderableWidget(elytraCheckbox);
        this.addRenderableWidget(turtleShellCheckbox);
        this.addRenderableWidget(previewToggleButton);
        this.addRenderableWidget(saveButton);
        this.addRenderableWidget(resetButton);
        this.addRenderableWidget(cancelButton);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);

        int centerX = this.width / 2;
        // Matches leftX in init (formWidth 360 / 2), so the headers line up with the sliders.
        int leftX = centerX - 180;

        context.centeredText(this.font, this.title, centerX, 14, TEXT_TITLE);
        context.centeredText(this.font, Component.literal("Position, scale, layout, and equipment visibility"), centerX, 27, TEXT_SECONDARY);

        drawSectionHeader(context, leftX, 40, "Position & Scale");
        drawSectionHeader(context, centerX + 10, 40, "Display Options");

        context.text(this.font, "Visible armor pieces: " + getVisiblePieceCount(), leftX, 160, TEXT_SECONDARY, false);
        context.text(this.font, "Layout: " + (config.horizontalLayout ? "Horizontal" : "Vertical"), leftX, 174, TEXT_SECONDARY, false);

        // hasUnsavedChanges compares field by field, so putting a value back as it was clears the
        // dirty status.
        int statusColor = hasUnsavedChanges() ? STATUS_DIRTY : STATUS_SAVED;
        String statusText = hasUnsavedChanges() ? "Unsaved changes" : "All changes saved";
        context.centeredText(this.font, Component.literal(statusText), centerX, this.height - 58, statusColor);

        if (showPreview) {
            renderArmorPreview(context);
        } else {
            context.centeredText(this.font, Component.literal("Preview is hidden"), centerX, 224, TEXT_SECONDARY);
        }
    }

    private void drawSectionHeader(GuiGraphicsExtractor context, int x, int y, String title) {
        context.text(this.font, title, x, y, TEXT_ACCENT, false);
    }

    /**
     * The pose is scaled by hudScale, so the screen position is divided by the scale before
     * drawing. Example: X 100 at scale 2.0 draws at 50, which lands at 100 on screen. At scale 3.0
     * the int cast gives 33, which lands at 99.
     */
    private void renderArmorPreview(GuiGraphicsExtractor context) {
        context.pose().pushMatrix();
        context.pose().scale(this.config.hudScale, this.config.hudScale);

        int maxHudX = getMaxHudX();
        int maxHudY = getMaxHudY();
        ArmorHudRenderer.normalizeLegacyPosition(this.config, maxHudX, maxHudY);
        int clampedX = ArmorHudRenderer.resolveHudX(maxHudX, this.config);
        int clampedY = ArmorHudRenderer.resolveHudY(maxHudY, this.config);
        int scaledX = (int) (clampedX / this.config.hudScale);
        int scaledY = (int) (clampedY / this.config.hudScale);
        int visibleIndex = 0;

        for (int i = 0; i < this.previewArmor.length; i++) {
            ItemStack armor = this.previewArmor[i];
            if (!armor.isEmpty() && shouldShowArmorType(i)) {
                int itemX = scaledX;
                int itemY = scaledY;

                if (this.config.horizontalLayout) {
                    // In horizontal layout each cell is 46 px plus spacing, so with spacing 4 the
                    // items sit 50 px apart. Vertical cells are 16 px plus spacing.
                    int cellWidth = 28 + 18 + this.config.itemSpacing;
                    itemX += visibleIndex * cellWidth;
                } else {
                    int cellHeight = 16 + this.config.itemSpacing;
                    itemY += visibleIndex * cellHeight;
                }

                context.item(armor, itemX, itemY);

                int maxDamage = armor.getMaxDamage();
                int currentDamage = armor.getDamageValue();
                // Percent of durability left, rounded. Example: max 400 with 60 damage gives 340 /
                // 400 = 85%.
                int durabilityPercentage = (int) Math.round(((double) (maxDamage - currentDamage) / maxDamage) * 100.0);
                int color = ArmorHudRenderer.getDurabilityColor(durabilityPercentage);
                String text = durabilityPercentage + "%";

                int textX = itemX + 18;
                int textY = itemY + 3;
                context.text(this.font, text, textX, textY, color, true);
                visibleIndex++;
            }
        }

        context.pose().popMatrix();
        // Drawn after popMatrix, so it uses unscaled coordinates: 6 px left of and 14 px above the
        // HUD, kept at least 6 px from the top-left edge.
        context.text(this.font, "Preview", Math.max(6, clampedX - 6), Math.max(6, clampedY - 14), 0xFFFFFFFF, true);
    }

    /**
     * Adapts the checkbox's two-argument change callback to a single boolean callback.
     */
    private Checkbox buildCheckbox(String label, int x, int y, BooleanConsumer consumer, boolean selected) {
        return Checkbox.builder(Component.literal(label), this.font)
            .pos(x, y)
            .selected(selected)
            .onValueChange((checkbox, checked) -> consumer.accept(checked))
            .build();
    }

    /**
     * The copy is validated before it reaches the shared instance. Then the shared instance is
     * written, and only after that does the screen close.
     */
    private void saveAndClose() {
        config.validateAndFix();
        persistedConfig.copyFrom(config);
        ArmourDurabilityClient.saveConfig();
        closeWithoutSaving();
    }

    /**
     * Returns to the parent screen without writing. Unsaved edits in the copy are simply dropped.
     */
    private void closeWithoutSaving() {
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(parent);
        }
    }

    private Component getPreviewButtonLabel() {
        return Component.literal(showPreview ? "Preview: ON" : "Preview: OFF");
    }

    private String formatScale(float value) {
        return String.format(Locale.ROOT, "%.1fx", value);
    }

    private ItemStack createSampleArmor(Item item, int durabilityPercent) {
        ItemStack stack = new ItemStack(item);
        if (stack.isDamageableItem()) {
            int maxDamage = stack.getMaxDamage();
            // Damage is max minus the whole units of durability to keep. Example: max 400 at 15%
            // keeps 60, so damage is 340. The clamp to 0..max-1 leaves at least one point of
            // durability.
            int damage = maxDamage - (int) ((durabilityPercent / 100.0) * maxDamage);
            stack.setDamageValue(Math.max(0, Math.min(maxDamage - 1, damage)));
        }
        return stack;
    }

    /**
     * Only indexes 0 to 3 exist in the preview array, so the elytra and turtle-shell settings
     * never appear in the preview.
     */
    private boolean shouldShowArmorType(int index) {
        return switch (index) {
            case 0 -> config.showHelmet;
            case 1 -> config.showChestplate;
            case 2 -> config.showLeggings;
            case 3 -> config.showBoots;
            default -> false;
        };
    }

    /**
     * Counts only the four armour slots. Elytra and turtle shell are ignored here.
     */
    private int getVisiblePieceCount() {
        int count = 0;
        if (config.showHelmet) count++;
        if (config.showChestplate) count++;
        if (config.showLeggings) count++;
        if (config.showBoots) count++;
        return count;
    }

    private boolean hasUnsavedChanges() {
        ModConfig saved = persistedConfig;
        return saved.hudX != config.hudX
            || saved.hudY != config.hudY
            || saved.hudScale != config.hudScale
            || saved.itemSpacing != config.itemSpacing
            || saved.showHelmet != config.showHelmet
            || saved.showChestplate != config.showChestplate
            || saved.showLeggings != config.showLeggings
            || saved.showBoots != config.showBoots
            || saved.showElytra != config.showElytra
            || saved.showTurtleShell != config.showTurtleShell
            || saved.horizontalLayout != config.horizontalLayout;
    }

    /**
     * Escape comes through here, so it discards edits just as Cancel does.
     */
    @Override
    public void onClose() {
        closeWithoutSaving();
    }

    private int getPreviewItemCount() {
        // Never lower than 1, so the bounds are worked out for a real item count even when every
        // piece is hidden.
        return Math.max(1, getVisiblePieceCount());
    }

    private int getMaxHudX() {
        // Uses this screen's width and the working copy, so the bounds track unsaved scale,
        // spacing and layout edits.
        return ArmorHudRenderer.getMaxHudX(width, getPreviewItemCount(), config);
    }

    private int getMaxHudY() {
        return ArmorHudRenderer.getMaxHudY(height, getPreviewItemCount(), config);
    }

    private void clampHudPositionToPreviewBounds() {
        ArmorHudRenderer.normalizeLegacyPosition(config, getMaxHudX(), getMaxHudY());
    }

    /**
     * setSliderValue calls updateMessage, which writes the rounded value back into config. A
     * slider is skipped while it does not exist yet.
     */
    private void refreshPositionSliders() {
        clampHudPositionToPreviewBounds();
        if (hudXSlider != null) {
            hudXSlider.setSliderValue(normalize(ArmorHudRenderer.resolveHudX(getMaxHudX(), config), getMaxHudX()));
        }
        if (hudYSlider != null) {
            hudYSlider.setSliderValue(normalize(ArmorHudRenderer.resolveHudY(getMaxHudY(), config), getMaxHudY()));
        }
    }

    private static double normalize(int value, int maxValue) {
        // A non-positive max gives 0 instead of dividing by zero. Example: 150 / 300 = 0.5, and
        // 400 / 300 is clamped to 1.0.
        if (maxValue <= 0) {
            return 0.0;
        }
        return Mth.clamp((double) value / maxValue, 0.0, 1.0);
    }

    private static int denormalize(double value, int maxValue) {
        // The inverse of normalize: clamp to 0..1, scale by max, then round to the nearest pixel.
        if (maxValue <= 0) {
            return 0;
        }
        return (int) Math.round(Mth.clamp(value, 0.0, 1.0) * maxValue);
    }

    @FunctionalInterface
    private interface BooleanConsumer {
        void accept(boolean checked);
    }

    /**
     * Lets code set the slider position. The value is clamped to 0..1, then updateMessage runs so
     * the label and config follow.
     */
    private abstract static class DynamicSlider extends AbstractSliderButton {
        protected DynamicSlider(int x, int y, int width, int height, Component message, double value) {
            super(x, y, width, height, message, value);
        }

        public void setSliderValue(double value) {
            this.value = Mth.clamp(value, 0.0, 1.0);
            updateMessage();
        }
    }
}
