// Stand-in for Minecraft's ClientLevel: the client's level, whose time follows the server's.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RegistryAccess registryAccess;

    public ClientLevel(RegistryAccess registryAccess, long seed) {
        super(true, seed);
        this.registryAccess = registryAccess;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        // Always creates the particle; Minecraft's level renderer may first drop it by camera
        // distance or the particles setting.
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }
}
