package cn.garmevio.photo.base.config.file;

/**
 * The cached copy of a config file: where it is kept, the URL it is refreshed from and how long
 * a refresh holds (seconds).
 */
public class ConfigFileBO {

    private String folderDir;
    private String fileName;
    private String httpurl;
    private int cacheTime;

    public String getFolderDir() {
        return folderDir;
    }

    public void setFolderDir(String folderDir) {
        this.folderDir = folderDir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHttpurl() {
        return httpurl;
    }

    public void setHttpurl(String httpurl) {
        this.httpurl = httpurl;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }
}
