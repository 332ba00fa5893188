/** Stand-in for RxDownload2's RxDownload (zlc.season.rxdownload2): only what this app calls. */
package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload2.entity.DownloadStatus;

/** Downloads a URL over HTTP into a file, reporting progress whenever the percentage moves. */
public class RxDownload {

    private static final RxDownload INSTANCE = new RxDownload();

    private final OkHttpClient client = new OkHttpClient();

    public static RxDownload getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Downloads into new File(savePath, saveName) on the subscribing thread, creating the folder;
     * errors on an HTTP error status. The file gets its name only once complete.
     */
    public Observable<DownloadStatus> download(String url, String saveName, String savePath) {
        return Observable.create(emitter -> {
            File dir = new File(savePath);
            dir.mkdirs();
            File partial = new File(dir, saveName + ".download");
            Call call = client.newCall(new Request.Builder().url(url).build());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = response.body().contentLength();
                long done = 0;
                long percent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(partial)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        DownloadStatus status = new DownloadStatus(done, total);
                        if (status.getPercentNumber() != percent) {
                            percent = status.getPercentNumber();
                            emitter.onNext(status);
                        }
                    }
                }
                emitter.onNext(new DownloadStatus(done, done));
            }
            partial.renameTo(new File(dir, saveName));
            emitter.onComplete();
        });
    }
}
