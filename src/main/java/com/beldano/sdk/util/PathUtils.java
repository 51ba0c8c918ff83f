/*
 * Turns an Android content Uri into a file-system path string. getPath sorts the Uri by kind: a
 * plain content Uri, a file Uri, or a document from the external-storage, downloads or media
 * provider. For content and provider Uris it hands a resolved Uri to getDataColumn, which reads
 * the "_data" column from the first matching row. It returns null when no branch applies, when a
 * downloads document id is not a number, or when no row is found.
 */
package com.beldano.sdk.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

public class PathUtils {
    /**
     * Queries only the "_data" column and returns its value from the first row, or null when the
     * cursor is null or empty. The cursor is closed both after a normal read and before an
     * exception is thrown again.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        String column = "_data";
        String[] projection = {"_data"};
        String result;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                result = null;
            } else {
                result = cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, Uri uri) {
        // A non-document Uri with any scheme other than content or file falls through to return
        // null.
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } else {
            if (isExternalStorageDocument(uri)) {
                // The document id looks like "volume:relative/path". Only the primary volume is
                // mapped, to the external storage directory plus the relative part; other volumes
                // return null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // Newer versions also give ids that are not numbers, as "msf:12" or "raw:/path".
                String id = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isDigitsOnly(id)) {
                    return null;
                }
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
            } else if (isMediaDocument(uri)) {
                // A media id such as "image:42" picks the Images external URI from its prefix (any
                // other prefix, as "document", the Files one) and looks up the row with _id "42".
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                Uri contentUri = MediaStore.Files.getContentUri("external");
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        return null;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
