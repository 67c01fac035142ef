/*
 * Stand-in for ColorGenerator of com.amulyakhare:com.amulyakhare.textdrawable, which no registry
 * serves: colours for letter avatars.
 */
package com.amulyakhare.textdrawable.util;

import java.util.Random;

public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator();

    private static final int[] PALETTE = {0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF7986CB, 0xFF4FC3F7, 0xFF4DB6AC, 0xFF81C784, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE};
    private final Random random = new Random();

    /**
     * A colour picked at random from the palette.
     */
    public int getRandomColor() {
        return PALETTE[random.nextInt(PALETTE.length)];
    }
}
