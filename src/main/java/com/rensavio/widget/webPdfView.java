/*
 * A fragment that downloads the PDF at a URL passed in its bundle and shows it in a PDFView.
 * onLaunch reads the URL, binds the views and starts a background thread. That thread configures
 * OkHttpUtils and starts a GET tagged with the fragment, saving the body to a fixed file in an
 * external-storage "temp" folder. When the download succeeds, display opens that same file at page
 * 1. onDestroy cancels any request still carrying the fragment's tag.
 */
package com.rensavio.widget;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.privano.BaseApplication;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.cookie.store.PersistentCookieStore;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;
import com.rensavio.mvp.activity.BaseFragment;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class webPdfView extends BaseFragment implements OnPageChangeListener {

    String webUrl;
    PDFView mWebView;
    private TitleBarView mBarView;

    /**
     * The "url" key must match the one onLaunch reads; if no bundle arrives, webUrl stays null.
     */
    public static void toFragment(FragmentActivity _this, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        FragmentMrg.toFragment(_this, webPdfView.class, bundle, false);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        if (bundle != null) {
            webUrl = bundle.getString("url");
        }
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);

        mBarView.setLeftDefault(this);

        mWebView = (PDFView) findViewById(R.id.web_view);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadPDF1();

            }
        }).start();
    }

    @Override
    public boolean onBackPress() {
        FragmentMrg.toBack(getActivity());
        return true;
    }

    /**
     * Every call re-applies the global client settings, with 10-second connect, read and write
     * timeouts, before issuing the request.
     */
    private void loadPDF1() {
        HttpParams params = new HttpParams();

        // 必须调用初始化
        OkHttpUtils.init(BaseApplication.getInstance());

        OkHttpUtils.getInstance()
                .debug("OkHttpUtils")//是否打开调试
                .setConnectTimeout(10000)//全局的连接超时时间
                .setReadTimeOut(10000)//全局的读取超时时间
                .setWriteTimeOut(10000)//全局的写入超时时间
                .setCookieStore(new PersistentCookieStore())//cookie持久化存储，如果cookie不过期，则一直有效
                .addCommonParams(params);//设置全局公共参数

        // The folder and file name given here must match those rebuilt in onResponse and display,
        // which reopen the file by path.
        OkHttpUtils.get(webUrl)
                .tag(this)
                .execute(new DownloadFileCallBack(Environment.getExternalStorageDirectory() + "/temp", "qcl.pdf"));// 设置保存文件名称
    }

    /**
     * 下载文件
     *
     */
    private class DownloadFileCallBack extends FileCallback {

        public DownloadFileCallBack(String destFileDir, String destFileName) {
            super(destFileDir, destFileName);//文件路径,文件名称
        }

        @Override
        public void onBefore(BaseRequest request) {

        }

        @Override
        public void onResponse(boolean isFromCache, File file, Request request, Response response) {
            // The file argument is ignored; the path is rebuilt from the same folder string used
            // for the download.
            String path = Environment.getExternalStorageDirectory() + "/temp";
            display(path, false);
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            System.out.println("downloadProgress -- " + totalSize + "  " + currentSize + "  " + progress + "  " + networkSpeed);
        }

        @Override
        public void onError(boolean isFromCache, Call call, Response response, Exception e) {
            // Only the base class handles errors, so nothing is shown in the view on failure.
            super.onError(isFromCache, call, response, e);
        }
    }


    /**
     * 显示PDF文档
     *
     * @param path 路径
     */
    private void display(String path, boolean isAssets) {
        // isAssets does not affect loading; the file is always opened from the external-storage
        // path.
        File file = new File(path, "qcl.pdf");
        mWebView.fromFile(file)
                .defaultPage(1)
                .onPageChange(this)
                .load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 根据 TAG 取消请求
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.web_pdf_layout;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }


}
