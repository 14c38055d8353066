/*
 * A mutable record of one picture whose identity rests on imagePath alone, so contains and remove
 * on lists match pictures by path.
 */
package com.rensavio.record.common;

/**
 * A picture of the phone's album (or a new photo) chosen for upload; equal when the path is.
 */
public class ImageItem4LocalImage {
    public String imageId;
    public String imagePath;
    public String sourceImagePath;
    public String smallImagePath;
    public int uploadState;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setSourceImagePath(String sourceImagePath) {
        this.sourceImagePath = sourceImagePath;
    }

    public void setSmallImagePath(String smallImagePath) {
        this.smallImagePath = smallImagePath;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null path into "null", so two items with null paths count as
        // equal.
        return o instanceof ImageItem4LocalImage && String.valueOf(imagePath).equals(String.valueOf(((ImageItem4LocalImage) o).imagePath));
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, which keeps the equals/hashCode contract.
        return String.valueOf(imagePath).hashCode();
    }
}
