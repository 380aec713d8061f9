package com.calribex.client.gui;

import com.calribex.client.ClientVenomState;
import com.calribex.client.HallucinationManager;
import com.calribex.client.KeyBindings;
import com.calribex.config.CalriBexConfig;
import com.calribex.venom.KeepControlMath;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;

/**
 * Renders the panic/pain vignette, silhouette flickers, the breakdown event and the
 * keep-self-control minigame as a HUD layer. All of this is purely client-side.
 */
public final class VenomHudOverlay implements LayeredDraw.Layer {
    private static final ResourceLocation SILHOUETTE = ResourceLocation.fromNamespaceAndPath("calribex", "textures/gui/silhouette.png");
    private static final int SILHOUETTE_TEXTURE_SIZE = 64;

    // Keep-control minigame layout.
    private static final int BAR_WIDTH = 200;
    private static final int BAR_HEIGHT = 14;
    private static final int BAR_OFFSET_Y = 40;
    private static final int LABEL_OFFSET_Y = BAR_OFFSET_Y - 24;
    private static final int TIMER_HEIGHT = 2;

    // Keep-control ARGB colors.
    private static final int COLOR_PROMPT = 0xFFFF5555;
    private static final int COLOR_SUCCESS = 0xFF55FF55;
    private static final int COLOR_BAR_FRAME = 0xFF000000;
    private static final int COLOR_BAR_TRACK = 0xFF2A2A2A;
    private static final int COLOR_ZONE = 0xFF3DDC5A;
    private static final int COLOR_ZONE_CORE = 0xFF9CFFB4;
    private static final int COLOR_MARKER = 0xFFFFFFFF;
    private static final int COLOR_TIMER = 0xFFB03030;
    /**
     * RGB only. The alpha byte is ORed in at draw time from the breakdown strength.
     */
    private static final int COLOR_BREAKDOWN_BAND = 0xFF3300;

    /** Relative weight the pain channel contributes to the vignette vs panic. */
    private static final float VIGNETTE_PAIN_WEIGHT = 0.6f;
    private static final float VIGNETTE_PANIC_WEIGHT = 0.4f;

    // Accelerated-heartbeat tuning for the peripheral pulse.
    private static final double RESTING_BPM = 60.0;
    private static final double PANIC_BPM_GAIN = 120.0;
    private static final double HEARTBEAT_SHARPNESS = 10.0;

    private static final int BREAKDOWN_BANDS = 5;

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) {
            return;
        }
        float effect = CalriBexConfig.clientVisuals().effectIntensity();
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        float partial = deltaTracker.getGameTimeDeltaPartialTick(true);

        if (CalriBexConfig.clientVisuals().redOverlay()) {
            renderVignette(graphics, mc, w, h, effect, partial);
        }

        // The vignette is drawn first and stays under the breakdown. The silhouette and minigame
        // are skipped for the whole event.
        if (ClientVenomState.isBreakdown()) {
            renderBreakdown(graphics, mc, w, h, partial);
            return;
        }
        renderSilhouetteFlicker(graphics, w, h, partial);
        renderKeepControl(graphics, mc, w, h, partial);
    }

    /**
     * Peripheral pulsing vignette driven by smoothed pain/panic, a synced bee-hit flash kick, and
     * an accelerated-heartbeat breathing term. Drawn as four edge strips so the center of the
     * screen stays clear.
     */
    private void renderVignette(GuiGraphics graphics, Minecraft mc, int w, int h, float effect, float partial) {
        float pain = ClientVenomState.smoothedPain() / 100f;
        float panic = ClientVenomState.smoothedPanic() / 100f;
        float pulse = ClientVenomState.flashAlpha(partial);

        // Takes the larger channel rather than the sum. Full pain gives 0.6 and full panic gives
        // 0.4.
        float base = Math.max(pain * VIGNETTE_PAIN_WEIGHT, panic * VIGNETTE_PANIC_WEIGHT);
        if (base <= 0.01f && pulse <= 0.01f) {
            return;
        }

        // Accelerated heartbeat: BPM rises from resting toward panicked as panic climbs.
        double gameTime = (mc.level != null ? mc.level.getGameTime() : 0L) + (double) partial;
        double bpm = RESTING_BPM + panic * PANIC_BPM_GAIN;
        // Game ticks become minutes at 20 ticks per second. Panic 0 gives 60 BPM, one beat per 20
        // ticks. Panic 1 gives 180 BPM.
        double phase = (gameTime / 20.0) / 60.0 * bpm * Math.PI * 2.0;
        // Only the positive half of the sine counts. The 10th power turns it into a short spike
        // peaking at 0.5.
        double heartbeat = Math.pow(Math.max(0.0, Math.sin(phase)), HEARTBEAT_SHARPNESS) * 0.5;

        float breath = base * 0.5f + (float) heartbeat * pain;
        // The 0.85 cap applies after the intensity setting, so alpha never exceeds 0.85 whatever
        // the setting.
        float alpha = Math.min(0.85f, (breath + pulse * 0.6f) * effect);
        if (alpha <= 0.01f) {
            return;
        }

        // Vignette thickness grows with panic so the corners close in when things are very wrong.
        int edge = Math.max(40, (int) (Math.min(w, h) * (0.18f + panic * 0.15f)));
        int corner = (int) (alpha * 200f) << 24 | 0x990000;
        // The edge colour is more opaque than the corner colour. At alpha 0.85, this gives 216
        // versus 170.
        int edgeColor = (int) (alpha * 255f) << 24 | 0x660000;
        // Same red as corner with zero alpha, the colour a strip fades to.
        int clearColor = corner & 0x00FFFFFF;

        // The top strip runs from the edge colour at the screen top to fully clear at its lower
        // edge. The bottom strip mirrors it. The side strips fade the same way toward the centre,
        // one column at a time.
        graphics.fillGradient(0, 0, w, edge, edgeColor, clearColor);
        graphics.fillGradient(0, h - edge, w, h, clearColor, edgeColor);
        for (int i = 0; i < edge; i++) {
            int column = FastColor.ARGB32.lerp(i / (float) edge, edgeColor, clearColor);
            graphics.fill(i, 0, i + 1, h, column);
            graphics.fill(w - 1 - i, 0, w - i, h, column);
        }
    }

    /** Translucent peripheral silhouette flicker, drawn over the world but under the minigame. */
    private void renderSilhouetteFlicker(GuiGraphics graphics, int w, int h, float partial) {
        if (!HallucinationManager.isSilhouetteFlickering()) {
            return;
        }
        float alpha = HallucinationManager.silhouetteAlpha(partial);
        if (alpha <= 0.01f) {
            return;
        }
        // A square sized as 0.75 to 1.05 of screen height. At the top of that range it overflows
        // the screen vertically.
        int size = Math.round(h * HallucinationManager.silhouetteScale());
        int x = (w - size) / 2;
        int y = (h - size) / 2;

        // The tint also applies to later draws, so it is reset to opaque white right after the
        // blit.
        graphics.setColor(1.0F, 1.0F, 1.0F, alpha);
        graphics.blit(SILHOUETTE, x, y, size, size, 0, 0, SILHOUETTE_TEXTURE_SIZE, SILHOUETTE_TEXTURE_SIZE,
                SILHOUETTE_TEXTURE_SIZE, SILHOUETTE_TEXTURE_SIZE);
        graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** High-contrast moving-window minigame plus a brief success/fail flash. */
    private void renderKeepControl(GuiGraphics graphics, Minecraft mc, int w, int h, float partial) {
        int cx = w / 2;
        int barX = cx - BAR_WIDTH / 2;
        int barY = h / 2 + BAR_OFFSET_Y;

        if (!ClientVenomState.isKeepControlActive()) {
            if (ClientVenomState.keepControlFlashTicks() > 0) {
                boolean success = ClientVenomState.keepControlLastSuccess();
                graphics.drawCenteredString(mc.font,
                        Component.translatable(success ? "hud.calribex.keep_control.success"
                                : "hud.calribex.keep_control.fail"),
                        cx, barY - LABEL_OFFSET_Y, success ? COLOR_SUCCESS : COLOR_PROMPT);
            }
            return;
        }

        graphics.drawCenteredString(mc.font,
                Component.translatable("hud.calribex.keep_control.prompt", KeyBindings.KEEP_CONTROL.getTranslatedKeyMessage()),
                cx, barY - LABEL_OFFSET_Y, COLOR_PROMPT);

        graphics.fill(barX - 1, barY - 1, barX + BAR_WIDTH + 1, barY + BAR_HEIGHT + 1, COLOR_BAR_FRAME);
        graphics.fill(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, COLOR_BAR_TRACK);

        // Zone start and size are fractions of the bar. For example, 0.4 and 0.2 span 80 to 120 px
        // from the bar's left.
        int zoneStart = barX + (int) (ClientVenomState.keepControlZoneStart() * BAR_WIDTH);
        // At least 2 px wide so the 2-px core line fits inside.
        int zoneWidth = Math.max(2, (int) (ClientVenomState.keepControlZoneSize() * BAR_WIDTH));
        graphics.fill(zoneStart, barY, zoneStart + zoneWidth, barY + BAR_HEIGHT, COLOR_ZONE);
        graphics.fill(zoneStart + zoneWidth / 2 - 1, barY, zoneStart + zoneWidth / 2 + 1, barY + BAR_HEIGHT, COLOR_ZONE_CORE);

        double gameTime = (mc.level != null ? mc.level.getGameTime() : 0L) + (double) partial;
        // Includes the partial tick so the marker moves smoothly between ticks. The phase is used
        // as a fraction of the bar width.
        double elapsed = gameTime - ClientVenomState.keepControlStartTick();
        double phase = KeepControlMath.phase(elapsed, ClientVenomState.keepControlSpeed());
        int markerX = barX + (int) (phase * BAR_WIDTH);
        graphics.fill(markerX - 1, barY - 3, markerX + 2, barY + BAR_HEIGHT + 3, COLOR_MARKER);

        // Time-remaining bar, scaled against a 110-tick window.
        int remaining = ClientVenomState.keepControlRemainingTicks();
        // Multiplies before dividing to keep integer precision. 55 ticks gives 100 px; anything
        // over 110 fills the bar.
        int timerWidth = Mth.clamp(remaining * BAR_WIDTH / 110, 0, BAR_WIDTH);
        graphics.fill(barX, barY + BAR_HEIGHT + 2, barX + timerWidth, barY + BAR_HEIGHT + 2 + TIMER_HEIGHT, COLOR_TIMER);
    }

    /**
     * Breakdown event: a dark wash, hard horizontal "tear" glitch bands, and a centered readable
     * control-breakdown label, with a smooth fade-in / fade-out around the core control-loss
     * moment.
     */
    private void renderBreakdown(GuiGraphics graphics, Minecraft mc, int w, int h, float partial) {
        float strength = ClientVenomState.breakdownAlpha(partial);
        // Skips the layers entirely when the fade is practically invisible.
        if (strength <= 0.005f) {
            return;
        }
        double gameTime = (mc.level != null ? mc.level.getGameTime() : 0L) + (double) partial;

        // Stage 0: strong dark wash.
        graphics.fill(0, 0, w, h, (int) (strength * 170f) << 24);

        // Stage 1: pseudo glitch bands (hard horizontal tears, flattened color).
        int bandHeight = Math.max(1, h / BREAKDOWN_BANDS);
        for (int band = 0; band < BREAKDOWN_BANDS; band++) {
            int offset = (int) (Math.sin(gameTime * 0.5 + band * 1.7) * 30.0 * strength);
            int y = band * bandHeight;
            graphics.fill(offset, y, w + offset, y + Math.max(1, bandHeight / 6),
                    (int) (strength * 90f) << 24 | COLOR_BREAKDOWN_BAND);
        }

        // Stage 2: centered, readable label.
        int textAlpha = (int) (Mth.clamp(strength * 1.6f, 0f, 1f) * 255f) << 24;
        graphics.drawCenteredString(mc.font,
                Component.translatable("hud.calribex.control_breakdown"),
                w / 2, h / 2, textAlpha | 0xFF5555);
    }

}
