/*
 * Stand-in for the vendor ad SDK (com.doodlemobile.helper), which can't be had here.
 * Own code written from its callers in com.bribenex.neonhockey; only the members they use.
 */
package com.doodlemobile.helper;

/** One banner layer: its network, unit id, a flag and its size. */
public class BannerConfig {

    final AdsType type;
    final String unitId;
    /** false for layer 0, true for layer 1 in the callers; its meaning is not known from them. */
    final boolean flag;
    final BannerSize size;

    public BannerConfig(AdsType type, String unitId, boolean flag, BannerSize size) {
        this.type = type;
        this.unitId = unitId;
        this.flag = flag;
        this.size = size;
    }
}
