// Stand-in for joanzapata android-pdfview (com.joanzapata.pdfview.PDFView): shows one page of a PDF
// file at a time, fitted to the view, drawn with android.graphics.pdf.PdfRenderer; a fling left or
// right turns the page. Pages count from 1.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {

    private final GestureDetector gestures;
    private PdfRenderer renderer;
    private OnPageChangeListener listener;
    private Bitmap bitmap;
    private int page;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                showPage(velocityX < 0 ? page + 1 : page - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            recycle();
            listener = onPageChangeListener;
            try {
                renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (IOException e) {
                Log.e("PDFView", "cannot open " + file, e);
                return;
            }
            showPage(Math.max(0, Math.min(defaultPage - 1, renderer.getPageCount() - 1)));
        }
    }

    private void showPage(int index) {
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        page = index;
        bitmap = null;
        invalidate();
        if (listener != null) {
            listener.onPageChanged(index + 1, renderer.getPageCount());
        }
    }

    private void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        bitmap = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (bitmap == null) {
            PdfRenderer.Page p = renderer.openPage(page);
            float scale = Math.min((float) getWidth() / p.getWidth(), (float) getHeight() / p.getHeight());
            bitmap = Bitmap.createBitmap(Math.max(1, (int) (p.getWidth() * scale)), Math.max(1, (int) (p.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            p.close();
        }
        canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f, null);
    }

    /**
     * Unlike the library, pinch and double-tap zoom are not handled; only a fling turns the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }
}
