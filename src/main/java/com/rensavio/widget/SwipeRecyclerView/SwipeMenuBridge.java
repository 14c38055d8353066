package com.rensavio.widget.SwipeRecyclerView;

/**
 * 点击菜单时交给监听者：所在条目位置、菜单方向（-1为右侧菜单）
 */
public class SwipeMenuBridge {
    public static final int RIGHT_DIRECTION = -1;
    private final SwipeMenuRecyclerView mRecyclerView;
    private final int mAdapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int adapterPosition) {
        mRecyclerView = recyclerView;
        mAdapterPosition = adapterPosition;
    }

    public void closeMenu() {
        mRecyclerView.closeMenu();
    }

    public int getDirection() {
        return RIGHT_DIRECTION;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }
}
