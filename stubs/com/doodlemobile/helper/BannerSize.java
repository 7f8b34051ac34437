/*
 * Stand-in for the vendor ad SDK (com.doodlemobile.helper), which can't be had here.
 * Own code written from its callers in com.bribenex.neonhockey; only the members they use.
 */
package com.doodlemobile.helper;

/** Size of a banner. */
public enum BannerSize {
    BANNER
}
