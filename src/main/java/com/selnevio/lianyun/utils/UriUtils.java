/*
 * Turns a content Uri into a filesystem path. It first reads the MediaStore DATA column. On API 29
 * and above, if that gives nothing, it copies the content into the app's files directory under its
 * DISPLAY_NAME and returns that copy's path. getFileFromUri wraps the result in a File, and
 * copyFileToAppDir separately copies a Uri to a caller-chosen name in the same directory, reusing
 * a file already there. The query helpers print and swallow exceptions, so failure shows up as a
 * null path rather than a throw.
 */
package com.selnevio.lianyun.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class UriUtils {

    /**
     * Returns null when no path could be resolved; a non-null File is not checked for existence.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        String path = getPathFromUri(context, uri);
        return path != null ? new File(path) : null;
    }


        private static String getPathFromUri(Context context, Uri uri) {
        String path;
            // Q is API 29; only that branch has the copy fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = getImagePathForQ(context, uri);
            } else {
                path = getImagePathForBelowQ(context, uri);
            }
        return path;
    }

        private static String getImagePathForQ(Context context, Uri contentUri) {
            String path = null;
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the provider lacks the DATA column; the
                    // catch below absorbs it, path stays null and the fallback then runs.
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // 对于 Android Q 及以上版本，如果直接获取路径为空，可以尝试使用以下方法
            if (path == null) {
                // Falls back to a private copy, so the returned path can point into getFilesDir()
                // instead of the original file.
                path = getImagePathFromContentUri(context, contentUri);
            }
            return path;
        }

        /**
         * Same DATA query as the Q path but with no fallback, so a failed query or missing value
         * returns null.
         */
        private static String getImagePathForBelowQ(Context context, Uri contentUri) {
            String path = null;
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return path;
        }

        private static String getImagePathFromContentUri(Context context, Uri contentUri) {
            String path = null;
            String[] projection = {MediaStore.Images.Media.DISPLAY_NAME};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                    // A null display name makes new File(null) throw NullPointerException, which
                    // the catch turns into a null path.
                    String fileName = cursor.getString(columnIndex);
                    // 在应用私有目录下按文件名生成目标文件，只取文件名部分
                    File file = new File(context.getFilesDir(), new File(fileName).getName());
                    // 将文件从 Uri 复制到应用私有目录
                    copyFile(context, contentUri, file);
                    // For a display name of "photos/cat.jpg", getName() gives "cat.jpg", so the
                    // copy lands at getFilesDir()/cat.jpg and overwrites any earlier file of that
                    // name.
                    path = file.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return path;
        }

        /**
         * Streams the content in 1024-byte chunks; try-with-resources closes both streams, and any
         * IOException goes to the caller, whose catch returns null.
         */
        private static void copyFile(Context context, Uri contentUri, File destFile) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(contentUri);
             FileOutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        }
    }


    /**
     * An existing destination file is returned as is, without comparing its contents to the Uri.
     */
    public static String copyFileToAppDir(Context context, Uri fileUri, String fileName) throws IOException {
        File destinationFile = new File(context.getFilesDir(), fileName);
        // 检查文件是否已经存在，如果存在则直接返回文件路径
        if (destinationFile.exists()) {
            return destinationFile.getPath();
        }

        // java.nio.file.Files is only available from API 26, hence this guard around the copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try (InputStream inputStream = context.getContentResolver().openInputStream(fileUri);
                 OutputStream outputStream = Files.newOutputStream(destinationFile.toPath())) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                //noinspection DataFlowIssue
                while ((bytesRead = inputStream != null ? inputStream.read(buffer) : 0) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
        }
        return destinationFile.getPath();
    }

}
