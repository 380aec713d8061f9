// Stand-in for Minecraft's ParticleEngine: the registered providers (with sprites from assets/<ns>/particles/*.json) and live particles.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import standin.Output;

public class ParticleEngine {
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    /** The batch created since the host last printed: its type, size and first particle's description. */
    private ParticleType<?> batchType;
    private int batchSize;
    private String batchFirst;

    /** Reads the type's particle definition and checks each sprite's texture, as the game's sprite loading does. */
    public static <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        List<ResourceLocation> sprites = new ArrayList<>();
        try (var in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing particle definition " + path);
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
            for (JsonElement texture : json.getAsJsonArray("textures")) {
                ResourceLocation sprite = ResourceLocation.parse(texture.getAsString());
                String png = "assets/" + sprite.getNamespace() + "/textures/particle/" + sprite.getPath() + ".png";
                if (ParticleEngine.class.getClassLoader().getResource(png) == null) {
                    throw new IllegalStateException("Missing particle texture " + png);
                }
                sprites.add(sprite);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Sprites are read and checked at registration in this stub; Minecraft loads particle
        // definitions later, during resource reload.
        PROVIDERS.put(type, registration.create(random -> sprites.get(random.nextInt(sprites.size()))));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z,
            double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) PROVIDERS.get(options.getType());
        if (provider == null) {
            return null;
        }
        Particle particle = provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd);
        // Joins the live list at once, with no cap; Minecraft queues new particles for its next
        // tick and evicts the oldest beyond a per-render-type limit.
        particles.add(particle);
        // Batch tracking and printing belong only to this stub; Minecraft's particle engine prints
        // nothing.
        if (options.getType() != batchType) {
            printBatch();
            batchType = options.getType();
            batchFirst = particle.getClass().getSimpleName() + " lifetime " + particle.getLifetime()
                    + (particle instanceof TextureSheetParticle sheet ? " scale " + sheet.getQuadSize(0F) : "");
        }
        batchSize++;
        return particle;
    }

    /** Prints the particles created since the last call, as one batch: "particles TYPE xN (client): ...". */
    public void printBatch() {
        if (batchSize > 0) {
            Output.print("particles " + BuiltInRegistries.PARTICLE_TYPE.getKey(batchType) + " x" + batchSize
                    + " (client): " + batchFirst);
        }
        batchType = null;
        batchSize = 0;
    }

    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(p -> !p.isAlive());
    }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
