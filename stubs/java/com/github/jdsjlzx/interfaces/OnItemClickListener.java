// Stand-in for LRecyclerView (com.github.jdsjlzx): item click callback, position = inner data position.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
