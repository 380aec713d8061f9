// Stand-in for Minecraft's Level: blocks (a stone floor at y <= 0, air above), entities, time and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import standin.Output;

public abstract class Level {
    public final boolean isClientSide;
    protected final RandomSource random;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(boolean isClientSide, long seed) {
        this.isClientSide = isClientSide;
        this.random = RandomSource.create(seed);
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    public abstract RegistryAccess registryAccess();

    @Nullable
    public abstract MinecraftServer getServer();

    public DamageSources damageSources() {
        return new DamageSources(registryAccess());
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, (pos.getY() <= 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    /**
     * Always adds the entity and returns true, even for the same entity twice, unlike Minecraft's
     * server level, which refuses an entity whose UUID is already present.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        // Only prints the sound id and position, and except, source, volume and pitch are ignored,
        // unlike Minecraft, which plays or sends the sound.
        Output.print("sound " + sound.location() + " at " + pos);
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
    }
}
