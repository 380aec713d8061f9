// Stand-in for Minecraft's RelativeMovement: which teleport components the client applies relatively.
package net.minecraft.world.entity;

public enum RelativeMovement {
    X, Y, Z, Y_ROT, X_ROT
}
