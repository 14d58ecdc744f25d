package com.google.ads;

/**
 * Stand-in for the ads SDK's ad type (not the real SDK).
 */
public interface Ad {
}
