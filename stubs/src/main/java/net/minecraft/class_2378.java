// Stand-in for Minecraft's Registry (intermediary class_2378): maps ids to entries and back; an unknown id gets a
// new entry, so any item name can be given in the stand-in game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final Supplier<T> factory;

    public class_2378(Supplier<T> factory) {
        this.factory = factory;
    }

    public T getOrCreate(class_2960 id) {
        return byId.computeIfAbsent(id, key -> {
            T entry = factory.get();
            ids.put(entry, key);
            return entry;
        });
    }

    /** getId */
    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }
}
