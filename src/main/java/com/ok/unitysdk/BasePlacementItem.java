package com.ok.unitysdk;

/**
 * One ad placement of the ad config asset: the game's name for it and the network's id.
 */
public class BasePlacementItem {
    public String name;
    public String placementId;
}
