// Stand-in for Minecraft's ServerLevel: ticks time, random block ticks and entities; sends particles to clients.
package net.minecraft.server.level;

import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import standin.Network;
import standin.Output;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Random ticks per block per game tick, out of 4096 (one 16x16x16 section), as the game rule counts them. */
    private int randomTickSpeed = 3;

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public void setRandomTickSpeed(int randomTickSpeed) {
        this.randomTickSpeed = randomTickSpeed;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        Output.print("spawn " + entity + " at " + entity.blockPosition());
        return super.addFreshEntity(entity);
    }

    @Nullable
    public Entity getEntity(UUID id) {
        return getEntities().stream().filter(e -> e.getUUID().equals(id)).findFirst().orElse(null);
    }

    public void tick() {
        gameTime++;
        for (Map.Entry<BlockPos, BlockState> entry : Map.copyOf(blocks).entrySet()) {
            if (entry.getValue().isRandomlyTicking()) {
                for (int i = 0; i < randomTickSpeed; i++) {
                    if (random.nextInt(4096) == 0 && getBlockState(entry.getKey()) == entry.getValue()) {
                        entry.getValue().randomTick(this, entry.getKey(), random);
                    }
                }
            }
        }
        for (Entity entity : getEntities()) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }

    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        Output.print("particles " + BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()) + " x" + count);
        Network.toClient(() -> {
            for (int i = 0; i < count; i++) {
                // Offsets here are uniform within plus or minus each distance, and only the y
                // speed is set, while Minecraft's client draws Gaussian offsets and Gaussian
                // velocities scaled by speed on all three axes.
                net.minecraft.client.Minecraft.getInstance().level.addParticle(options,
                        x + (random.nextDouble() * 2 - 1) * xDist, y + (random.nextDouble() * 2 - 1) * yDist,
                        z + (random.nextDouble() * 2 - 1) * zDist, 0, speed, 0);
            }
        });
        // This stub returns the particle count, while Minecraft's sendParticles returns how many
        // players the packet reached.
        return count;
    }
}
