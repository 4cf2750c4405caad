/*
 * Converts an image into a ~DG graphic download. It redraws the image at the target size, reduces
 * each pixel's luminance to one bit, and packs eight pixels per byte. It then writes the name,
 * total byte count, bytes per row and the packed bytes as uppercase hex. Each call does all the
 * work; no state is kept between calls.
 */
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.graphics.internal.ZebraImageInternal;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * Converts images into the printer's ZPL graphic commands.
 */
public class GraphicsConversionUtilZpl {
    /**
     * Writes the image as a ~DG download of a 1-bit GRF graphic, a set bit for each dark pixel.
     *
     * @param maxWidth the width to scale to; 0 keeps the image's width
     * @param maxHeight the height to scale to; 0 keeps the image's height
     */
    public void sendImageToStream(String printerFileName, ZebraImageInternal image, int maxWidth, int maxHeight, OutputStream stream) throws IOException {
        BufferedImage source = image.getBufferedImage();
        int width = maxWidth > 0 ? maxWidth : source.getWidth();
        int height = maxHeight > 0 ? maxHeight : source.getHeight();
        // Drawing onto a new RGB image of the target size does the scaling; nearest-neighbour
        // interpolation keeps edges hard rather than blending them into greys.
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        graphics.drawImage(source, 0, 0, width, height, null);
        graphics.dispose();

        // Rows are padded to whole bytes: a 10-pixel row needs (10 + 7) / 8 = 2 bytes, with its
        // last 6 bits left unset.
        int bytesPerRow = (width + 7) / 8;
        byte[] bits = new byte[bytesPerRow * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = scaled.getRGB(x, y);
                // A weighted sum of red, green and blue per thousand: pure red gives 255 * 299 /
                // 1000 = 76, below 128, so it prints dark, while pure green gives 149 and stays
                // unset.
                int luminance = (((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000;
                if (luminance < 128) {
                    // Pixel x goes in byte x / 8 of its row, most significant bit first, so x = 10
                    // lands in byte 1 under mask 0x80 >> 2 = 0x20.
                    bits[y * bytesPerRow + x / 8] |= 0x80 >> (x % 8);
                }
            }
        }
        // The total byte count and the bytes per row together give the height; a 10 by 3 image
        // sends 6 and 2.
        String command = "~DG" + printerFileName + "," + bits.length + "," + bytesPerRow + "," + HexFormat.of().withUpperCase().formatHex(bits);
        stream.write(command.getBytes(StandardCharsets.US_ASCII));
    }
}
