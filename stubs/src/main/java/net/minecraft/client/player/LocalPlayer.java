// Stand-in for Minecraft's LocalPlayer: the client's copy of its player, kept in step by the host.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    private GameType gameMode = GameType.SURVIVAL;

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }
}
