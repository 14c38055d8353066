package com.rensavio.widget.SwipeRecyclerView;

/**
 * 为每种viewType创建左右两侧的侧滑菜单
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
