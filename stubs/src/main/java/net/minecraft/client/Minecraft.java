// Stand-in for Minecraft's Minecraft: the client, with its player, level, options, window, font and particles.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    /** The HUD layers, registered once by the mods. */
    public static final LayeredDraw GUI_LAYERS = new LayeredDraw();
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public java.util.Map<net.minecraft.world.entity.EntityType<?>, net.minecraft.client.renderer.entity.EntityRenderer<?>>
            entityRenderers = java.util.Map.of();
    /**
     * This Window is built from fixed numbers, while the game's Window reports the actual window's
     * current size.
     */
    private final Window window = new Window(854, 480, 2);

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }
}
