/*
 * Holds a friend's partner name, uid, display name, avatar fields and two flags, and can travel
 * either serialized or as a Parcelable. writeToParcel and CREATOR must keep the same field order:
 * six strings, then hasImg and selected as ints.
 */
package cn.garmevio.photo.sendPhoto.friend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One friend of a share partner (FriendDb).
 */
public class FriendInfo implements Serializable, Parcelable {

    private String partnerName;
    private String uid;
    private String name;
    private String imgUrl;
    private String imgUrlMd5;
    private String imgUri;
    private boolean hasImg;
    private boolean selected;

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrlMd5() {
        return imgUrlMd5;
    }

    public void setImgUrlMd5(String imgUrlMd5) {
        this.imgUrlMd5 = imgUrlMd5;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public boolean isHasImg() {
        return hasImg;
    }

    public void setHasImg(boolean hasImg) {
        this.hasImg = hasImg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partnerName);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeString(imgUrlMd5);
        dest.writeString(imgUri);
        // Booleans go into the parcel as 1 or 0, and createFromParcel reads any nonzero int back
        // as true, so a true hasImg is written as 1 and read back as true.
        dest.writeInt(hasImg ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a FriendInfo from a Parcel,
     * for example when the picked friend comes back in a result Intent.
     */
    public static final Creator<FriendInfo> CREATOR = new Creator<FriendInfo>() {
        @Override
        public FriendInfo createFromParcel(Parcel source) {
            // Fields are read in write order: reading them in another order would put, say, the
            // uid into partnerName.
            FriendInfo info = new FriendInfo();
            info.partnerName = source.readString();
            info.uid = source.readString();
            info.name = source.readString();
            info.imgUrl = source.readString();
            info.imgUrlMd5 = source.readString();
            info.imgUri = source.readString();
            info.hasImg = source.readInt() != 0;
            info.selected = source.readInt() != 0;
            return info;
        }

        @Override
        public FriendInfo[] newArray(int size) {
            return new FriendInfo[size];
        }
    };
}
