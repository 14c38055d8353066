/*
 * Adds nothing to its parent: same grid, same nine-picture cap and same delete callbacks under
 * another type name.
 */
package com.rensavio.record.common;

import android.app.Activity;

import java.util.List;

/**
 * The chosen pictures of a screen that takes them one at a time (SelectedImageGridAdapter's grid).
 */
public class SelectedImageOneGridAdapter extends SelectedImageGridAdapter {

    public SelectedImageOneGridAdapter(Activity activity, List<ImageItem4LocalImage> list) {
        super(activity, list);
    }
}
