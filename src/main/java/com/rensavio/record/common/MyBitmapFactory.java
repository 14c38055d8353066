/*
 * Static lists shared across screens. The picker marks pictures in tempSelectBitmapInAlbum and
 * merges them into tempSelectBitmap, and clearAll resets every list and flag at once.
 */
package com.rensavio.record.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the screen being edited: those chosen (tempSelectBitmap, at most 9), the whole
 * album shown by the picker, and the picker's choice in progress.
 */
public class MyBitmapFactory {
    public static List<ImageItem4LocalImage> tempSelectBitmap = new ArrayList<>();
    public static List<ImageItem4LocalImage> tempAllImage = new ArrayList<>();
    public static List<ImageItem4LocalImage> tempSelectBitmapInAlbum = new ArrayList<>();
    public static String albumnName;
    /** The picker may go back to the editing screen. */
    public static boolean canback;

    /** The lowest "<n>.png" in dir that no chosen picture uses, so a new camera photo never overwrites a kept one. */
    public static String freeCameraPath(String dir) {
        // Counts up from 0. With n chosen pictures at most n+1 names are tried; for example,
        // chosen 0.png and 1.png give dir/2.png.
        for (int i = 0; ; i++) {
            ImageItem4LocalImage image = new ImageItem4LocalImage();
            image.imagePath = dir + File.separator + i + ".png";
            // contains relies on ImageItem4LocalImage.equals, so only the path is compared.
            if (!tempSelectBitmap.contains(image)) {
                return image.imagePath;
            }
        }
    }

    public static void clearAll() {
        tempSelectBitmap.clear();
        tempAllImage.clear();
        tempSelectBitmapInAlbum.clear();
        albumnName = null;
        canback = false;
    }
}
