// Stand-in for Minecraft's FastColor: the packed ARGB colour helper the mod calls.
package net.minecraft.util;

public final class FastColor {
    private FastColor() {
    }

    public static final class ARGB32 {
        private ARGB32() {
        }

        /** Each channel, alpha included, moved from min toward max by delta. */
        public static int lerp(float delta, int min, int max) {
            int color = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int from = min >>> shift & 0xFF;
                int to = max >>> shift & 0xFF;
                color |= Math.round(from + (to - from) * delta) << shift;
            }
            return color;
        }
    }
}
