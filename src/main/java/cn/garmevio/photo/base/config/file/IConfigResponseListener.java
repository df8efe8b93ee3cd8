package cn.garmevio.photo.base.config.file;

/**
 * Gets the text of a config file once it is read.
 */
public interface IConfigResponseListener {

    void onCallback(String result);
}
