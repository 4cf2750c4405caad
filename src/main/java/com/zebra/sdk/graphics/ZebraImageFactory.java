/*
 * Loads an image file through ImageIO and wraps it in ZebraImageBuffered, returned as ZebraImageI.
 */
package com.zebra.sdk.graphics;

import com.zebra.sdk.graphics.internal.ZebraImageBuffered;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Reads images from files.
 */
public class ZebraImageFactory {
    public static ZebraImageI getImage(String pathToImage) throws IOException {
        BufferedImage image = ImageIO.read(new File(pathToImage));
        // ImageIO.read returns null when no installed reader handles the file, so that case
        // becomes an IOException rather than a null image.
        if (image == null) {
            throw new IOException("Not a readable image: " + pathToImage);
        }
        return new ZebraImageBuffered(image);
    }
}
