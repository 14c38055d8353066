package com.rensavio.widget.SwipeRecyclerView;

import android.view.View;

public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
