package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (not served): an ad, as its listeners are given it.
 */
public interface Ad {
}
