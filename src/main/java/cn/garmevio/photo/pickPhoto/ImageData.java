/*
 * Holds one local image path and can travel in an Intent either as Serializable or as Parcelable.
 */
package cn.garmevio.photo.pickPhoto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A picked local image, handed between the older pick, beauty and send screens.
 */
public class ImageData implements Serializable, Parcelable {

	private String url;

	public ImageData(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the path is written, and createFromParcel reads that one string back, so the two
		// must keep the same order if fields are added.
		dest.writeString(url);
	}

	public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
		@Override
		public ImageData createFromParcel(Parcel source) {
			return new ImageData(source.readString());
		}

		@Override
		public ImageData[] newArray(int size) {
			return new ImageData[size];
		}
	};
}
