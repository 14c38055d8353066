package com.rensavio.record.common;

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

    public static void clearAll() {
        tempSelectBitmap.clear();
        tempAllImage.clear();
        tempSelectBitmapInAlbum.clear();
        albumnName = null;
        canback = false;
    }
}
