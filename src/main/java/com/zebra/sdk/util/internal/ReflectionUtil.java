package com.zebra.sdk.util.internal;

import com.zebra.sdk.graphics.ZebraImageI;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Reaches the graphics classes by name, so that the library loads without them.
 */
public class ReflectionUtil {
    public static ZebraImageI invokeZebraImageFactory_getImage(String imagePath) throws IOException {
        try {
            return (ZebraImageI) Class.forName("com.zebra.sdk.graphics.ZebraImageFactory").getMethod("getImage", String.class).invoke(null, imagePath);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IOException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
