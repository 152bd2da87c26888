package lego5000.modid.client.download;

/**
 * Per-chunk status of a download or import job.
 */
public enum DownloadStatus {
    PENDING,
    IN_PROGRESS,
    SAVED,
    FAILED,
    /**
     * Set only by downloads, for a chunk that was not loaded and could not be force-loaded.
     */
    UNAVAILABLE
}
