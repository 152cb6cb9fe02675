/*
 * Finds the channel an APK was packed for by scanning its zip entries for a name under
 * META-INF/channel_ and taking the text after that prefix. The try-with-resources closes the zip
 * on every path, including an early return.
 */
package com.evretro.hgame_sdk_base.obfuscated;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the channel written into the installed APK as an entry META-INF/channel_NAME.
 */
public final class ChannelReader {
    public static final String PREFIX = "META-INF/channel_";

    /**
     * Returns null when the APK has no channel entry.
     */
    public static ChannelInfo readChannel(Context context) throws IOException {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The length check skips an entry named exactly the prefix; for
                // META-INF/channel_abc the result is abc, and the first match in zip order wins.
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                    return new ChannelInfo(name.substring(PREFIX.length()));
                }
            }
        }
        return null;
    }
}
