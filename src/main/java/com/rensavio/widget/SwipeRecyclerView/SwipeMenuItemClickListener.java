package com.rensavio.widget.SwipeRecyclerView;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
