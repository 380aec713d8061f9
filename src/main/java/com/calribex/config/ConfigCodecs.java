/*
 * Builds Mojang serialization codecs that convert stored data to and from BalanceConfig and
 * ClientVisualConfig records. Each leaf setting and each balance section is wrapped by the field
 * helper, so a missing key decodes to the matching DEFAULTS value, both for a leaf inside a
 * section and for a whole section inside the balance object. The ten private section codecs feed
 * the public BALANCE codec, which nests them under snake_case keys next to one top-level boolean
 * stored as hallucinationsEnabled. CLIENT_VISUALS is a flat codec of six leaf fields. Every codec
 * is built once, during class initialization, and kept in a static final field.
 */
package com.calribex.config;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/**
 * Codecs for {@link BalanceConfig} / {@link ClientVisualConfig}. Fields are individually
 * optional and default to {@code DEFAULTS}, so a config may omit fields.
 */
public final class ConfigCodecs {
    /**
     * Holds only static codecs, so the class is never instantiated.
     */
    private ConfigCodecs() {}

    // `optionalFieldOf(name).orElse(default)` keeps per-field partial configs tolerant; an
    // absent key decodes to the matching DEFAULTS value.
    private static <T> MapCodec<T> field(Codec<T> codec, String name, T defaultValue) {
        // On decode an empty Optional becomes defaultValue; on encode Optional::of wraps the
        // value, so the key is always written, even when it equals the default. For example, an Ai
        // whose aggressionRadius matches the default still emits aggressionRadius. Optional.of
        // throws on null, so every record component must be non-null when encoding.
        return codec.optionalFieldOf(name).xmap(optional -> optional.orElse(defaultValue), Optional::of);
    }

    /**
     * Static fields initialize in textual order, and RecordCodecBuilder.create runs its lambda at
     * once, so this codec and the other section codecs must stay declared above BALANCE, which
     * reads them. Fields pass to Ai::new by position, so the group order must match the record's
     * constructor order; swapping two DOUBLE entries would still compile but would silently swap
     * their values. Example: {"aggressionRadius": 5} decodes to an Ai with radius 5.0 and the five
     * other values taken from DEFAULTS.ai().
     */
    private static final Codec<BalanceConfig.Ai> AI = RecordCodecBuilder.create(i -> i.group(
            field(Codec.DOUBLE, "aggressionRadius", BalanceConfig.DEFAULTS.ai().aggressionRadius()).forGetter(BalanceConfig.Ai::aggressionRadius),
            field(Codec.DOUBLE, "swarmAlertRadius", BalanceConfig.DEFAULTS.ai().swarmAlertRadius()).forGetter(BalanceConfig.Ai::swarmAlertRadius),
            field(Codec.INT, "swarmAlertCooldownTicks", BalanceConfig.DEFAULTS.ai().swarmAlertCooldownTicks()).forGetter(BalanceConfig.Ai::swarmAlertCooldownTicks),
            field(Codec.INT, "rageDurationTicks", BalanceConfig.DEFAULTS.ai().rageDurationTicks()).forGetter(BalanceConfig.Ai::rageDurationTicks),
            field(Codec.DOUBLE, "rageDamageMultiplier", BalanceConfig.DEFAULTS.ai().rageDamageMultiplier()).forGetter(BalanceConfig.Ai::rageDamageMultiplier),
            field(Codec.DOUBLE, "rageSpeedMultiplier", BalanceConfig.DEFAULTS.ai().rageSpeedMultiplier()).forGetter(BalanceConfig.Ai::rageSpeedMultiplier)
    ).apply(i, BalanceConfig.Ai::new));

    /**
     * The two syringe doses use Codec.INT while the per-sting and ratio values use Codec.FLOAT,
     * matching the component types VenomGain::new expects; a type mismatch here fails to compile.
     */
    private static final Codec<BalanceConfig.VenomGain> VENOM_GAIN = RecordCodecBuilder.create(i -> i.group(
            field(Codec.FLOAT, "venomPerSting", BalanceConfig.DEFAULTS.venomGain().venomPerSting()).forGetter(BalanceConfig.VenomGain::venomPerSting),
            field(Codec.FLOAT, "painPerSting", BalanceConfig.DEFAULTS.venomGain().painPerSting()).forGetter(BalanceConfig.VenomGain::painPerSting),
            field(Codec.FLOAT, "panicPerSting", BalanceConfig.DEFAULTS.venomGain().panicPerSting()).forGetter(BalanceConfig.VenomGain::panicPerSting),
            field(Codec.INT, "syringeVenomDose", BalanceConfig.DEFAULTS.venomGain().syringeVenomDose()).forGetter(BalanceConfig.VenomGain::syringeVenomDose),
            field(Codec.INT, "syringeAntivenomDose", BalanceConfig.DEFAULTS.venomGain().syringeAntivenomDose()).forGetter(BalanceConfig.VenomGain::syringeAntivenomDose),
            field(Codec.FLOAT, "syringePainRatio", BalanceConfig.DEFAULTS.venomGain().syringePainRatio()).forGetter(BalanceConfig.VenomGain::syringePainRatio),
            field(Codec.FLOAT, "syringePanicRatio", BalanceConfig.DEFAULTS.venomGain().syringePanicRatio()).forGetter(BalanceConfig.VenomGain::syringePanicRatio)
    ).apply(i, BalanceConfig.VenomGain::new));

    /**
     * With only two entries, an empty object {} for "syringe" decodes to the same range and delay
     * as DEFAULTS.syringe().
     */
    private static final Codec<BalanceConfig.Syringe> SYRINGE = RecordCodecBuilder.create(i -> i.group(
            field(Codec.DOUBLE, "range", BalanceConfig.DEFAULTS.syringe().range()).forGetter(BalanceConfig.Syringe::range),
            field(Codec.INT, "injectDelayTicks", BalanceConfig.DEFAULTS.syringe().injectDelayTicks()).forGetter(BalanceConfig.Syringe::injectDelayTicks)
    ).apply(i, BalanceConfig.Syringe::new));

    /**
     * The four per-tick values are read as floats in the order venom, pain, panic, control regen,
     * which must match the Decay constructor.
     */
    private static final Codec<BalanceConfig.Decay> DECAY = RecordCodecBuilder.create(i -> i.group(
            field(Codec.FLOAT, "venomPerTick", BalanceConfig.DEFAULTS.decay().venomPerTick()).forGetter(BalanceConfig.Decay::venomPerTick),
            field(Codec.FLOAT, "painPerTick", BalanceConfig.DEFAULTS.decay().painPerTick()).forGetter(BalanceConfig.Decay::painPerTick),
            field(Codec.FLOAT, "panicPerTick", BalanceConfig.DEFAULTS.decay().panicPerTick()).forGetter(BalanceConfig.Decay::panicPerTick),
            field(Codec.FLOAT, "controlRegenPerTick", BalanceConfig.DEFAULTS.decay().controlRegenPerTick()).forGetter(BalanceConfig.Decay::controlRegenPerTick)
    ).apply(i, BalanceConfig.Decay::new));

    /**
     * A boolean and a float share this section; if only venomCanKill is given,
     * lethalVenomThreshold still comes from DEFAULTS.lethality().
     */
    private static final Codec<BalanceConfig.Lethality> LETHALITY = RecordCodecBuilder.create(i -> i.group(
            field(Codec.BOOL, "venomCanKill", BalanceConfig.DEFAULTS.lethality().venomCanKill()).forGetter(BalanceConfig.Lethality::venomCanKill),
            field(Codec.FLOAT, "lethalVenomThreshold", BalanceConfig.DEFAULTS.lethality().lethalVenomThreshold()).forGetter(BalanceConfig.Lethality::lethalVenomThreshold)
    ).apply(i, BalanceConfig.Lethality::new));

    /**
     * The four reduction and restore amounts are independent keys, so a config can override one,
     * such as painReduction, and keep the other three defaults.
     */
    private static final Codec<BalanceConfig.Antivenom> ANTIVENOM = RecordCodecBuilder.create(i -> i.group(
            field(Codec.FLOAT, "venomReduction", BalanceConfig.DEFAULTS.antivenom().venomReduction()).forGetter(BalanceConfig.Antivenom::venomReduction),
            field(Codec.FLOAT, "painReduction", BalanceConfig.DEFAULTS.antivenom().painReduction()).forGetter(BalanceConfig.Antivenom::painReduction),
            field(Codec.FLOAT, "panicReduction", BalanceConfig.DEFAULTS.antivenom().panicReduction()).forGetter(BalanceConfig.Antivenom::panicReduction),
            field(Codec.FLOAT, "controlRestore", BalanceConfig.DEFAULTS.antivenom().controlRestore()).forGetter(BalanceConfig.Antivenom::controlRestore)
    ).apply(i, BalanceConfig.Antivenom::new));

    /**
     * Two integer settings and one double; leaving out the whole "nest" key yields DEFAULTS.nest()
     * unchanged instead of a decode error.
     */
    private static final Codec<BalanceConfig.Nest> NEST = RecordCodecBuilder.create(i -> i.group(
            field(Codec.INT, "maxBeesPerNest", BalanceConfig.DEFAULTS.nest().maxBeesPerNest()).forGetter(BalanceConfig.Nest::maxBeesPerNest),
            field(Codec.INT, "spawnRarity", BalanceConfig.DEFAULTS.nest().spawnRarity()).forGetter(BalanceConfig.Nest::spawnRarity),
            field(Codec.DOUBLE, "populationCheckRadius", BalanceConfig.DEFAULTS.nest().populationCheckRadius()).forGetter(BalanceConfig.Nest::populationCheckRadius)
    ).apply(i, BalanceConfig.Nest::new));

    /**
     * Both drop values are floats decoded with no range check here, so any bounds must be enforced
     * where Drops is used.
     */
    private static final Codec<BalanceConfig.Drops> DROPS = RecordCodecBuilder.create(i -> i.group(
            field(Codec.FLOAT, "venomSacDropChance", BalanceConfig.DEFAULTS.drops().venomSacDropChance()).forGetter(BalanceConfig.Drops::venomSacDropChance),
            field(Codec.FLOAT, "venomSacLootingBonus", BalanceConfig.DEFAULTS.drops().venomSacLootingBonus()).forGetter(BalanceConfig.Drops::venomSacLootingBonus)
    ).apply(i, BalanceConfig.Drops::new));

    /**
     * minCooldownTicks is an INT next to two FLOAT values; the three are passed to
     * PanicImpulses::new in this order.
     */
    private static final Codec<BalanceConfig.PanicImpulses> PANIC_IMPULSES = RecordCodecBuilder.create(i -> i.group(
            field(Codec.FLOAT, "baseChance", BalanceConfig.DEFAULTS.panicImpulses().baseChance()).forGetter(BalanceConfig.PanicImpulses::baseChance),
            field(Codec.FLOAT, "panicScaling", BalanceConfig.DEFAULTS.panicImpulses().panicScaling()).forGetter(BalanceConfig.PanicImpulses::panicScaling),
            field(Codec.INT, "minCooldownTicks", BalanceConfig.DEFAULTS.panicImpulses().minCooldownTicks()).forGetter(BalanceConfig.PanicImpulses::minCooldownTicks)
    ).apply(i, BalanceConfig.PanicImpulses::new));

    /**
     * painThreshold is decoded as an INT although the other five keep-control values are floats,
     * so changing its component type in KeepControl requires changing the codec here as well.
     */
    private static final Codec<BalanceConfig.KeepControl> KEEP_CONTROL = RecordCodecBuilder.create(i -> i.group(
            field(Codec.FLOAT, "baseZoneSize", BalanceConfig.DEFAULTS.keepControl().baseZoneSize()).forGetter(BalanceConfig.KeepControl::baseZoneSize),
            field(Codec.FLOAT, "baseSpeed", BalanceConfig.DEFAULTS.keepControl().baseSpeed()).forGetter(BalanceConfig.KeepControl::baseSpeed),
            field(Codec.FLOAT, "successControlGain", BalanceConfig.DEFAULTS.keepControl().successControlGain()).forGetter(BalanceConfig.KeepControl::successControlGain),
            field(Codec.FLOAT, "successPanicReduction", BalanceConfig.DEFAULTS.keepControl().successPanicReduction()).forGetter(BalanceConfig.KeepControl::successPanicReduction),
            field(Codec.FLOAT, "failControlLoss", BalanceConfig.DEFAULTS.keepControl().failControlLoss()).forGetter(BalanceConfig.KeepControl::failControlLoss),
            field(Codec.INT, "painThreshold", BalanceConfig.DEFAULTS.keepControl().painThreshold()).forGetter(BalanceConfig.KeepControl::painThreshold)
    ).apply(i, BalanceConfig.KeepControl::new));

    /** Balance codec. */
    public static final Codec<BalanceConfig> BALANCE = RecordCodecBuilder.create(i -> i.group(
            field(AI, "ai", BalanceConfig.DEFAULTS.ai()).forGetter(BalanceConfig::ai),
            field(VENOM_GAIN, "venom_gain", BalanceConfig.DEFAULTS.venomGain()).forGetter(BalanceConfig::venomGain),
            field(SYRINGE, "syringe", BalanceConfig.DEFAULTS.syringe()).forGetter(BalanceConfig::syringe),
            field(DECAY, "decay", BalanceConfig.DEFAULTS.decay()).forGetter(BalanceConfig::decay),
            field(LETHALITY, "lethality", BalanceConfig.DEFAULTS.lethality()).forGetter(BalanceConfig::lethality),
            field(ANTIVENOM, "antivenom", BalanceConfig.DEFAULTS.antivenom()).forGetter(BalanceConfig::antivenom),
            field(NEST, "nest", BalanceConfig.DEFAULTS.nest()).forGetter(BalanceConfig::nest),
            field(DROPS, "drops", BalanceConfig.DEFAULTS.drops()).forGetter(BalanceConfig::drops),
            field(PANIC_IMPULSES, "panic_impulses", BalanceConfig.DEFAULTS.panicImpulses()).forGetter(BalanceConfig::panicImpulses),
            field(KEEP_CONTROL, "keep_control", BalanceConfig.DEFAULTS.keepControl()).forGetter(BalanceConfig::keepControl),
            field(Codec.BOOL, "hallucinationsEnabled", BalanceConfig.DEFAULTS.hallucinationsEnabledServerwide())
                    .forGetter(BalanceConfig::hallucinationsEnabledServerwide)
    ).apply(i, BalanceConfig::new));

    /** Client-visual codec. */
    public static final Codec<ClientVisualConfig> CLIENT_VISUALS = RecordCodecBuilder.create(i -> i.group(
            field(Codec.FLOAT, "effectIntensity", ClientVisualConfig.DEFAULTS.effectIntensity()).forGetter(ClientVisualConfig::effectIntensity),
            field(Codec.BOOL, "cameraShake", ClientVisualConfig.DEFAULTS.cameraShake()).forGetter(ClientVisualConfig::cameraShake),
            field(Codec.BOOL, "fovEffects", ClientVisualConfig.DEFAULTS.fovEffects()).forGetter(ClientVisualConfig::fovEffects),
            field(Codec.BOOL, "hallucinations", ClientVisualConfig.DEFAULTS.hallucinations()).forGetter(ClientVisualConfig::hallucinations),
            field(Codec.BOOL, "redOverlay", ClientVisualConfig.DEFAULTS.redOverlay()).forGetter(ClientVisualConfig::redOverlay),
            field(Codec.BOOL, "heartbeatAudio", ClientVisualConfig.DEFAULTS.heartbeatAudio()).forGetter(ClientVisualConfig::heartbeatAudio)
    ).apply(i, ClientVisualConfig::new));
}
