// Stand-in for NeoForge's IPayloadContext: the receiving side's main-thread queue and the sending player.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable work);

    Player player();
}
