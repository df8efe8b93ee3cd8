/*
 * Converts a WorksInfo work record into the pieces an editing screen uses: a list of
 * LocalPhotoItem entries, title, summary, category, tags, background music text, location
 * parameters and camera ids. Each getter tolerates a null record by returning "" for text, -1 for
 * ids or an empty PocoPlaceParams. getImageList, by contrast, requires a non-null record. The
 * instance holds no state, so one lazily created singleton serves all callers.
 */
package cn.garmevio.photo.ui.send.utils;

import android.text.Html;

import cn.garmevio.photo.data.model.blog.CoverImageInfo;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.detail.MediaInfo;
import cn.garmevio.photo.data.model.blog.detail.WorksPhotoDataItem;
import cn.garmevio.photo.data.model.send.PocoPlaceParams;
import cn.garmevio.photo.ui.photo.pick.LocalPhotoItem;

import java.util.ArrayList;

public class ConvertWorkInfoUtils {

    private ConvertWorkInfoUtils() {
    }

    /**
     * volatile makes the double-checked locking below publish a fully constructed instance to
     * other threads.
     */
    private volatile static ConvertWorkInfoUtils mInstance = null;

    public static ConvertWorkInfoUtils getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (ConvertWorkInfoUtils.class) {
                if (mInstance == null) {
                    mInstance = new ConvertWorkInfoUtils();
                }
            }
        }
        return mInstance;
    }

    public ArrayList<LocalPhotoItem> getImageList(WorksInfo workData) {
        ArrayList<LocalPhotoItem> imageList = new ArrayList<>();
        ArrayList<WorksPhotoDataItem> works_photo_data = workData.getWorksPhotoData();
        CoverImageInfo coverImageInfo = workData.getCoverImageInfo();
        // Stays null when there is no cover info, and since equals(null) is false, no item is then
        // marked as cover.
        String coverFileUrl = null;
        if (null != coverImageInfo) coverFileUrl = coverImageInfo.getFileUrl();
        if (works_photo_data != null) {
            for (int i = 0; i < works_photo_data.size(); i++) {
                WorksPhotoDataItem item = works_photo_data.get(i);
                // An item is added for every entry, even a null one or one without media info, so
                // list positions match the source photo data; such items keep LocalPhotoItem's
                // defaults.
                LocalPhotoItem itemTemp = new LocalPhotoItem();
                if (item != null) {
                    MediaInfo mediaInfo = item.getMediaInfo();
                    if (mediaInfo != null) {
                        itemTemp.setImage_filename(mediaInfo.getFileName());
                        itemTemp.setImage_net_path(mediaInfo.getFileUrl());
                        itemTemp.setImage_net_id(mediaInfo.getMediaId());
                        itemTemp.setImage_width(mediaInfo.getWidth());
                        itemTemp.setImage_height(mediaInfo.getHeight());
                        itemTemp.setImage_title(item.getDescription());
                        // The cover flag is set on every item whose file URL equals the cover URL,
                        // so duplicate URLs mark more than one item.
                        if (null != mediaInfo && null != mediaInfo.getFileUrl() && mediaInfo
                                .getFileUrl().equals
                                        (coverFileUrl)) {
                            itemTemp.setImage_cover(true);
                        }
                    }
                }
                imageList.add(itemTemp);
            }
        }
        return imageList;
    }

    public String getTitle(WorksInfo workData) {
        if (null != workData && null != workData.getTitle()) return workData.getTitle();
        return "";
    }

    public String getSummary(WorksInfo workData) {
        if (null != workData && null != workData.getDescription()) return workData
                .getDescription();
        return "";
    }

    public String getCatagroyName(WorksInfo workData) {
        if (null != workData && null != workData.getCategoryName()) return workData
                .getCategoryName();
        return "";
    }

    public int getCatagroyId(WorksInfo workData) {
        if (null != workData) return workData.getCategory();
        return -1;
    }

    public String getKeyword(WorksInfo workData) {
        if (null != workData && null != workData.getTagNames()) return workData.getTagNames();
        return "";
    }

    public String getBgm(WorksInfo workData) {
        if (null != workData && null != workData.getBgMusic())
            return Html.fromHtml(workData.getBgMusic()).toString();
        return "";
    }

    public PocoPlaceParams getLocation(WorksInfo workData) {
        PocoPlaceParams pocoPlaceParams = new PocoPlaceParams();
        if (null != workData) {
            // Coordinates, POI type and both place names are copied only when the record exists;
            // otherwise the returned params keep their defaults.
            pocoPlaceParams.setLatitude(Double.valueOf(workData.getLatitude()));
            pocoPlaceParams.setLongitude(Double.valueOf(workData.getLongitude()));
            pocoPlaceParams.setPoiType(workData.getPoiType());
            pocoPlaceParams.setFullPlaceName(workData.getShootLocation());
            pocoPlaceParams.setTitle(workData.getDetailLocation());
        }
        return pocoPlaceParams;
    }

    /**
     * Returns -1 when the record is null, the same sentinel that getTypeId and getCatagroyId use.
     */
    public int getBrandId(WorksInfo workData) {
        if (null != workData) return workData.getCameraBrandId();
        return -1;
    }

    public int getTypeId(WorksInfo workData) {
        if (null != workData) return workData.getCameraModelId();
        return -1;
    }

}
