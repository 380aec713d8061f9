// Stand-in for Minecraft's Screen: an open menu, which takes the keyboard from the game.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {

    public Screen(Component title) {
    }
}
