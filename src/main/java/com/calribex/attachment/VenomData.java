package com.calribex.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Per-player venom state.
 *
 * <p>All float fields are clamped to {@code [0, 100]}. {@link #stingCount()},
 * {@link #impulseCooldown()} and {@link #keepControlCooldown()} are bookkeeping counters that
 * never go below zero.
 *
 * <p>This is an immutable value: every mutation returns a new instance via an {@code with*}
 * method.
 */
public record VenomData(
    float venom,
    float pain,
    float panic,
    float control,
    int stingCount,
    int impulseCooldown,
    int keepControlCooldown
) {
    /**
     * Upper bound for every float field, and the value of full control.
     */
    public static final float MAX = 100.0F;

    /** Values below this are treated as zero for status decisions, avoiding float residue. */
    public static final float EPSILON = 0.01F;

    /** Codec for the venom state; the counters default to zero when absent. */
    public static final Codec<VenomData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.FLOAT.fieldOf("venom").forGetter(VenomData::venom),
        Codec.FLOAT.fieldOf("pain").forGetter(VenomData::pain),
        Codec.FLOAT.fieldOf("panic").forGetter(VenomData::panic),
        Codec.FLOAT.fieldOf("control").forGetter(VenomData::control),
        Codec.INT.optionalFieldOf("stingCount", 0).forGetter(VenomData::stingCount),
        Codec.INT.optionalFieldOf("impulseCooldown", 0).forGetter(VenomData::impulseCooldown),
        Codec.INT.optionalFieldOf("keepControlCooldown", 0).forGetter(VenomData::keepControlCooldown)
    ).apply(instance, VenomData::new));

    /** A clean player: no venom, no pain/panic, full control. */
    public static VenomData empty() {
        return new VenomData(0.0F, 0.0F, 0.0F, MAX, 0, 0, 0);
    }

    /**
     * Each with* method clamps or floors its argument, e.g. withVenom(130) stores 100 and
     * withVenom(-5) stores 0. The canonical constructor and the codec do not clamp.
     */
    public VenomData withVenom(float venom) {
        return new VenomData(clamp(venom), pain, panic, control, stingCount, impulseCooldown, keepControlCooldown);
    }

    public VenomData withPain(float pain) {
        return new VenomData(venom, clamp(pain), panic, control, stingCount, impulseCooldown, keepControlCooldown);
    }

    public VenomData withPanic(float panic) {
        return new VenomData(venom, pain, clamp(panic), control, stingCount, impulseCooldown, keepControlCooldown);
    }

    public VenomData withControl(float control) {
        return new VenomData(venom, pain, panic, clamp(control), stingCount, impulseCooldown, keepControlCooldown);
    }

    public VenomData withStingCount(int stingCount) {
        // Counters are floored at zero but have no upper bound.
        return new VenomData(venom, pain, panic, control, Math.max(0, stingCount), impulseCooldown, keepControlCooldown);
    }

    public VenomData withImpulseCooldown(int ticks) {
        return new VenomData(venom, pain, panic, control, stingCount, Math.max(0, ticks), keepControlCooldown);
    }

    public VenomData withKeepControlCooldown(int ticks) {
        return new VenomData(venom, pain, panic, control, stingCount, impulseCooldown, Math.max(0, ticks));
    }

    /** True while any symptom accumulator is meaningfully above zero (the player is envenomated). */
    public boolean isEnvenomated() {
        // The comparison is strict, so a value of exactly 0.01 still counts as zero. Control plays
        // no part here.
        return venom > EPSILON || pain > EPSILON || panic > EPSILON;
    }

    /** True once symptoms have cleared, control is full and all counters are back to zero. */
    public boolean isFullyRecovered() {
        // Control of 99.99 or more counts as full.
        return !isEnvenomated() && control >= MAX - EPSILON && stingCount == 0 && impulseCooldown == 0
                && keepControlCooldown == 0;
    }

    /** The largest absolute delta across all float fields. */
    public float maxDelta(VenomData other) {
        // e.g. venom 10 vs 12 and control 100 vs 95, all else equal, gives 5.
        return Math.max(Math.max(Math.abs(this.venom - other.venom), Math.abs(this.pain - other.pain)),
            Math.max(Math.abs(this.panic - other.panic), Math.abs(this.control - other.control)));
    }

    private static float clamp(float value) {
        // A NaN argument stays NaN, since Math.min and Math.max return NaN for it.
        return Math.max(0.0F, Math.min(MAX, value));
    }
}
