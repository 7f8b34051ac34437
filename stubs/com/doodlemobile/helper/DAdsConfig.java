/*
 * Stand-in for the vendor ad SDK (com.doodlemobile.helper), which can't be had here.
 * Own code written from its callers in com.bribenex.neonhockey; only the members they use.
 */
package com.doodlemobile.helper;

/** One interstitial or video unit: its network, its id and, for some networks, a placement. */
public class DAdsConfig {

    final AdsType type;
    final String id;
    final String placement;

    public DAdsConfig(AdsType type, String unitId) {
        this(type, unitId, null);
    }

    public DAdsConfig(AdsType type, String appId, String placement) {
        this.type = type;
        this.id = appId;
        this.placement = placement;
    }

    @Override
    public String toString() {
        return type + " " + id + (placement == null ? "" : " " + placement);
    }
}
