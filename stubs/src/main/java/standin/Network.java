// Part of the stand-in host (not a stand-in for any library): the connection between the server and the one client.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Network {
    private static final Map<ResourceLocation, Channel<?>> TO_CLIENT = new HashMap<>();
    private static final Map<ResourceLocation, Channel<?>> TO_SERVER = new HashMap<>();
    private static final List<Runnable> CLIENT_QUEUE = new ArrayList<>();
    private static final List<Runnable> SERVER_QUEUE = new ArrayList<>();
    private static MinecraftServer server;
    private static UUID clientPlayer;

    private Network() {
    }

    public record Channel<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    public static <T extends CustomPacketPayload> void register(boolean toClient, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        (toClient ? TO_CLIENT : TO_SERVER).put(type.id(), new Channel<>(codec, handler));
    }

    public static boolean isRegistered(CustomPacketPayload.Type<?> type) {
        return TO_CLIENT.containsKey(type.id()) || TO_SERVER.containsKey(type.id());
    }

    /** Attaches the client: the named player of this server is the one whose client receives packets. */
    public static void connect(MinecraftServer newServer, UUID player) {
        server = newServer;
        clientPlayer = player;
        CLIENT_QUEUE.clear();
        SERVER_QUEUE.clear();
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (!player.getUUID().equals(clientPlayer)) {
            Output.print("payload -> " + player.getScoreboardName() + " (no client) " + payload);
            return;
        }
        queue(TO_CLIENT, CLIENT_QUEUE, payload, "payload -> client ", null);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        queue(TO_SERVER, SERVER_QUEUE, payload, "payload -> server ", clientPlayer);
    }

    public static void toClient(Runnable work) {
        if (clientPlayer != null) {
            CLIENT_QUEUE.add(work);
        }
    }

    /** Encodes now; decodes and hands to the registered handler when the receiving side next runs its queue. */
    @SuppressWarnings("unchecked")
    private static <T> void queue(Map<ResourceLocation, Channel<?>> channels, List<Runnable> queue,
            CustomPacketPayload payload, String label, UUID sender) {
        Channel<T> channel = (Channel<T>) channels.get(payload.type().id());
        if (channel == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        channel.codec().encode(buffer, (T) payload);
        queue.add(() -> {
            T decoded = channel.codec().decode(buffer);
            Output.print(label + decoded);
            // Client-bound payloads are queued with a null sender, so player() gives null on the
            // client here, while NeoForge gives the local client player.
            Player player = sender == null ? null : server.getPlayerList().getPlayer(sender);
            channel.handler().handle(decoded, new IPayloadContext() {
                @Override
                public CompletableFuture<Void> enqueueWork(Runnable work) {
                    queue.add(work);
                    // The returned future is already complete before the queued work has run,
                    // unlike NeoForge, where it completes once the work has run on the main
                    // thread.
                    return CompletableFuture.completedFuture(null);
                }

                @Override
                public Player player() {
                    return player;
                }
            });
        });
    }

    public static void deliverToClient() {
        run(CLIENT_QUEUE);
    }

    public static void deliverToServer() {
        run(SERVER_QUEUE);
    }

    private static void run(List<Runnable> queue) {
        for (int i = 0; i < queue.size(); i++) {
            queue.get(i).run();
        }
        queue.clear();
    }
}
