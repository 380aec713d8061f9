// Stand-in for Minecraft's MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor COLOR_BROWN = new MapColor(0x664C33);
    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
