/*
 * Declares the Common balance settings once, in a static initializer: each entry takes its default
 * from BalanceConfig.DEFAULTS and its allowed range from the literals here, grouped into sections
 * by matched push/pop calls, and the resulting handles are kept in static fields. build(Source)
 * reads every handle, either its live value or its declared default, and assembles the nested
 * BalanceConfig records. Several double entries are narrowed to float on the way. snapshot() and
 * declaredDefaults() are thin entry points that choose the Source, and NeoForgeConfigService calls
 * snapshot() whenever the common config is invalidated.
 */
package com.calribex.neoforge.config;

import com.calribex.config.BalanceConfig;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The Common balance tunables, as a NeoForge {@link ModConfigSpec}.
 *
 * <p>This holds the knobs declared in {@link BalanceConfig}; {@link #snapshot()} reads each
 * {@link net.neoforged.neoforge.common.ModConfigSpec.ConfigValue ConfigValue} and assembles the
 * {@link BalanceConfig}.
 */
public final class NeoForgeCommonConfig {
  /**
   * Assigned last in the static block, so every define call must come before b.build(). An entry
   * defined afterwards would not be part of this spec.
   */
  public static final ModConfigSpec SPEC;

  // --- Field handles, assembled into a BalanceConfig by snapshot()/declaredDefaults(). ---
  private static final ModConfigSpec.DoubleValue AGGRESSION_RADIUS;
  private static final ModConfigSpec.DoubleValue SWARM_ALERT_RADIUS;
  private static final ModConfigSpec.IntValue SWARM_ALERT_COOLDOWN_TICKS;
  private static final ModConfigSpec.IntValue RAGE_DURATION_TICKS;
  private static final ModConfigSpec.DoubleValue RAGE_DAMAGE_MULTIPLIER;
  private static final ModConfigSpec.DoubleValue RAGE_SPEED_MULTIPLIER;

  private static final ModConfigSpec.DoubleValue VENOM_PER_STING;
  private static final ModConfigSpec.DoubleValue PAIN_PER_STING;
  private static final ModConfigSpec.DoubleValue PANIC_PER_STING;
  private static final ModConfigSpec.IntValue SYRINGE_VENOM_DOSE;
  private static final ModConfigSpec.IntValue SYRINGE_ANTIVENOM_DOSE;
  private static final ModConfigSpec.DoubleValue SYRINGE_PAIN_RATIO;
  private static final ModConfigSpec.DoubleValue SYRINGE_PANIC_RATIO;

  private static final ModConfigSpec.DoubleValue SYRINGE_RANGE;
  private static final ModConfigSpec.IntValue SYRINGE_INJECT_DELAY_TICKS;

  private static final ModConfigSpec.DoubleValue VENOM_DECAY_PER_TICK;
  private static final ModConfigSpec.DoubleValue PAIN_DECAY_PER_TICK;
  private static final ModConfigSpec.DoubleValue PANIC_DECAY_PER_TICK;
  private static final ModConfigSpec.DoubleValue CONTROL_REGEN_PER_TICK;

  private static final ModConfigSpec.BooleanValue VENOM_CAN_KILL;
  private static final ModConfigSpec.DoubleValue LETHAL_VENOM_THRESHOLD;

  private static final ModConfigSpec.DoubleValue ANTIVENOM_VENOM_REDUCTION;
  private static final ModConfigSpec.DoubleValue ANTIVENOM_PAIN_REDUCTION;
  private static final ModConfigSpec.DoubleValue ANTIVENOM_PANIC_REDUCTION;
  private static final ModConfigSpec.DoubleValue ANTIVENOM_CONTROL_RESTORE;

  private static final ModConfigSpec.IntValue MAX_BEES_PER_NEST;
  private static final ModConfigSpec.IntValue NEST_SPAWN_RARITY;
  private static final ModConfigSpec.DoubleValue NEST_POPULATION_CHECK_RADIUS;

  private static final ModConfigSpec.DoubleValue VENOM_SAC_DROP_CHANCE;
  private static final ModConfigSpec.DoubleValue VENOM_SAC_LOOTING_BONUS;

  private static final ModConfigSpec.DoubleValue PANIC_IMPULSE_BASE_CHANCE;
  private static final ModConfigSpec.DoubleValue PANIC_IMPULSE_PANIC_SCALING;
  private static final ModConfigSpec.IntValue PANIC_IMPULSE_MIN_COOLDOWN_TICKS;

  private static final ModConfigSpec.DoubleValue KEEP_CONTROL_BASE_ZONE_SIZE;
  private static final ModConfigSpec.DoubleValue KEEP_CONTROL_BASE_SPEED;
  private static final ModConfigSpec.DoubleValue KEEP_CONTROL_SUCCESS_CONTROL_GAIN;
  private static final ModConfigSpec.DoubleValue KEEP_CONTROL_SUCCESS_PANIC_REDUCTION;
  private static final ModConfigSpec.DoubleValue KEEP_CONTROL_FAIL_CONTROL_LOSS;
  private static final ModConfigSpec.IntValue KEEP_CONTROL_PAIN_THRESHOLD;

  private static final ModConfigSpec.BooleanValue HALLUCINATIONS_ENABLED_SERVERWIDE;

  static {
    // Each push opens a section key and must be closed by a pop before the next section starts. An
    // unmatched push would nest every later section inside it.
    ModConfigSpec.Builder b = new ModConfigSpec.Builder();
    // Because every default comes from DEFAULTS, declaredDefaults() reproduces those same numbers.
    // A float default is widened to double here and narrowed back by readFloat without changing
    // its value.
    BalanceConfig d = BalanceConfig.DEFAULTS;

    b.comment("AI / Aggression").push("ai");
    AGGRESSION_RADIUS =
        b.comment("Distance in blocks at which a Killer Bee can notice and target a player")
            .defineInRange("aggressionRadius", d.ai().aggressionRadius(), 4d, 128d);
    SWARM_ALERT_RADIUS =
        b.comment("Distance in blocks an alert propagates to other Killer Bees")
            .defineInRange("swarmAlertRadius", d.ai().swarmAlertRadius(), 4d, 128d);
    SWARM_ALERT_COOLDOWN_TICKS =
        b.comment("Minimum ticks between alert broadcasts from the same bee (perf guard)")
            .defineInRange("swarmAlertCooldownTicks", d.ai().swarmAlertCooldownTicks(), 5, 400);
    RAGE_DURATION_TICKS =
        b.comment("How long rage mode lasts after a nest is attacked/destroyed")
            .defineInRange("rageDurationTicks", d.ai().rageDurationTicks(), 20, 12000);
    // No comment is attached, so this entry appears in the file without an explanation. The
    // minimum of 1 keeps rage from ever lowering damage.
    RAGE_DAMAGE_MULTIPLIER = b.defineInRange("rageDamageMultiplier", d.ai().rageDamageMultiplier(), 1d, 5d);
    RAGE_SPEED_MULTIPLIER = b.defineInRange("rageSpeedMultiplier", d.ai().rageSpeedMultiplier(), 1d, 3d);
    b.pop();

    b.comment("Venom gained per sting / injection").push("venom_gain");
    VENOM_PER_STING = b.defineInRange("venomPerSting", d.venomGain().venomPerSting(), 0d, 100d);
    PAIN_PER_STING = b.defineInRange("painPerSting", d.venomGain().painPerSting(), 0d, 100d);
    PANIC_PER_STING = b.defineInRange("panicPerSting", d.venomGain().panicPerSting(), 0d, 100d);
    SYRINGE_VENOM_DOSE =
        b.comment("Dose stored in a freshly filled Venom Syringe (applied all at once)")
            .defineInRange("syringeVenomDose", d.venomGain().syringeVenomDose(), 1, 100);
    SYRINGE_ANTIVENOM_DOSE =
        b.defineInRange("syringeAntivenomDose", d.venomGain().syringeAntivenomDose(), 1, 100);
    SYRINGE_PAIN_RATIO =
        b.comment("Pain inflicted per point of injected venom")
            .defineInRange("syringePainRatio", d.venomGain().syringePainRatio(), 0d, 2d);
    SYRINGE_PANIC_RATIO =
        b.comment("Panic inflicted per point of injected venom")
            .defineInRange("syringePanicRatio", d.venomGain().syringePanicRatio(), 0d, 2d);
    b.pop();

    b.comment("Syringe usage").push("syringe");
    // Read with read() rather than readFloat, so this entry stays a double in
    // BalanceConfig.Syringe.
    SYRINGE_RANGE = b.defineInRange("syringeRange", d.syringe().range(), 1d, 12d);
    SYRINGE_INJECT_DELAY_TICKS =
        b.comment("Delay between starting an injection and it taking effect")
            .defineInRange("injectDelayTicks", d.syringe().injectDelayTicks(), 0, 100);
    b.pop();

    b.comment("Per-tick decay/regen (values per tick, ~20 ticks/sec)").push("decay");
    // All four decay entries are per tick, so 0.05 per tick amounts to 1 point per second at 20
    // ticks per second.
    VENOM_DECAY_PER_TICK = b.defineInRange("venomDecayPerTick", d.decay().venomPerTick(), 0d, 5d);
    PAIN_DECAY_PER_TICK = b.defineInRange("painDecayPerTick", d.decay().painPerTick(), 0d, 5d);
    PANIC_DECAY_PER_TICK = b.defineInRange("panicDecayPerTick", d.decay().panicPerTick(), 0d, 5d);
    CONTROL_REGEN_PER_TICK =
        b.defineInRange("controlRegenPerTick", d.decay().controlRegenPerTick(), 0d, 5d);
    b.pop();

    b.comment("Lethality").push("lethality");
    // A boolean entry defined without a range, so any true or false value in the file is accepted.
    VENOM_CAN_KILL = b.define("venomCanKill", d.lethality().venomCanKill());
    LETHAL_VENOM_THRESHOLD =
        b.defineInRange("lethalVenomThreshold", d.lethality().lethalVenomThreshold(), 10d, 100d);
    b.pop();

    b.comment("Antivenom effectiveness (partial relief, not a full heal)").push("antivenom");
    ANTIVENOM_VENOM_REDUCTION = b.defineInRange("venomReduction", d.antivenom().venomReduction(), 0d, 100d);
    ANTIVENOM_PAIN_REDUCTION = b.defineInRange("painReduction", d.antivenom().painReduction(), 0d, 100d);
    ANTIVENOM_PANIC_REDUCTION = b.defineInRange("panicReduction", d.antivenom().panicReduction(), 0d, 100d);
    ANTIVENOM_CONTROL_RESTORE =
        b.defineInRange("controlRestore", d.antivenom().controlRestore(), 0d, 100d);
    b.pop();

    b.comment("Nest / worldgen").push("nest");
    // An integer from 1 to 32, so a nest limit of zero cannot be configured.
    MAX_BEES_PER_NEST = b.defineInRange("maxBeesPerNest", d.nest().maxBeesPerNest(), 1, 32);
    NEST_SPAWN_RARITY =
        b.comment(
                "One nest attempt per N chunks of eligible biome - higher is rarer. Read live during"
                    + " worldgen, so changes apply to newly generated chunks only.")
            .defineInRange("nestSpawnRarity", d.nest().spawnRarity(), 1, 2000);
    NEST_POPULATION_CHECK_RADIUS =
        b.defineInRange("populationCheckRadius", d.nest().populationCheckRadius(), 8d, 128d);
    b.pop();

    b.comment("Drops").push("drops");
    // Probabilities are limited to 0 to 1, then narrowed to float by build().
    VENOM_SAC_DROP_CHANCE = b.defineInRange("venomSacDropChance", d.drops().venomSacDropChance(), 0d, 1d);
    VENOM_SAC_LOOTING_BONUS =
        b.comment("Additional chance added per level of Looting")
            .defineInRange("venomSacLootingBonus", d.drops().venomSacLootingBonus(), 0d, 1d);
    b.pop();

    b.comment("Involuntary panic impulses (server authoritative)").push("panic_impulses");
    PANIC_IMPULSE_BASE_CHANCE =
        b.comment("Chance per eligible tick at 100 panic")
            .defineInRange("baseChance", d.panicImpulses().baseChance(), 0d, 1d);
    PANIC_IMPULSE_PANIC_SCALING =
        b.defineInRange("panicScaling", d.panicImpulses().panicScaling(), 0d, 4d);
    PANIC_IMPULSE_MIN_COOLDOWN_TICKS =
        b.defineInRange("minCooldownTicks", d.panicImpulses().minCooldownTicks(), 1, 600);
    b.pop();

    b.comment("Keep Control minigame difficulty").push("keep_control");
    KEEP_CONTROL_BASE_ZONE_SIZE =
        b.comment("Fraction (0-1) of the bar that counts as the success zone at 0 pain")
            .defineInRange("baseZoneSize", d.keepControl().baseZoneSize(), 0.05d, 1d);
    KEEP_CONTROL_BASE_SPEED =
        b.comment(
                "Marker sweeps across the bar per second at 0 pain (scales up with pain; 0.6 means one"
                    + " sweep every ~1.7s)")
            .defineInRange("baseSpeed", d.keepControl().baseSpeed(), 0.1d, 5d);
    KEEP_CONTROL_SUCCESS_CONTROL_GAIN =
        b.defineInRange("successControlGain", d.keepControl().successControlGain(), 0d, 100d);
    KEEP_CONTROL_SUCCESS_PANIC_REDUCTION =
        b.defineInRange("successPanicReduction", d.keepControl().successPanicReduction(), 0d, 100d);
    KEEP_CONTROL_FAIL_CONTROL_LOSS =
        b.defineInRange("failControlLoss", d.keepControl().failControlLoss(), 0d, 100d);
    KEEP_CONTROL_PAIN_THRESHOLD =
        b.comment("Pain value above which the Keep Control prompt becomes available")
            .defineInRange("painThreshold", d.keepControl().painThreshold(), 0, 100);
    b.pop();

    // The section has no comment call. This server-side switch sits in the Common spec even though
    // the section key reads client_defaults.
    b.push("client_defaults");
    HALLUCINATIONS_ENABLED_SERVERWIDE =
        b.comment("Server-side kill switch for hallucination effects")
            .define("hallucinationsEnabled", d.hallucinationsEnabledServerwide());
    b.pop();

    // Freezes the entries and sections declared above into the spec that the field exposes.
    SPEC = b.build();
  }

  /**
   * This is a static holder and is never instantiated.
   */
  private NeoForgeCommonConfig() {}

  /** Which value of each config entry to read. */
  enum Source {
    /** The live value. */
    LIVE,
    /** The declared default — what a Reset / fresh spec holds. */
    DECLARED_DEFAULTS
  }

  /** The live, in-effect balance values. */
  public static BalanceConfig snapshot() {
    // Each call builds a new BalanceConfig from the values in effect at that moment.
    // NeoForgeConfigService stores this result when invalidate(true) is called.
    return build(Source.LIVE);
  }

  /** The spec's declared defaults. */
  static BalanceConfig declaredDefaults() {
    // Package-private, so it can be reached only from this package. It returns the values a fresh
    // or reset spec would hold, regardless of what the loaded file contains.
    return build(Source.DECLARED_DEFAULTS);
  }

  @SuppressWarnings("unchecked")
  private static <T> T read(ModConfigSpec.ConfigValue<T> value, Source src) {
    // T follows the handle type: DoubleValue yields Double, IntValue yields Integer and
    // BooleanValue yields Boolean. These are unboxed when passed to the record constructors.
    return src == Source.LIVE ? value.get() : value.getDefault();
  }

  private static float readFloat(ModConfigSpec.DoubleValue value, Source src) {
    // Narrowing from double to float keeps the nearest float, so a file value such as 0.1 reaches
    // BalanceConfig slightly rounded.
    return read(value, src).floatValue();
  }

  private static BalanceConfig build(Source src) {
    // The arguments are positional. Swapping two reads of the same type would still compile but
    // would feed one setting's value into the other's record component, so keep each group in the
    // same order as its record.
    return new BalanceConfig(
        new BalanceConfig.Ai(
            read(AGGRESSION_RADIUS, src),
            read(SWARM_ALERT_RADIUS, src),
            read(SWARM_ALERT_COOLDOWN_TICKS, src),
            read(RAGE_DURATION_TICKS, src),
            read(RAGE_DAMAGE_MULTIPLIER, src),
            read(RAGE_SPEED_MULTIPLIER, src)),
        new BalanceConfig.VenomGain(
            readFloat(VENOM_PER_STING, src),
            readFloat(PAIN_PER_STING, src),
            readFloat(PANIC_PER_STING, src),
            read(SYRINGE_VENOM_DOSE, src),
            read(SYRINGE_ANTIVENOM_DOSE, src),
            readFloat(SYRINGE_PAIN_RATIO, src),
            readFloat(SYRINGE_PANIC_RATIO, src)),
        new BalanceConfig.Syringe(
            read(SYRINGE_RANGE, src),
            read(SYRINGE_INJECT_DELAY_TICKS, src)),
        new BalanceConfig.Decay(
            readFloat(VENOM_DECAY_PER_TICK, src),
            readFloat(PAIN_DECAY_PER_TICK, src),
            readFloat(PANIC_DECAY_PER_TICK, src),
            readFloat(CONTROL_REGEN_PER_TICK, src)),
        new BalanceConfig.Lethality(
            read(VENOM_CAN_KILL, src),
            readFloat(LETHAL_VENOM_THRESHOLD, src)),
        new BalanceConfig.Antivenom(
            readFloat(ANTIVENOM_VENOM_REDUCTION, src),
            readFloat(ANTIVENOM_PAIN_REDUCTION, src),
            readFloat(ANTIVENOM_PANIC_REDUCTION, src),
            readFloat(ANTIVENOM_CONTROL_RESTORE, src)),
        new BalanceConfig.Nest(
            read(MAX_BEES_PER_NEST, src),
            read(NEST_SPAWN_RARITY, src),
            read(NEST_POPULATION_CHECK_RADIUS, src)),
        new BalanceConfig.Drops(
            readFloat(VENOM_SAC_DROP_CHANCE, src),
            readFloat(VENOM_SAC_LOOTING_BONUS, src)),
        new BalanceConfig.PanicImpulses(
            readFloat(PANIC_IMPULSE_BASE_CHANCE, src),
            readFloat(PANIC_IMPULSE_PANIC_SCALING, src),
            read(PANIC_IMPULSE_MIN_COOLDOWN_TICKS, src)),
        new BalanceConfig.KeepControl(
            readFloat(KEEP_CONTROL_BASE_ZONE_SIZE, src),
            readFloat(KEEP_CONTROL_BASE_SPEED, src),
            readFloat(KEEP_CONTROL_SUCCESS_CONTROL_GAIN, src),
            readFloat(KEEP_CONTROL_SUCCESS_PANIC_REDUCTION, src),
            readFloat(KEEP_CONTROL_FAIL_CONTROL_LOSS, src),
            read(KEEP_CONTROL_PAIN_THRESHOLD, src)),
        read(HALLUCINATIONS_ENABLED_SERVERWIDE, src));
  }
}
