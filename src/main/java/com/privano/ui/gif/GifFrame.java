package com.privano.ui.gif;

import android.graphics.Bitmap;

/**
 * Single frame class
 */
public class GifFrame
{
    /**
     * Construct GifFrame
     *
     * @param fmg
     *            image of frame
     * @param gd
     *            delay in ms
     */
    public GifFrame(Bitmap fmg, int gd)
    {
        // A new frame never has a successor; callers chain frames through nextFrame.
        image = fmg;
        delay = gd;
        nextFrame = null;
    }

    /** next frame */
    public GifFrame nextFrame = null;
    /** frame image */
    public Bitmap image;
    /** delay in ms */
    public int delay;
}
