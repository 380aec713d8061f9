// Stand-in for Minecraft's EntityDataSerializers: the serializers the mod syncs with.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>() { };

    private EntityDataSerializers() {
    }
}
