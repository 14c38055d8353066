package com.rensavio.widget.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一侧的菜单项
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    int getWidth() {
        int width = 0;
        for (SwipeMenuItem item : items) {
            width += item.width;
        }
        return width;
    }
}
