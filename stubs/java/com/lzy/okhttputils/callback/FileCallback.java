// Stand-in for lzy okhttputils (com.lzy.okhttputils.callback.FileCallback): saves a download as
// destFileDir/destFileName, reporting progress (every 200 ms and at the end) on the main looper.
package com.lzy.okhttputils.callback;

import android.os.Handler;
import android.util.Log;

import com.lzy.okhttputils.request.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FileCallback {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onBefore(BaseRequest request) {
    }

    public abstract void onResponse(boolean isFromCache, File file, Request request, Response response);

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        Log.e("FileCallback", "download of " + destFileName + " failed", e);
    }

    /** Writes the body to the file; runs on okhttp's thread, progress goes to main. */
    public File saveFile(Response response, Handler main) throws IOException {
        File dir = new File(destFileDir);
        dir.mkdirs();
        // A null destFileName makes this File constructor throw NullPointerException, while the
        // library takes the file name from the response or the URL when none is given.
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long start = System.currentTimeMillis(), last = 0, done = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - last >= 200 || done == total) {
                    last = now;
                    final long current = done, speed = done * 1000 / Math.max(1, now - start);
                    main.post(() -> downloadProgress(current, total, total > 0 ? (float) current / total : 0, speed));
                }
            }
        }
        return file;
    }
}
