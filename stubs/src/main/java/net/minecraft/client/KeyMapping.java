// Stand-in for Minecraft's KeyMapping: a named key binding that queues clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** The bound key's name: letters and digits (GLFW codes equal their ASCII codes) print as themselves. */
    public Component getTranslatedKeyMessage() {
        return Component.literal(Character.isLetterOrDigit(keyCode) ? String.valueOf((char) keyCode) : "key " + keyCode);
    }
}
