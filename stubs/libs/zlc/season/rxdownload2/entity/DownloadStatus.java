/** Stand-in for RxDownload2's DownloadStatus (zlc.season.rxdownload2.entity): only what this app calls. */
package zlc.season.rxdownload2.entity;

/** How far a download has got: bytes so far and in all (totalSize is -1 when the length is not known). */
public class DownloadStatus {

    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** True when the server gave no length. */
    public boolean isChunked() {
        return totalSize < 0;
    }

    /** Percent done, 0 to 100; 0 while the length is not known. */
    public long getPercentNumber() {
        if (totalSize <= 0) {
            return 0;
        }
        return Math.min(100, downloadSize * 100 / totalSize);
    }

    @Override
    public String toString() {
        return "DownloadStatus{" + downloadSize + "/" + totalSize + " bytes, " + getPercentNumber() + "%}";
    }
}
