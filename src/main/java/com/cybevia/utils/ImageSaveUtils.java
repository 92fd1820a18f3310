package com.cybevia.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Image saving support: the callback a save reports to, and the media-store address of a saved
 * image file.
 */
public final class ImageSaveUtils {

    private ImageSaveUtils() {}

    /**
     * Told the file path once an image is saved, or the path it was meant for when saving failed.
     */
    public interface SaveCallBack {
        void saveSuccess(String path);

        void saveFail(String path);
    }

    /**
     * The content uri of the image file in the media store, found by its path or, for an existing
     * file not yet listed, added. Null when the file is missing or the store refuses it.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(0));
            }
        }
        if (!imageFile.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        try {
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // Newer media stores refuse files outside the shared media folders.
            return null;
        }
    }
}
