/*
 * Static helpers: readPictureDegree turns a file's EXIF orientation into 0, 90, 180 or 270, and
 * rotateBitmap applies such an angle, so the first's result can feed the second.
 */
package com.sobot.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the rotation a camera wrote into a picture and turns a bitmap upright.
 */
public class SobotImageUtils {

    /** Rotation in degrees from the file's EXIF orientation; 0 when absent or unreadable. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to default and count as 0, so only pure
            // rotations are undone.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * Returns a new bitmap turned by degree, e.g. 90 on a 400x300 image gives 300x400; the input
     * is not recycled. Null input or 0 degrees returns the input as is.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }
}
