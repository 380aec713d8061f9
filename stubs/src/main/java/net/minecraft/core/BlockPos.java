// Stand-in for Minecraft's BlockPos: an integer block position.
package net.minecraft.core;

import net.minecraft.util.Mth;

public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    /** Unpacks asLong: 26 bits x, 26 bits z, 12 bits y. */
    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos above() {
        return above(1);
    }

    public BlockPos above(int n) {
        return new BlockPos(x, y + n, z);
    }

    public BlockPos relative(Direction direction) {
        return new BlockPos(x + direction.dx, y + direction.dy, z + direction.dz);
    }

    public BlockPos immutable() {
        return this;
    }

    @Override
    public String toString() {
        // Prints plain "x y z"; Minecraft's toString gives the form BlockPos{x=.., y=.., z=..}.
        return x + " " + y + " " + z;
    }
}
