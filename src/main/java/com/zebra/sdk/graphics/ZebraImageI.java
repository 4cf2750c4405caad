package com.zebra.sdk.graphics;

/**
 * An image that can be stored on a printer or in a profile.
 */
public interface ZebraImageI {
}
