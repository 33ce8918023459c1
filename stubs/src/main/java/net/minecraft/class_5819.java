// Stand-in for Minecraft's Random (intermediary class_5819), backed by java.util.Random.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    /** create */
    static class_5819 method_43047() {
        Random random = new Random();
        return random::nextDouble;
    }

    /** nextDouble */
    double method_43058();
}
