/*
 * Keeps the given BufferedImage reference rather than a copy, so later changes to that image show
 * through getBufferedImage.
 */
package com.zebra.sdk.graphics.internal;

import java.awt.image.BufferedImage;

/**
 * An image held in memory as a BufferedImage.
 */
public class ZebraImageBuffered implements ZebraImageInternal {
    private final BufferedImage image;

    public ZebraImageBuffered(BufferedImage image) {
        this.image = image;
    }

    @Override
    public BufferedImage getBufferedImage() {
        return image;
    }
}
