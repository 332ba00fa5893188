/** Stand-in for RxDownload2's RxDownload (zlc.season.rxdownload2): only what this app calls. */
package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload2.entity.DownloadStatus;

/** Downloads a URL over HTTP into a file, reporting progress as it goes. */
public class RxDownload {

    private static final int BUFFER_SIZE = 8 * 1024;
    /** With no known length, progress is reported every this many bytes. */
    private static final long CHUNKED_STEP = 64 * 1024;

    private static volatile RxDownload instance;

    private final OkHttpClient client;

    private RxDownload() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static RxDownload getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        if (instance == null) {
            synchronized (RxDownload.class) {
                if (instance == null) {
                    instance = new RxDownload();
                }
            }
        }
        return instance;
    }

    /**
     * Downloads url into new File(savePath, saveName) when subscribed, creating the folder. Emits a
     * DownloadStatus at the start, whenever the percentage moves, and at the end, then completes.
     * Errors on an HTTP error status or an I/O failure. The data goes to a ".download" file first
     * and is renamed only when complete, so a partial download never sits under the final name.
     * The work runs on the subscribing thread (subscribe on Schedulers.io()); disposing cancels it.
     */
    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.create(emitter -> {
            if (url == null || saveName == null || savePath == null) {
                throw new IllegalArgumentException("url, saveName and savePath are required");
            }
            File dir = new File(savePath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create folder " + dir);
            }
            File target = new File(dir, saveName);
            File partial = new File(dir, saveName + ".download");
            Call call = client.newCall(new Request.Builder().url(url).build());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + url);
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("empty response for " + url);
                }
                copy(body, partial, emitter);
            } catch (IOException e) {
                partial.delete();
                if (emitter.isDisposed()) {
                    return;
                }
                throw e;
            }
            if (emitter.isDisposed()) {
                partial.delete();
                return;
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!partial.renameTo(target)) {
                throw new IOException("cannot rename " + partial + " to " + target);
            }
            emitter.onComplete();
        });
    }

    private static void copy(ResponseBody body, File file, ObservableEmitter<DownloadStatus> emitter)
            throws IOException {
        long total = body.contentLength();
        long done = 0;
        long lastPercent = 0;
        long lastReported = 0;
        emitter.onNext(new DownloadStatus(0, total));
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (emitter.isDisposed()) {
                    return;
                }
                out.write(buffer, 0, read);
                done += read;
                DownloadStatus status = new DownloadStatus(done, total);
                if (total > 0 ? status.getPercentNumber() != lastPercent : done - lastReported >= CHUNKED_STEP) {
                    lastPercent = status.getPercentNumber();
                    lastReported = done;
                    emitter.onNext(status);
                }
            }
        }
        if (total >= 0 && done != total) {
            throw new IOException("download ended at " + done + " of " + total + " bytes");
        }
        if (done != lastReported || total < 0) {
            // The final count (for a chunked body, the real total).
            emitter.onNext(new DownloadStatus(done, total < 0 ? done : total));
        }
    }
}
