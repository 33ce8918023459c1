/*
 * Immutable value holding a reward's name, rarity label and int colour.
 */
package org.DraroBex.ophub.client.Lootbox;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record PrestigeBoxReward(String name, String rarity, int color) {
}
