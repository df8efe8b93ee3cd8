package cn.garmevio.photo.base.config.file;

/**
 * The bundled (assets) copy of a config file.
 */
public class AssetsBO {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
