/*
 * Loads a whole asset into memory in 4 KB chunks and decodes it as UTF-8; try-with-resources
 * closes the stream even when a read throws.
 */
package com.norriria.usrcck.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text files shipped in the APK's assets.
 */
public final class AssetsUtils {
    /**
     * The UTF-8 text of assets/name; throws when there is no such asset.
     */
    public static String readAssetsString(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        }
    }
}
