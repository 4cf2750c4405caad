/*
 * Adds pixel access to ZebraImageI; GraphicsConversionUtilZpl reads the image it converts through
 * this method.
 */
package com.zebra.sdk.graphics.internal;

import com.zebra.sdk.graphics.ZebraImageI;

import java.awt.image.BufferedImage;

/**
 * An image whose pixels the library can convert.
 */
public interface ZebraImageInternal extends ZebraImageI {
    BufferedImage getBufferedImage();
}
