/*
 * Holds one float intensity and five on/off flags; DEFAULTS turns every effect on at intensity
 * 1.0.
 */
package com.calribex.config;

/**
 * Client-only comfort toggles for intense full-screen effects.
 */
public record ClientVisualConfig(
        float effectIntensity,
        boolean cameraShake,
        boolean fovEffects,
        boolean hallucinations,
        boolean redOverlay,
        boolean heartbeatAudio
) {
    public static final ClientVisualConfig DEFAULTS = new ClientVisualConfig(1.0f, true, true, true, true, true);
}
