/*
 * Client entry point that loads the shared config, creates the HUD renderer, registers a
 * keybinding that opens the settings screen, and attaches a single HUD element. The layer for that
 * element depends on whether sodium-extra is loaded. Each HUD callback first checks whether
 * drawing should be skipped, logs a state only when it changes, and draws at most once per frame
 * time, handing the local player to the renderer. The config lives in a static field that
 * ConfigScreen reads through getConfig and persists through saveConfig, so onInitializeClient must
 * run before either is used.
 */
package com.dordaza.armourdurability;

import com.mojang.blaze3d.platform.InputConstants;
import com.dordaza.armourdurability.config.ModConfig;
import com.dordaza.armourdurability.gui.ConfigScreen;
import com.dordaza.armourdurability.hud.ArmorHudRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArmourDurabilityClient implements ClientModInitializer {
    public static final String MOD_ID = "armour_durability";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Single shared config instance; the settings screen copies its edits back into this same
     * object before saveConfig writes it.
     */
    private static ModConfig config;
    private static ArmorHudRenderer hudRenderer;
    private static KeyMapping openConfigKey;
    /**
     * Each of these two flags makes its matching log line appear only once per client session.
     */
    private boolean hudCallbackLogged;
    private boolean hudRenderedLogged;
    /**
     * Holds the last skip reason that was logged, so a reason that lasts many frames is logged
     * once instead of on every frame.
     */
    private String lastHudSkipReason;
    /**
     * Starts at Long.MIN_VALUE, a value a real frame time is not expected to match, so the first
     * rendered frame is never treated as a repeat.
     */
    private long lastRenderedFrameTimeNs = Long.MIN_VALUE;

    /**
     * Chooses which HudElementRegistry call attaches the element: first in the list, just before
     * chat, or just after subtitles.
     */
    private enum HudRegistration {
        FIRST,
        BEFORE_CHAT,
        AFTER_SUBTITLES
    }

    @Override
    public void onInitializeClient() {
        // Load config
        config = ModConfig.load();

        // Initialize HUD renderer
        hudRenderer = new ArmorHudRenderer();

        // Register keybind for opening config
        openConfigKey = KeyMappingHelper.registerKeyMapping(
            new KeyMapping(
                "key.armour_durability.open_config",
                InputConstants.Type.KEYBOARD,
                GLFW.GLFW_KEY_O,
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "general"))
            )
        );

        // The result picks the HUD layer below and is also logged, which helps diagnose layering
        // problems.
        boolean sodiumExtraLoaded = FabricLoader.getInstance().isModLoaded("sodium-extra");
        LOGGER.info("Initializing Armour Durability for Minecraft 26.3");
        LOGGER.info("Sodium Extra detected: {}", sodiumExtraLoaded);
        
        // Register HUD in a compatible layer: after subtitles when Sodium Extra is present,
        // otherwise before chat.
        registerHudHooks(sodiumExtraLoaded);

        // Register tick event for keybind
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Checked at the end of each client tick. The current screen is passed as the parent
            // so that Save and Cancel return to it.
            if (openConfigKey.consumeClick()) {
                client.gui.setScreen(new ConfigScreen(client.gui.screen()));
            }
        });
    }

    /**
     * Exactly one hook is registered, so the HUD is attached in a single place whichever branch
     * runs.
     */
    private void registerHudHooks(boolean sodiumExtraLoaded) {
        if (sodiumExtraLoaded) {
            registerHudHook(
                "after_subtitles",
                Identifier.fromNamespaceAndPath(MOD_ID, "armor_hud_after_subtitles"),
                HudRegistration.AFTER_SUBTITLES
            );
            LOGGER.info("Registered Sodium Extra compatibility HUD hook after subtitles");
        } else {
            registerHudHook(
                "before_chat",
                Identifier.fromNamespaceAndPath(MOD_ID, "armor_hud_before_chat"),
                HudRegistration.BEFORE_CHAT
            );
            LOGGER.info("Registered default HUD hook before chat");
        }
        LOGGER.info("Registered HUD hooks for compatibility");
    }

    /**
     * Every case wraps the same renderHud call and passes the source label along, so the logs show
     * which hook delivered the callback.
     */
    private void registerHudHook(String source, Identifier identifier, HudRegistration registration) {
        switch (registration) {
            case FIRST -> HudElementRegistry.addFirst(
                identifier,
                (drawContext, deltaTracker) -> renderHud(source, drawContext)
            );
            case BEFORE_CHAT -> HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                identifier,
                (drawContext, deltaTracker) -> renderHud(source, drawContext)
            );
            case AFTER_SUBTITLES -> HudElementRegistry.attachElementAfter(
                VanillaHudElements.SUBTITLES,
                identifier,
                (drawContext, deltaTracker) -> renderHud(source, drawContext)
            );
        }
        LOGGER.info("Registered HUD hook '{}' as {}", source, registration);
    }

    /**
     * The order matters: the skip check runs before the frame-time check, so a skipped frame never
     * updates lastRenderedFrameTimeNs.
     */
    private void renderHud(String source, GuiGraphicsExtractor drawContext) {
        Minecraft client = Minecraft.getInstance();

        if (!hudCallbackLogged) {
            LOGGER.info("HUD callback reached via {}", source);
            hudCallbackLogged = true;
        }

        String skipReason = getHudSkipReason(client);
        if (skipReason != null) {
            // Logs only when the reason differs from the last one logged, so a player that stays
            // null is reported once.
            if (!skipReason.equals(lastHudSkipReason)) {
                LOGGER.info("HUD skipped: {}", skipReason);
                lastHudSkipReason = skipReason;
            }
            return;
        }

        // Clearing the stored reason means the same reason is logged again if a skip comes back
        // after rendering has resumed.
        lastHudSkipReason = null;
        if (!hudRenderedLogged) {
            LOGGER.info("HUD rendering is active via {}", source);
            hudRenderedLogged = true;
        }

        long frameTimeNs = client.getFrameTimeNs();
        // If the callback runs twice with the same frame time, the second call returns here, so
        // the armour is not drawn twice in one frame.
        if (frameTimeNs == lastRenderedFrameTimeNs) {
            return;
        }
        lastRenderedFrameTimeNs = frameTimeNs;

        hudRenderer.render(drawContext, client.player);
    }

    /**
     * Returns null when the HUD should draw. The player is checked first, so the renderer is never
     * given a null player.
     */
    private String getHudSkipReason(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null) {
            return "player is null";
        }

        if (client.gui.hud.isHidden()) {
            return "HUD hidden by user";
        }
        
        return null;
    }

    /**
     * Returns null until onInitializeClient has run.
     */
    public static ModConfig getConfig() {
        return config;
    }

    /**
     * Writes the shared instance, which ConfigScreen.saveAndClose has already updated through
     * copyFrom.
     */
    public static void saveConfig() {
        config.save();
    }
}
