/*
 * Describes one image attached to a release post, stored in image_table and linked to its
 * ReleaseTableMain through a foreign parentId column that refers to the parent's cid. Only a few
 * fields reach the table: the local path, cover flag, item id and url, title and state. The
 * thumbnail path, image id, layout position, selection flag, error code and bitmap live in memory
 * only and must be filled in again after a load. Sorting runs by layout position, largest first,
 * while equality and hashing depend solely on the local file path.
 */
package cn.garmevio.photo.release.db;

import android.graphics.Bitmap;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name="image_table")
public class ReleaseTableImage extends EntityBase implements Serializable, Comparable<ReleaseTableImage>{
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * Stores the parent's cid value in parentId, not the parent's numeric id.
	 */
	@Foreign(column = "parentId", foreign = "cid")
	public ReleaseTableMain parent;  //利用xuitls实现1对多，必须用此标记
	//图片路径
	@Column(column = "image_local_path")
	private String image_local_path;
	//图片缩略图路径
	@Transient
	private String image_thumb_path;
	//图片号
	@Transient
	private long image_id;
	//是否为封面图
	@Column(column="image_is_cover")
	private boolean image_is_cover;
	//图片排版时的位置（序号）
	@Transient
	private int image_position;
	//图片项的id
	@Column(column = "image_item_id")
	private String image_item_id;
	//图片项的url
	@Column(column = "image_item_url")
	private String image_item_url;
	//图片名
	@Column(column="image_title")
	private String image_title;
	
	/**
	 * New images start at 0 until a caller sets another state.
	 */
	@Column(column = "image_state")
	private int image_state = 0;
	@Transient
	private boolean image_item_isSel;
	@Transient
	private int err_code;
	/**
	 * Held only in memory and never written to the table.
	 */
	@Transient
	private Bitmap thumbBitmap;
	/**************** geter/seter *********************/
	public Bitmap getThumbBitmap() {
		return thumbBitmap;
	}
	public void setThumbBitmap(Bitmap thumbBitmap) {
		this.thumbBitmap = thumbBitmap;
	}
	public int getErr_code() {
		return err_code;
	}
	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}
	public ReleaseTableMain getParent() {
		return parent;
	}
	public void setParent(ReleaseTableMain parent) {
		this.parent = parent;
	}
	public boolean isImage_item_isSel() {
		return image_item_isSel;
	}
	public void setImage_item_isSel(boolean image_item_isSel) {
		this.image_item_isSel = image_item_isSel;
	}
	public String getImage_local_path() {
		return image_local_path;
	}
	public void setImage_local_path(String image_local_path) {
		this.image_local_path = image_local_path;
	}
	public long getImage_id() {
		return image_id;
	}
	public void setImage_id(long image_id) {
		this.image_id = image_id;
	}
	public boolean isImage_isCover() {
		return image_is_cover;
	}
	public void setImage_isCover(boolean image_isCover) {
		this.image_is_cover = image_isCover;
	}
	public int getImage_position() {
		return image_position;
	}
	public void setImage_position(int image_position) {
		this.image_position = image_position;
	}
	public String getImage_title() {
		return image_title;
	}
	public void setImage_title(String image_title) {
		this.image_title = image_title;
	}
	public int getImage_state() {
		return image_state;
	}
	public void setImage_state(int image_state) {
		this.image_state = image_state;
	}
	public String getImage_item_id() {
		return image_item_id;
	}
	public void setImage_item_id(String image_item_id) {
		this.image_item_id = image_item_id;
	}
	public String getImage_item_url() {
		return image_item_url;
	}
	public void setImage_item_url(String image_item_url) {
		this.image_item_url = image_item_url;
	}
	/**
	 * Orders by image_position descending: for positions 5 and 2 it returns -1 for the 5, so that
	 * image sorts first. Using comparisons rather than subtraction avoids overflow. Two images at
	 * the same position compare as 0 even when their paths differ, whereas equals would call them
	 * different.
	 */
	@Override
	public int compareTo(ReleaseTableImage another)
	{
		return this.image_position > another.image_position ? -1 : (this.image_position < another.image_position ? 1 : 0);
	}
	public String getImage_thumb_path() {
		return image_thumb_path;
	}
	public void setImage_thumb_path(String image_thumb_path) {
		this.image_thumb_path = image_thumb_path;
	}
	@Override
	public int getId() {
		return id;
	}
	@Override
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Hashes only image_local_path, and a null path gives 31. This matches equals, so two objects
	 * for the same file collapse into one entry of a HashSet.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((image_local_path == null) ? 0 : image_local_path.hashCode());
		return result;
	}
	/**
	 * Compares the local path alone, so id, parent, state and title may all differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReleaseTableImage other = (ReleaseTableImage) obj;
		if (image_local_path == null) {
			if (other.image_local_path != null)
				return false;
		} else if (!image_local_path.equals(other.image_local_path))
			return false;
		return true;
	}
	
}
