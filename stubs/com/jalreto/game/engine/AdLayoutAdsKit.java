/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine;

/** An ad place of the mediation kit; the stand-in sends nothing and loads no ad. */
public class AdLayoutAdsKit extends AdLayout {
    public AdLayoutAdsKit(AdType type, AdProvider provider, String unitId) {
        super(type);
    }
}
