package com.rensavio.widget.SwipeRecyclerView;

import android.content.Context;
import android.graphics.Color;

/**
 * 侧滑菜单项：背景、文字、宽高（高度MATCH_PARENT即与条目同高）
 */
public class SwipeMenuItem {
    int background;
    String text;
    int textColor = Color.BLACK;
    int textSize = 16;
    int width;
    int height;

    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setBackground(int resId) {
        background = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** 单位sp */
    public SwipeMenuItem setTextSize(int size) {
        textSize = size;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
