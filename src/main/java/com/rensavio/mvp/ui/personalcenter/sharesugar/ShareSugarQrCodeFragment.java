/*
 * Displays a QR code built from the shareQRCode string received in the launch bundle, with an icon
 * drawn at its centre and a tiled strip drawn beneath it. initView reads the values onLaunch
 * stored, draws the strip, renders the code, wires the save and share buttons, and creates a
 * MediaScannerConnection. Saving inserts the QR bitmap into the media store, resolves a file path,
 * and connects the scanner; its callbacks scan that path, then disconnect, report success and
 * close the dialog. Sharing sends the link and text to WeChat through ShareUtil. onDestroy
 * recycles both bitmaps it created.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.wechat.friends.Wechat;

import com.privano.tnb.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.rensavio.ShareUtil;
import com.rensavio.mvp.base.MVPBaseFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.presenter.ShareSugarPresenter;
import com.rensavio.widget.TitleBarView;

import java.util.Hashtable;

/**
 * 血糖分享 二维码
 */

public class ShareSugarQrCodeFragment extends MVPBaseFragment<ShareSugarPresenter>{

    /**
     * Created at the end of initView and connected once per save click; its client scans
     * saveImagePath and disconnects after the scan.
     */
    MediaScannerConnection mediaScannerConnection;
    /**
     * Set by saveImage; left unchanged when the insert returns null, and null when the path lookup
     * finds no row.
     */
    String saveImagePath;
    private Bitmap imageQrCode;
    private Bitmap buttomLinBg;
    /**
     * Stays null unless onLaunch receives a bundle; showQrCode encodes this value.
     */
    private String shareQRCode = null;
    private String wxShareUrl;
    private String wxShareContent;
    private ShareUtil shareUtil;

    @Override
    public int getViewLayoutId() {
        return R.layout.share_sugar_myqrcode;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    /**
     * 初始化跳转传值
     */
    @Override
    public void onLaunch(Bundle b) {
        // With no bundle, all three strings stay null and super.onLaunch is skipped.
        if (b == null) {
            return;
        }
        shareQRCode = b.getString("shareQRCode");
        wxShareUrl = b.getString("wxShareUrl");
        wxShareContent = b.getString("wxShareContent");
        super.onLaunch(b);
    }


    @Override
    protected void initView() {
        drawLinbg();
        // 顶部导航
        TitleBarView v = (TitleBarView) findViewById(R.id.main_titlebar_view);
        v.setLeftDefault(this);
        v.setTitle("血糖分享");
        showQrCode();
        findViewById(R.id.share_sugar_myqrcode_saveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveImage runs synchronously, so the path can be checked before the dialog
                // opens; onScanCompleted closes that dialog.
                saveImage();
                if (saveImagePath == null) {
                    showToast("保存图片失败");
                    return;
                }
                showProgressDialog("正在保存,请稍后");
                mediaScannerConnection.connect();
            }
        });
        findViewById(R.id.share_sugar_myqrcode_sen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title comes from the share text, and the title link and page link both use the
                // same URL.
                shareUtil = ShareUtil.getInstance(getActivity());
                //设置标题
                shareUtil.setTitle(wxShareContent);
                //设置跳转链接
                shareUtil.setTitleUrl(wxShareUrl);
                //分享的链接内容
                shareUtil.setUrl(wxShareUrl);
                shareUtil.ShareArticle(Wechat.NAME);
            }
        });
        mediaScannerConnection = new MediaScannerConnection(getActivity(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // The scan runs only when a path was resolved.
                if (saveImagePath != null){
                    mediaScannerConnection.scanFile(saveImagePath, "image/jpeg");
                }
            }

            @Override
            public void onScanCompleted(String s, Uri uri) {
                // Disconnects after each scan so the next save click can connect again.
                mediaScannerConnection.disconnect();
                showToast("保存图片成功");

                cancelProgressDialog();
            }
        });
    }


    /**
     * 保存图片到本地
     */
    public void saveImage(){
        // Returns the new item's URI as a string, or null when the insert fails.
        String imgUrl = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), imageQrCode, "掌控糖尿病，我的二维码", "让你的家人扫一扫分享你的血糖记录");
        if (imgUrl == null){
            return ;
        }
        //有些手机获取到的URL不是真正的路径
        if (imgUrl.startsWith("content:")){
            // A content URI is turned into a file path through the DATA column so the scanner gets
            // a path.
            saveImagePath = getRealPathFromURI(Uri.parse(imgUrl));
        } else {
            saveImagePath = imgUrl;
        }
    }

    public void showQrCode() {
        ImageView imgQR = (ImageView) findViewById(R.id.share_sugar_myqrcode_qrcode_img);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgQR.getLayoutParams();
        // Layout parameter width and height are used as pixel sizes, so the layout must give this
        // view fixed dimensions; match and wrap values are negative constants.
        int w = lp.width;
        int h = lp.height;
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            //我们首先设置编码时的边界为0(从十四个(二维码寻象图形)点（finder pattern）的中心线至symbol的边缘距离的大小）
            hints.put(EncodeHintType.MARGIN, 0);
            //设置容错等级为最高的H(纠错等级越高，生成的图片越复杂)
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The highest correction level lets the code stay readable after the centre icon
            // covers part of it.
            BitMatrix matrix = writer.encode(shareQRCode, BarcodeFormat.QR_CODE, w, h, hints);
            // 二维矩阵转为一维像素数组（一直横着排）
            int[] pixels = new int[w * h];
            //自己决定二维码的样子
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        // Row-major index: with w = 300, point (5, 2) is pixels[605]; set modules
                        // are opaque black and all others opaque white.
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }//自己决定二维码的样子结束
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            // The icon resource is drawn over the code; if addLogo returns null, the view is given
            // null.
            imageQrCode = addLogo(bitmap, BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            imgQR.setImageBitmap(imageQrCode);
        } catch (WriterException e) {
            // On a WriterException imageQrCode stays null and the view keeps its previous image.
            e.printStackTrace();// 写入时出现异常，产生的bitmap为null
        }
    }

    /**
     * @param src  原图片
     * @param logo Logo图
     * @return 中间带Logo的图片
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // A null or zero-sized source yields null; a null or zero-sized logo returns the source
        // untouched.
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        // 获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        try {
            Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            // 缩放绘制的Logo
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);//缩放
            int left = (srcWidth - logoWidth) / 2;
            int top = (srcHeight - logoHeight) / 2;
            // 设置logo背景为圆角
            canvas.drawRoundRect(new RectF(left - 3, top - 3, left + logo.getWidth() + 3, top + logoHeight + 3), 10, 10, paint);
            canvas.drawBitmap(logo, left, top, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            // Any failure while drawing makes the method return null.
            e.getStackTrace();
        }
        return null;
    }

    private void drawLinbg() {
        ImageView imgLin = (ImageView) findViewById(R.id.share_sugar_myqrcode_linbg);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgLin.getLayoutParams();
        try {
            // The strip is as wide as the view's layout width; a null result leaves the view as
            // laid out.
            buttomLinBg = createRepeater(lp.width, BitmapFactory.decodeResource(getResources(), R.drawable.bloodtwo_13));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (buttomLinBg == null) {
            return;
        }
        // The view's height is set to the tile's height so the strip is not stretched.
        lp.height = buttomLinBg.getHeight();
        imgLin.setLayoutParams(lp);
        imgLin.setImageBitmap(buttomLinBg);

    }

    /**
     * 创造重复图片背景
     * @param width  重复图片的宽
     * @param bitmap 重复的图片
     * @return 拼接后的bitmap
     */
    public Bitmap createRepeater(int width, Bitmap bitmap) {

        // 图片之间的间隔，初始为一张图片的宽度
        float padding = bitmap.getWidth();
        float withLeft = bitmap.getWidth();
        float heightInit = bitmap.getHeight();
        //重复个数
        final int count = (int) ((width - withLeft) / (withLeft + padding));
        // Returns null when not even one step fits, that is when the width is below three tile
        // widths.
        if (count <= 0) {
            return null;
        }
        float mod = (width - withLeft) % (withLeft + padding);
        if (mod > 0.0F && mod != 0.0F && mod > 0.0F) {
            // The leftover is shared among the gaps: 650 % 100 = 50, so each gap grows by 50 / 6,
            // making each step about 108.33 and six steps total 650.
            padding += mod / count >= 0.0F ? mod / count : 0.0F;
        }
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#e0e0e0"));
        paint.setStrokeWidth(5);
        // The bitmap is exactly one tile high; the lines are drawn along its bottom edge, so only
        // part of the 5-pixel stroke falls inside it.
        Bitmap result = Bitmap.createBitmap(width, (int) heightInit, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        //偏移量
        float currentOffset = 0;
        // Each pass draws a tile, then a grey line across the gap that follows it.
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(bitmap, currentOffset, 0, null);
            //第一个点x坐标
            float startX = currentOffset + withLeft;
            //第一个点Y坐标
            float startY = heightInit;
            //第二个点x坐标
            float stopX = currentOffset + withLeft + padding;
            //第二个点y坐标
            float stopY = heightInit;
            //画线
            canvas.drawLine(startX, startY, stopX, stopY, paint);
            //自增偏移量
            currentOffset += withLeft + padding;
            canvas.save();
        }
        //绘制最后一个残缺图
        canvas.drawBitmap(bitmap, currentOffset, 0, null);

        return result;
    }

    public String getRealPathFromURI(Uri contentUri) {
        // Reads the DATA column of the first row; res stays null when the query returns no rows.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        String res = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void onDestroy() {
        // Both bitmaps were created by this fragment and are recycled here, so neither may be
        // drawn after destruction.
        if (imageQrCode != null) {
            imageQrCode.recycle();
        }
        if (buttomLinBg != null) {
            buttomLinBg.recycle();
        }
        super.onDestroy();
    }
}
