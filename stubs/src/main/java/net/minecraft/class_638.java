// Stand-in for Minecraft's ClientWorld (intermediary class_638): the players in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
    private final List<class_1657> players = new ArrayList<>();

    /** getPlayers */
    public List<class_1657> method_18456() {
        return players;
    }
}
