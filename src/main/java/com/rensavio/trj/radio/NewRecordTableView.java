/*
 * Builds a day-by-slot grid from stored readings and draws it itself. updateData must run first:
 * it fills mCells with the newest reading per date and slot code since the start of the range,
 * then fills mDays with the dates to show, and asks for layout and a redraw. onMeasure and onDraw
 * only read these two collections. The slots given to setTendencyInputModelItem decide the columns
 * and which days count as having data. getScreenshotBitmap redraws the table into a bitmap the
 * view keeps until destroyScreenshotBitmap or the next shot.
 */
package com.rensavio.trj.radio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;

import com.privano.FinalDb;
import com.rensavio.SugarMrg;
import com.rensavio.record.TendencyInputModel;
import com.rensavio.record.TendencyInputModelItem;
import com.rensavio.record.TendencyPointInfo;
import com.tool.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 血糖记录表: one row a day (newest first) of the last week, month or three months, one column a
 * time slot; each cell the last reading of that slot, coloured by its status (low blue, normal
 * green, high red). The points are the TendencyPointInfo rows of new_tnb_remind.db.
 */
public class NewRecordTableView extends android.view.View {

    /**
     * Days per range index; an index outside 0..3 falls back to index 0.
     */
    private static final int[] RANGE_DAYS = {7, 7, 30, 90};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private Fragment mFragment;
    private TendencyInputModel mModel;
    private ArrayList<TendencyInputModelItem> mItems = new ArrayList<TendencyInputModelItem>();
    private boolean mShowAllDate;
    private final List<String> mDays = new ArrayList<String>();
    /**
     * Key is the yyyy-MM-dd date followed by the slot code, and the value is the latest reading
     * found for that pair.
     */
    private final HashMap<String, TendencyPointInfo> mCells = new HashMap<String, TendencyPointInfo>();
    private Bitmap mScreenshot;

    public NewRecordTableView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * mDensity);
    }

    public void setMainFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void setTendencyInputModel(TendencyInputModel model) {
        mModel = model;
    }

    public void setTendencyInputModelItem(ArrayList<TendencyInputModelItem> items) {
        mItems = items;
    }

    /** true: a row for every day of the range, also days without readings. */
    public void setShowAllDate(boolean showAllDate) {
        mShowAllDate = showAllDate;
    }

    public void init() {
        mDays.clear();
        mCells.clear();
    }

    /**
     * Reads the points again and shows range 1 (a week), 2 (a month) or 3 (three months) of the
     * slots set with setTendencyInputModelItem.
     */
    public void updateData(String label, int range) {
        init();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        // Moves back to the first day of the range, counting today. For 7 days that is today minus
        // 6, so exactly 7 dates are covered.
        day.add(Calendar.DAY_OF_YEAR, 1 - RANGE_DAYS[range < 0 || range > 3 ? 0 : range]);
        String first = format.format(day.getTime());
        FinalDb db = AppUtil.getFinalDbInstance(getContext(), "new_tnb_remind.db");
        for (TendencyPointInfo info : db.findAllByWhere(TendencyPointInfo.class, "")) {
            // The first ten characters of time are taken as the date. A missing or shorter time
            // gives an empty date, which compares below any first day and so is skipped.
            String date = info.time == null || info.time.length() < 10 ? "" : info.time.substring(0, 10);
            String key = date + info.code;
            // yyyy-MM-dd strings compare by text in date order. When two readings share a key, the
            // one whose time string compares greater is kept, whatever order the rows arrive in.
            if (date.compareTo(first) >= 0 && (!mCells.containsKey(key) || info.time.compareTo(mCells.get(key).time) > 0)) {
                mCells.put(key, info);
            }
        }
        Calendar today = Calendar.getInstance();
        // Walks from today back toward the first day, newest first. The loop stops on the first
        // day itself, so that day is added after it.
        while (!format.format(today.getTime()).equals(first)) {
            addDay(format.format(today.getTime()));
            today.add(Calendar.DAY_OF_YEAR, -1);
        }
        addDay(first);
        requestLayout();
        invalidate();
    }

    private void addDay(String date) {
        // Starting from mShowAllDate means that flag alone keeps every date. Otherwise a date is
        // kept only if at least one shown slot has a reading on it.
        boolean has = mShowAllDate;
        for (TendencyInputModelItem item : mItems) {
            has |= mCells.containsKey(date + item.code);
        }
        if (has) {
            mDays.add(date);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One 36dp row per day plus a header row, e.g. 7 days at density 2 gives 8 * 72 = 576 px.
        // The width follows the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) ((mDays.size() + 1) * 36 * mDensity));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = 36 * mDensity;
        // One column for the date plus one per slot, all of equal width.
        float cellWidth = getWidth() / (float) (mItems.size() + 1);
        canvas.drawColor(Color.WHITE);
        // Row 0 is the header, and rows 1..size map to mDays[row - 1]. A grey line is drawn under
        // every row.
        for (int row = 0; row <= mDays.size(); row++) {
            float y = row * rowHeight;
            mPaint.setColor(Color.LTGRAY);
            canvas.drawLine(0, y + rowHeight, getWidth(), y + rowHeight, mPaint);
            for (int col = 0; col <= mItems.size(); col++) {
                String text;
                mPaint.setColor(Color.DKGRAY);
                if (row == 0) {
                    // The header shows the slot's name from SUGAR_RANGE_TEXT, looked up through
                    // the slot code.
                    text = col == 0 ? "日期" : SugarMrg.SUGAR_RANGE_TEXT[SugarMrg.getSugarRangeIndexByCode(mItems.get(col - 1).code)];
                } else if (col == 0) {
                    // substring(5) drops the year and its dash, leaving MM-dd.
                    text = mDays.get(row - 1).substring(5);
                } else {
                    TendencyPointInfo info = mCells.get(mDays.get(row - 1) + mItems.get(col - 1).code);
                    text = info == null ? "" : String.valueOf(info.value);
                    if (info != null) {
                        // bloodGlucoseStatus below 3 is drawn blue, above 3 red and exactly 3
                        // green. Empty cells keep the dark grey set above.
                        mPaint.setColor(info.bloodGlucoseStatus < 3 ? Color.rgb(0x3b, 0x8c, 0xe8)
                                : info.bloodGlucoseStatus > 3 ? Color.rgb(0xf0, 0x40, 0x40) : Color.rgb(0x0e, 0xa3, 0x5e));
                    }
                }
                // The text is centred in the cell. Adding a third of the text size to the row's
                // middle moves the baseline down, so the glyphs sit near the vertical centre.
                canvas.drawText(text, col * cellWidth + cellWidth / 2, y + rowHeight / 2 + mPaint.getTextSize() / 3, mPaint);
            }
        }
    }

    /** The table as a picture, or null when it has no rows. */
    public Bitmap getScreenshotBitmap() {
        // There is nothing to capture before updateData has found days or before the view has a
        // width from layout.
        if (mDays.isEmpty() || getWidth() == 0) {
            return null;
        }
        // The previous shot is recycled first, so a bitmap returned by an earlier call can no
        // longer be used after this one.
        destroyScreenshotBitmap();
        mScreenshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(mScreenshot));
        return mScreenshot;
    }

    /**
     * Can be called repeatedly: it recycles only a bitmap not yet recycled and always clears the
     * field.
     */
    public void destroyScreenshotBitmap() {
        if (mScreenshot != null && !mScreenshot.isRecycled()) {
            mScreenshot.recycle();
        }
        mScreenshot = null;
    }
}
