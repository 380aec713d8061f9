// Stand-in for Minecraft's Font: wraps a java.awt.Font used to measure and draw HUD text.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

public class Font {
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, false, false);
    final java.awt.Font awtFont;

    /** A 9px monospaced font. */
    public Font() {
        this(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public Font(java.awt.Font awtFont) {
        this.awtFont = awtFont;
    }

    public int width(String text) {
        return (int) Math.ceil(awtFont.getStringBounds(text, CONTEXT).getWidth());
    }
}
