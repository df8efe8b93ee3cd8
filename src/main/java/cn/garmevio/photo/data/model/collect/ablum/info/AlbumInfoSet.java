/*
 * Wraps the album returned under the JSON key data. Gson fills the userAlbumBean field, which
 * getData and setData read and write, and the field stays null when data is absent.
 */
package cn.garmevio.photo.data.model.collect.ablum.info;

import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;

import com.google.gson.annotations.SerializedName;

public class AlbumInfoSet {

   @SerializedName("data")
   private UserAlbumBean userAlbumBean;

    public UserAlbumBean getData() {
        return userAlbumBean;
    }

    public void setData(UserAlbumBean userAlbumBean) {
        this.userAlbumBean = userAlbumBean;
    }
}
