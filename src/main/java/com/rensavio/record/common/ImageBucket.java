/*
 * One album folder: its name and a mutable picture list that starts empty so AlbumHelper can add
 * to it.
 */
package com.rensavio.record.common;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the phone's album.
 */
public class ImageBucket {
    public String bucketName;
    public List<ImageItem4LocalImage> imageList = new ArrayList<>();
}
