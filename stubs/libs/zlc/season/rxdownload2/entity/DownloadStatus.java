/** Stand-in for RxDownload2's DownloadStatus (zlc.season.rxdownload2.entity): only what this app calls. */
package zlc.season.rxdownload2.entity;

/** Bytes downloaded so far and in all (-1 when the length is not known). */
public class DownloadStatus {

    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    /** 0 to 100; 0 while the length is not known. */
    public long getPercentNumber() {
        return totalSize > 0 ? downloadSize * 100 / totalSize : 0;
    }
}
