/*
 * Declares printing an image at a position, from a file or a ZebraImageI, optionally at a given
 * width and height and inside or outside a label format. It also declares storing an image under a
 * name, limited to a maximum width and height. The forms that take a path add IOException for
 * reading the image file.
 */
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.device.ZebraIllegalArgumentException;
import com.zebra.sdk.graphics.ZebraImageI;

import java.io.IOException;

/**
 * Prints and stores images.
 */
public interface GraphicsUtil {
    void printImage(ZebraImageI zebraImageI, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException;

    void printImage(String pathToImageFile, int x, int y) throws ConnectionException, IOException;

    void printImage(String pathToGraphic, int x, int y, int width, int height, boolean insideFormat) throws ConnectionException, IOException;

    void storeImage(String destinationFileName, ZebraImageI zebraImage, int maxWidth, int maxHeight) throws ConnectionException, ZebraIllegalArgumentException;

    void storeImage(String fileNameOnPrinter, String imagePath, int maxWidth, int maxHeight) throws ConnectionException, ZebraIllegalArgumentException, IOException;
}
