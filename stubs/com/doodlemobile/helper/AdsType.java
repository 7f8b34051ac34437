/*
 * Stand-in for the vendor ad SDK (com.doodlemobile.helper), which can't be had here.
 * Own code written from its callers in com.bribenex.neonhockey; only the members they use.
 */
package com.doodlemobile.helper;

/** Ad network of a unit. */
public enum AdsType {
    Admob, UnityAds
}
