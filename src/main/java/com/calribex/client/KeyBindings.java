/*
 * Declares the keep-control key, bound to R by default in its own category. The HUD overlay shows
 * its translated key name in the minigame prompt.
 */
package com.calribex.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public final class KeyBindings {
    public static final String CATEGORY = "key.categories.calribex";

    /** Key used in the keep-control minigame. */
    public static final KeyMapping KEEP_CONTROL = new KeyMapping(
            "key.calribex.keep_control", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, CATEGORY);

    private KeyBindings() {
    }
}
