/*
 * Registers the mod's thirteen sound events through one helper, each keyed by its name under the
 * calribex namespace. Each sound's own location is built from the same name, so the registry key
 * and the event's location always match.
 */
package com.calribex.core;

import com.calribex.platform.registry.RegistryHandle;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {
    private ModSounds() {}

    public static final RegistryHandle<SoundEvent> KILLER_BEE_BUZZ = register("killer_bee_buzz");
    public static final RegistryHandle<SoundEvent> KILLER_BEE_SWARM = register("killer_bee_swarm");
    public static final RegistryHandle<SoundEvent> KILLER_BEE_STING = register("killer_bee_sting");
    public static final RegistryHandle<SoundEvent> KILLER_BEE_HURT = register("killer_bee_hurt");
    public static final RegistryHandle<SoundEvent> KILLER_BEE_DEATH = register("killer_bee_death");
    public static final RegistryHandle<SoundEvent> NEST_DISTURBED = register("nest_disturbed");
    public static final RegistryHandle<SoundEvent> HEARTBEAT = register("heartbeat");
    public static final RegistryHandle<SoundEvent> BREATHING_HEAVY = register("breathing_heavy");
    public static final RegistryHandle<SoundEvent> RINGING = register("ringing");
    public static final RegistryHandle<SoundEvent> RESISTANCE_SUCCESS = register("resistance_success");
    public static final RegistryHandle<SoundEvent> RESISTANCE_FAIL = register("resistance_fail");
    public static final RegistryHandle<SoundEvent> SYRINGE_INJECT = register("syringe_inject");
    public static final RegistryHandle<SoundEvent> PHANTOM_BUZZ = register("phantom_buzz");

    /**
     * createVariableRangeEvent gives the event no fixed range, so how far it is heard depends on
     * the volume it is played at. For example, the name heartbeat yields calribex:heartbeat for
     * both the registry key and the event.
     */
    private static RegistryHandle<SoundEvent> register(String name) {
        return Registration.register(
                Registries.SOUND_EVENT,
                name,
                () -> SoundEvent.createVariableRangeEvent(Registration.id(name)));
    }
}
