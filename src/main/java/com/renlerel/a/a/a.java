package com.renlerel.a.a;

import java.util.Random;

/**
 * Colours for letter avatars.
 */
public class a {

    private static final int[] PALETTE = {0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF7986CB, 0xFF4FC3F7, 0xFF4DB6AC, 0xFF81C784, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE};
    private static final Random RANDOM = new Random();

    /**
     * A colour picked at random from the palette.
     */
    public static int a() {
        return PALETTE[RANDOM.nextInt(PALETTE.length)];
    }
}
