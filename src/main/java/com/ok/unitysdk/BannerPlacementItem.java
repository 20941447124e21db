package com.ok.unitysdk;

/**
 * A banner placement, with the banner's size from the ad config asset.
 */
public class BannerPlacementItem extends BasePlacementItem {
    public int width;
    public int height;
}
