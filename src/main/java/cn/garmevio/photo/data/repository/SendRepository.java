package cn.garmevio.photo.data.repository;

import cn.garmevio.photo.schedulers.AppExecutors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Description : 发布相关业务
 */
@Singleton
public class SendRepository {

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_LINK = "link";
    /**
     * TYPE_PHOTO's value is "image", not "photo"; match on the string value, not the constant
     * name.
     */
    public static final String TYPE_PHOTO = "image";
    public static final String TYPE_VIDEO = "video";

    private AppExecutors scheduler;

    @Inject
    SendRepository(
            AppExecutors scheduler) {
        this.scheduler = scheduler;
    }
}
