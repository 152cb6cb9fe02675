/*
 * Runs a file picker from a transparent helper activity and turns its result into cache-dir
 * copies. onCreated starts the stored intent with request code 0x61. On success, onActivityResult
 * starts ChooserResultTask on a new thread, which calls copyUriToTempFile for each picked URI;
 * otherwise it sends null to the callback at once and finishes. The intent and callback are
 * static, so every instance and UploadResultRunnable share them, and each new delegate replaces
 * the previous pair.
 */
package com.evretro.hgame_sdk_base.webview;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.evretro.hgame_sdk_base.command.HGameBindingCommand;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.utils.open.UtilsTransActivity;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 协助开启和处理结果
 */
public final class FileChooserDelegate extends UtilsTransActivity.TransActivityDelegate {
    public static Intent pendingIntent;
    public static HGameBindingCommand resultCallback;

    public FileChooserDelegate(Intent pendingIntent, HGameBindingCommand<Uri[]> resultCallback) {
        // Constructing a delegate overwrites the shared statics, so two pickers open at once would
        // both use the later intent and callback.
        FileChooserDelegate.pendingIntent = pendingIntent;
        FileChooserDelegate.resultCallback = resultCallback;
    }

    /**
     * Returns "" when the MIME type is null, has no subtype, starts with '/', or the lookup
     * throws.
     */
    public static String getExtension(Application application, Uri uri) {
        try {
            String mimeType = application.getContentResolver().getType(uri);
            if (mimeType == null) {
                return "";
            }
            // 常见的MIME类型到扩展名的映射
            Map<String, String> mimeToExtension = new HashMap<>();
            mimeToExtension.put("image/jpeg", ".jpg");
            mimeToExtension.put("image/png", ".png");
            mimeToExtension.put("image/gif", ".gif");
            mimeToExtension.put("image/webp", ".webp");
            mimeToExtension.put("application/pdf", ".pdf");
            mimeToExtension.put("text/plain", ".txt");
            mimeToExtension.put("application/zip", ".zip");

            // 查找MIME类型对应的扩展名
            String extension = mimeToExtension.get(mimeType);
            if (extension != null) {
                return extension;
            }

            // 简单的后备策略（将MIME类型的子类型部分作为扩展名）
            int index = mimeType.indexOf('/');
            if (index > 0) {
                return "." + mimeType.substring(index + 1);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 获取原始文件名（从Uri）
     *
     * @param application 应用
     * @param uri         文件uri
     * @return 原始文件名，获取失败时为 null
     */
    public static String getFileName(Application application, Uri uri) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = application.getContentResolver();
            cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (columnIndex >= 0) {
                    String filename = cursor.getString(columnIndex);
                    return filename;
                }

            }


        } catch (Exception e) {
            HGameLogUtils.d("获取原始文件名失败: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 创建临时副本文件
     *
     * @param sourceUri 源uri
     * @return 临时文件uri
     */
    public Uri copyUriToTempFile(Uri sourceUri) {
        try {
            Application application = HGameAppUtils.application;
            ContentResolver contentResolver = application.getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(sourceUri);

            if (inputStream == null) {
                return null;
            }
            // 尝试获取原始文件名
            String originalFileName = getFileName(application, sourceUri);
            if (TextUtils.isEmpty(originalFileName)) {
                // With no display name, the name falls back to just an extension, which can itself
                // be "".
                originalFileName = getExtension(application, sourceUri);
            }

            // 确保文件名唯一，并去掉路径分隔符
            originalFileName = "upload_" + System.currentTimeMillis() + originalFileName.replace('/', '_');

            File tempFile = new File(application.getCacheDir(), originalFileName);
            FileOutputStream outputStream = new FileOutputStream(tempFile);

            byte[] buffer = new byte[4096];
            int length;
            try {
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                HGameLogUtils.d("转换uri临时文件成功 " + originalFileName);
            } finally {
                // 关闭资源
                inputStream.close();
                // Both streams are closed even when a read or write throws, and the exception then
                // reaches the outer catch.
                outputStream.close();
            }
            return Uri.fromFile(tempFile);
        } catch (Exception e) {
            HGameLogUtils.d("转换uri临时文件异常  " + e.getMessage());
        }
        return null;
    }

    @Override
    public void onCreated(UtilsTransActivity activity, Bundle savedInstanceState) {
        super.onCreated(activity, savedInstanceState);
        // 0x61 must match the request code checked in onActivityResult.
        activity.startActivityForResult(pendingIntent, 0x61);
    }

    @Override
    public void onActivityResult(UtilsTransActivity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // 选择文件回调
        if (requestCode == 0x61 && resultCallback != null && resultCode == Activity.RESULT_OK && data != null) {
            new Thread(new ChooserResultTask(this, data, activity)).start();
        } else {
            if (resultCallback != null) {
                // Cancel, failure or a missing intent all answer the callback with null, so the
                // waiting page still gets a reply.
                resultCallback.execute(null);
            }
            HGameLogUtils.d("收到回调  " + requestCode + "   " + resultCode + "   " + (data == null));
            activity.finish();
        }
    }
}
