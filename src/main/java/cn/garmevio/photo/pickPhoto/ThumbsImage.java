/*
 * Serializable value holding an image id, folder name and path, thumbnail and data names, a child
 * count and a modification time. equals and hashCode both use every field except folder_path, so
 * two entries that differ only in path are equal and hash alike. compareTo orders by modifiedTime
 * alone, ascending.
 */
package cn.garmevio.photo.pickPhoto;

import java.io.Serializable;

public class ThumbsImage implements Serializable,Comparable<ThumbsImage> {
	/**
	 * Fixed serialization id, so Java serialization doesn't derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private int image_id;
	private String folder_name;
	private String thumbs_name;
	private String data_name;
	private int childCount;
	private String folder_path;
	private long modifiedTime;

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public int getImage_id() {
		return image_id;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public String getFolder_name() {
		return folder_name;
	}

	public void setFolder_name(String folder_name) {
		this.folder_name = folder_name;
	}

	public String getThumbs_name() {
		return thumbs_name;
	}

	public void setThumbs_name(String thumbs_name) {
		this.thumbs_name = thumbs_name;
	}

	public String getData_name() {
		return data_name;
	}

	public void setData_name(String data_name) {
		this.data_name = data_name;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public String getFolder_path() {
		return folder_path;
	}

	public void setFolder_path(String folder_path) {
		this.folder_path = folder_path;
	}

	@Override
	public String toString() {
		return "ThumbsImage [image_id=" + image_id + ", folder_name="
				+ folder_name + ", thumbs_name=" + thumbs_name + ", data_name="
				+ data_name + ", childCount=" + childCount + ", folder_path="
				+ folder_path + ", modifiedTime=" + modifiedTime + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + childCount;
		result = prime * result
				+ ((data_name == null) ? 0 : data_name.hashCode());
		result = prime * result + image_id;
		result = prime * result
				+ (int) (modifiedTime ^ (modifiedTime >>> 32));
		result = prime * result
				+ ((folder_name == null) ? 0 : folder_name.hashCode());
		result = prime * result
				+ ((thumbs_name == null) ? 0 : thumbs_name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals a ThumbsImage.
		if (getClass() != obj.getClass())
			return false;
		ThumbsImage other = (ThumbsImage) obj;
		if (childCount != other.childCount)
			return false;
		if (data_name == null) {
			if (other.data_name != null)
				return false;
		} else if (!data_name.equals(other.data_name))
			return false;
		if (image_id != other.image_id)
			return false;
		if (modifiedTime != other.modifiedTime)
			return false;
		if (folder_name == null) {
			if (other.folder_name != null)
				return false;
		} else if (!folder_name.equals(other.folder_name))
			return false;
		if (thumbs_name == null) {
			if (other.thumbs_name != null)
				return false;
		} else if (!thumbs_name.equals(other.thumbs_name))
			return false;
		return true;
	}

	@Override
	public int compareTo(ThumbsImage another) {
		// Compares instead of subtracting, which could overflow once narrowed to int; times 5 and
		// 9 give -1, so a sort puts the oldest first.
		return this.modifiedTime < another.modifiedTime ? -1 : (this.modifiedTime == another.modifiedTime ? 0 : 1);
	}
}
