/*
 * Declares a NeoForge config spec with a "visuals" section that holds one ranged intensity value
 * and five on/off switches. Each default comes from ClientVisualConfig.DEFAULTS. The values are
 * read back into an immutable ClientVisualConfig, either from their live settings or from their
 * declared defaults, based on the Source flag shared with NeoForgeCommonConfig.
 */
package com.calribex.neoforge.config;

import com.calribex.config.ClientVisualConfig;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * NeoForge client config spec for the visual/audio feedback settings in {@link ClientVisualConfig}.
 */
public final class NeoForgeClientConfig {
    public static final ModConfigSpec SPEC;
    private static final ModConfigSpec.DoubleValue EFFECT_INTENSITY;
    private static final ModConfigSpec.BooleanValue CAMERA_SHAKE_ENABLED;
    private static final ModConfigSpec.BooleanValue FOV_EFFECTS_ENABLED;
    private static final ModConfigSpec.BooleanValue HALLUCINATIONS_ENABLED;
    private static final ModConfigSpec.BooleanValue RED_OVERLAY_ENABLED;
    private static final ModConfigSpec.BooleanValue HEARTBEAT_AUDIO_ENABLED;

    static {
        // Every field must be assigned before build() at the end of this block, because SPEC
        // captures only the values defined up to that point.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        ClientVisualConfig d = ClientVisualConfig.DEFAULTS;
        // push opens the "visuals" section, and every define until the pop below is placed inside
        // it.
        b.comment("Client-only visual/audio settings for venom feedback").push("visuals");

        // The spec bounds intensity to the range 0.0 to 2.0.
        EFFECT_INTENSITY = b
            .comment("Global multiplier for all venom visual effects (0 = off, 1 = normal, 2 = intense)")
            .defineInRange("effectIntensity", d.effectIntensity(), 0.0, 2.0);
        CAMERA_SHAKE_ENABLED = b.define("cameraShake", d.cameraShake());
        FOV_EFFECTS_ENABLED = b.define("fovEffects", d.fovEffects());
        HALLUCINATIONS_ENABLED = b.define("hallucinations", d.hallucinations());
        RED_OVERLAY_ENABLED = b.define("redOverlay", d.redOverlay());
        HEARTBEAT_AUDIO_ENABLED = b.define("heartbeatAudio", d.heartbeatAudio());

        b.pop();
        SPEC = b.build();
    }

    private NeoForgeClientConfig() {
    }

    /** The live visual/audio configuration. */
    public static ClientVisualConfig snapshot() {
        return build(NeoForgeCommonConfig.Source.LIVE);
    }

    /** The declared default values of the spec. */
    static ClientVisualConfig declaredDefaults() {
        return build(NeoForgeCommonConfig.Source.DECLARED_DEFAULTS);
    }

    private static <T> T read(ModConfigSpec.ConfigValue<T> value, NeoForgeCommonConfig.Source source) {
        // Any source other than LIVE returns the declared default instead of the current value.
        return source == NeoForgeCommonConfig.Source.LIVE ? value.get() : value.getDefault();
    }

    private static ClientVisualConfig build(NeoForgeCommonConfig.Source source) {
        // The arguments must follow ClientVisualConfig's constructor order. The intensity is held
        // as a Double and is converted here, so a setting of 1.5 becomes 1.5f.
        return new ClientVisualConfig(
            read(EFFECT_INTENSITY, source).floatValue(),
            read(CAMERA_SHAKE_ENABLED, source),
            read(FOV_EFFECTS_ENABLED, source),
            read(HALLUCINATIONS_ENABLED, source),
            read(RED_OVERLAY_ENABLED, source),
            read(HEARTBEAT_AUDIO_ENABLED, source));
    }
}
