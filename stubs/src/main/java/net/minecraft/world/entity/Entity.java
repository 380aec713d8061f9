// Stand-in for Minecraft's Entity: position, motion, rotation, box, synced data, attachments and saving.
package net.minecraft.world.entity;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import standin.Output;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private final int id = ++nextId;
    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean removed;
    public int tickCount;
    public boolean hurtMarked;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the level's random; the game's Entity creates its own unseeded random.
        this.random = RandomSource.create(level.getRandom().nextInt(Integer.MAX_VALUE));
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public void tick() {
        tickCount++;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public RandomSource getRandom() {
        return random;
    }

    public UUID getUUID() {
        return uuid;
    }

    public int getId() {
        return id;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getY(double fraction) {
        return y + type.getHeight() * fraction;
    }

    public double getEyeY() {
        return y + type.getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    /** Also sets onGround: the entity stands on the block just below its feet unless that block is air. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // The game sets onGround only from collisions during move, not in setPos.
        this.onGround = !level.getBlockState(BlockPos.containing(x, y - 1.0E-5, z)).isAir();
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public boolean onGround() {
        return onGround;
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    /**
     * Always false here; the game's Entity returns a flag set by setInvulnerable.
     */
    public boolean isInvulnerable() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * Always false; the game's Entity checks whether it has a vehicle.
     */
    public boolean isPassenger() {
        return false;
    }

    public Component getDisplayName() {
        return Component.translatable(type.getDescriptionId());
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Only prints; the game's Entity plays the sound at its position unless it is silent.
        Output.print("sound " + sound.location() + (level.isClientSide() ? " (client)" : ""));
    }

    /**
     * Empty here; the game's Entity accumulates fall distance and applies it on landing.
     */
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        // An empty stack or a client level still spawns an item here, and no pickup delay is set,
        // unlike the game's Entity.
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    // ---- NeoForge attachments ----

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> void setData(AttachmentType<T> type, T value) {
        attachments.put(type, value);
    }

    /** Carries attachments over to a re-created entity; across a death only those marked to survive it. */
    public void copyAttachmentsFrom(Entity other, boolean death) {
        other.attachments.forEach((type, value) -> {
            if (!death || type.copyOnDeath()) {
                attachments.put(type, value);
            }
        });
    }

    // ---- saving ----

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // The game writes the UUID as an int array, position and rotation as lists and attachments
        // as NBT, not JSON text.
        tag.putString("UUID", uuid.toString());
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putDouble("Yaw", yRot);
        tag.putDouble("Pitch", xRot);
        CompoundTag saved = new CompoundTag();
        attachments.forEach((attachment, value) -> saveAttachment(saved, attachment, value));
        tag.put("neoforge:attachments", saved);
        addAdditionalSaveData(tag);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> void saveAttachment(CompoundTag saved, AttachmentType<T> type, Object value) {
        Codec<T> codec = type.codec();
        if (codec != null) {
            saved.putString(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(),
                    codec.encodeStart(JsonOps.INSTANCE, (T) value).getOrThrow().toString());
        }
    }

    public void load(CompoundTag tag) {
        uuid = UUID.fromString(tag.getString("UUID"));
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"),
                (float) tag.getDouble("Yaw"), (float) tag.getDouble("Pitch"));
        CompoundTag saved = tag.getCompound("neoforge:attachments");
        for (String key : saved.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.codec() != null) {
                attachments.put(type, type.codec().parse(JsonOps.INSTANCE,
                        JsonParser.parseString(saved.getString(key))).getOrThrow());
            }
        }
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() {
        return type + "#" + id;
    }
}
