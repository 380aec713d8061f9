/*
 * Declares a harmful mob effect with a fixed particle colour and no per-tick logic of its own.
 */
package com.calribex.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Harmful venom effect. */
public class KillerBeeVenomEffect extends MobEffect {

    public KillerBeeVenomEffect() {
        super(MobEffectCategory.HARMFUL, 0xC8A000);
    }
}
