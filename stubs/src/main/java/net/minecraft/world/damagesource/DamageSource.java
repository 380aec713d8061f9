// Stand-in for Minecraft's DamageSource: a damage type and the entity credited with it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null);
    }

    public DamageType type() {
        return type.value();
    }

    @Nullable
    public Entity getEntity() {
        return causingEntity;
    }

    public String getMsgId() {
        return type.value().msgId();
    }

    /** "death.attack.<msgId>" with the victim, or ".player" with the victim and the killer. */
    public Component getLocalizedDeathMessage(LivingEntity victim) {
        String key = "death.attack." + getMsgId();
        return causingEntity == null ? Component.translatable(key, victim.getDisplayName())
                : Component.translatable(key + ".player", victim.getDisplayName(), causingEntity.getDisplayName());
    }
}
