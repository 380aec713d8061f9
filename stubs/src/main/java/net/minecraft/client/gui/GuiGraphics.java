// Stand-in for Minecraft's GuiGraphics: draws HUD fills, gradients, text and textures onto a BufferedImage.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;

public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    private final BufferedImage image;
    private final Font font;
    private float red = 1, green = 1, blue = 1, alpha = 1;

    public GuiGraphics(BufferedImage image, Font font) {
        this.image = image;
        this.font = font;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        fillGradient(x1, Math.min(y1, y2), x2, Math.max(y1, y2), argb, argb);
    }

    /** Vertical gradient: colorFrom on the top row, colorTo on the bottom row. */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        int rows = y2 - y1;
        for (int y = Math.max(0, y1); y < Math.min(image.getHeight(), y2); y++) {
            float t = rows <= 1 ? 0 : (y - y1) / (float) (rows - 1);
            int color = FastColor.ARGB32.lerp(t, colorFrom, colorTo);
            for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(image.getWidth(), Math.max(x1, x2)); x++) {
                blend(x, y, color);
            }
        }
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int argb) {
        String string = text.getString();
        Graphics2D g = image.createGraphics();
        g.setFont(font.awtFont);
        g.setColor(new Color(argb, true));
        // The text is drawn without the drop shadow that the game's drawCenteredString adds.
        g.drawString(string, centerX - font.width(string) / 2, y + g.getFontMetrics().getAscent());
        g.dispose();
    }

    /** Tint applied to later blits; (1, 1, 1, 1) draws textures unchanged. */
    public void setColor(float r, float g, float b, float a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    /** Draws the texture region (u, v, uWidth, vHeight) scaled into (x, y, width, height). */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage tex = TEXTURES.computeIfAbsent(texture, GuiGraphics::load);
        float scaleX = tex.getWidth() / (float) textureWidth;
        float scaleY = tex.getHeight() / (float) textureHeight;
        for (int py = Math.max(0, y); py < Math.min(image.getHeight(), y + height); py++) {
            float ty = (v + (py - y + 0.5f) * vHeight / height) * scaleY;
            int sy = Math.min(tex.getHeight() - 1, Math.max(0, (int) Math.floor(ty)));
            for (int px = Math.max(0, x); px < Math.min(image.getWidth(), x + width); px++) {
                float tx = (u + (px - x + 0.5f) * uWidth / width) * scaleX;
                int sx = Math.min(tex.getWidth() - 1, Math.max(0, (int) Math.floor(tx)));
                int c = tex.getRGB(sx, sy);
                blend(px, py, channel(c, 24, alpha) << 24 | channel(c, 16, red) << 16
                        | channel(c, 8, green) << 8 | channel(c, 0, blue));
            }
        }
    }

    private static int channel(int color, int shift, float factor) {
        return Math.round((color >>> shift & 0xFF) * Math.max(0, Math.min(1, factor)));
    }

    private static BufferedImage load(ResourceLocation texture) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            // A missing texture throws here, while the game logs it and draws its missing-texture
            // pattern instead.
            throw new IllegalStateException("Missing texture " + path);
        }
        try (in) {
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable texture " + path, e);
        }
    }

    /** Source-over blend of a non-premultiplied ARGB colour onto one pixel. */
    private void blend(int x, int y, int src) {
        int sa = src >>> 24;
        if (sa == 0) {
            return;
        }
        int dst = image.getRGB(x, y);
        float a = sa / 255f;
        float da = (dst >>> 24) / 255f * (1 - a);
        float outA = a + da;
        int out = Math.round(outA * 255) << 24;
        for (int shift = 0; shift < 24; shift += 8) {
            float c = ((src >>> shift & 0xFF) * a + (dst >>> shift & 0xFF) * da) / outA;
            out |= Math.round(c) << shift;
        }
        image.setRGB(x, y, out);
    }
}
