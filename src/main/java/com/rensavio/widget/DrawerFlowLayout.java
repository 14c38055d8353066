/*
 * Lays children out left to right, wrapping to a new row when one no longer fits, and can shrink
 * to show only one selected row. onMeasure records each row's height. For a selection, it sets the
 * height to that row plus heightoffSet, and sets a negative layoutTop that pushes earlier rows
 * above the top. onLayout places the children from layoutLeft and layoutTop, so it relies on the
 * preceding measure. animShowAll and animHide animate heightoffSet through the OffSet property.
 */
package com.rensavio.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class DrawerFlowLayout extends ViewGroup {
    /**
     * This is the index of a row, not of a child; -1 means no selection and shows all rows.
     */
    private int select = -1;// 选中的，展开布局的竖直偏移量
    int width = 0;
    int height = 0;
    /**
     * Extra pixels shown beyond the selected row; 0 shows that row alone.
     */
    private int heightoffSet = 0;// 收缩的高度
    private int layoutTopoffSet = 0;// 收缩偏移量
    /**
     * Full height of all rows from the last measure; it is also the upper limit for the shown
     * height.
     */
    private int maxHeight = 0;// 指定选中菜单，还原后应该显示的高度
    private int layoutLeft = 0, layoutTop = 0;
    private ArrayList<Integer> linMaxHeightList = new ArrayList<Integer>();

    public DrawerFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        linMaxHeightList.clear();
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        width = 0;
        height = 0;
        int count = getChildCount();
        int thisheight_layout = 0, thiswidth_layout = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Children must carry MarginLayoutParams; generateLayoutParams below supplies them for
            // children inflated from XML, otherwise this cast fails.
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            // 计算childview占用的宽高
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            int add = childWidth;
            if (getPaddingLeft() + thiswidth_layout + add + getPaddingRight() > sizeWidth) {// 一行不能容纳了
                // 换行
                height += thisheight_layout;
                width = Math.max(thiswidth_layout, width);
                linMaxHeightList.add(thisheight_layout);
                thisheight_layout = 0;
                thiswidth_layout = 0;
            }
            thiswidth_layout += add;
            thisheight_layout = Math.max(childHeight, thisheight_layout);

        }
        // The row still open when the loop ends is added here; with no children the list holds a
        // single 0.
        linMaxHeightList.add(thisheight_layout);
        height += thisheight_layout;
        layoutTop = 0;// 重置偏移量
        maxHeight = height;
        width = Math.max(thiswidth_layout, width);
        // view展开时，总高度
        if (select != -1 && select < linMaxHeightList.size()) {// 有选中
            int nenedHeight = linMaxHeightList.get(select);
            height = nenedHeight;
            for (int i = 0; i < select; i++) {
                layoutTop -= linMaxHeightList.get(i);
            }
        }
        // Continuing, a heightoffSet of 20 gives height 50 and layoutTop -70, revealing the bottom
        // 20 px of row 1; the clamps below keep layoutTop at most 0 and height at most maxHeight,
        // here 120.
        height += heightoffSet;// view应该显示的高度，最小的heightoffSet高度
        layoutTop += heightoffSet;
        layoutLeft = getPaddingLeft();
        if (layoutTop > 0) {
            layoutTop = 0;
        }
        if (height > maxHeight) {
            height = maxHeight;
        }
        // With an EXACTLY height spec the given size wins, so collapsing only changes the height
        // under the other measure modes.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth
                : width, modeHeight == MeasureSpec.EXACTLY ? sizeHeight
                : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        int myWidth = getMeasuredWidth();
        int myHeight = getMeasuredHeight();
        int heightLayout = 0;
        int childLeft = layoutLeft, childTop = layoutTop;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int cWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int cHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;// 考虑上margin
            // 判断放在哪里
            if (childLeft + cWidth + getPaddingRight() > myWidth) {
                // 不能放在这一行
                // 换行
                childTop += heightLayout;
                childLeft = getPaddingLeft();
                heightLayout = 0;
            }
            // 设置childview的坐标位子
            int add = cWidth;
            heightLayout = Math.max(heightLayout, cHeight);
            int ll = childLeft + lp.leftMargin;
            int tt = childTop + lp.topMargin;
            childLeft += add;// 向右走，cWidth已含左右margin
            child.layout(ll, tt, ll + child.getMeasuredWidth(), tt + child.getMeasuredHeight());
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * 选中某项
     */
    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
        if (heightoffSet > 0 && select != -1) {// 先收缩，再展开操作
            // When already expanded, the offset is recomputed so the new selection still shows
            // full height: maxHeight minus that row's height. select must be -1 (none, which keeps
            // the offset) or a valid row from the last measure, or get throws.
            heightoffSet = maxHeight - linMaxHeightList.get(select);
        }
        requestLayout();
    }

    /**
     * 偏移量
     */
    public void setOffSet(int heightoffSet) {
        // ObjectAnimator finds this setter through the property name OffSet; each frame requests a
        // new measure and layout.
        this.heightoffSet = heightoffSet;
        this.layoutTopoffSet = heightoffSet;
        requestLayout();
    }

    ObjectAnimator showAllAnim;
    ObjectAnimator hideAnim;

    /**
     * 展开
     */
    public void animShowAll(int duration) {
        // Cancelling the opposite animation keeps two animators from setting the offset at once.
        if (hideAnim != null) {
            hideAnim.cancel();
        }

        // The target is maxHeight minus the height from the last measure; in the collapsed
        // example, 120 - 30 = 90, which gives height 120 and layoutTop 0, so every row shows.
        this.showAllAnim = ObjectAnimator.ofInt(this, "OffSet", heightoffSet,
                maxHeight - height);
        showAllAnim.setDuration(duration);
        showAllAnim.start();
    }

    /**
     * 收缩起来
     */
    public void animHide(int duration) {
        if (showAllAnim != null) {
            showAllAnim.cancel();
        }

        this.hideAnim = ObjectAnimator.ofInt(this, "OffSet", heightoffSet, 0);
        hideAnim.setDuration(duration);
        hideAnim.start();
    }

}
