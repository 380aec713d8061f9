// Stand-in for Minecraft's DamageType: read from data/<ns>/damage_type/<name>.json (message_id, exhaustion).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion, boolean bypassesInvulnerability) {
}
