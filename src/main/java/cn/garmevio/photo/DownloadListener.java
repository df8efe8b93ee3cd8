/*
 * Callbacks a download reports to: progress, completed file path, cancel and error.
 */
package cn.garmevio.photo;

public interface DownloadListener {
    public void onProgressUpdate(int progress);

    public void onDownloadCompleted(String path);

    public void onDownlaodCancel();

    public void onDownloadError();
}
