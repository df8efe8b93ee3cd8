/*
 * Holds one release post as a row of main_table. A row carries the text, map coordinates and place
 * details, category, camera brand and model, tags, cover image data, share flags, owner and a
 * publishing state. Its images point back to it through ReleaseTableImage.parent, which keys on
 * cid, the id returned once the post is published. Equality and hashing use cid alone, while
 * sorting uses the local numeric id, highest first, so a list can be ordered before any cid
 * exists.
 */
package cn.garmevio.photo.release.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="main_table")
public class ReleaseTableMain extends EntityBase implements Serializable ,Comparable<ReleaseTableMain>{
	private static final long serialVersionUID = 1L;
	/**
	 * Has no Column annotation; it is reached through the getId and setId overrides of EntityBase.
	 */
	private int id;
	//标题
	@Column(column = "title")
	private String title;
	//正文
	@Column(column = "content")
	private String content;	
	//横坐标
	@Column(column = "xcoordinate")
	private double xcoordinate;	
	//纵坐标
	@Column(column = "ycoordinate")
	private double ycoordinate;
	//地点名称
	@Column(column = "location_name")
	private String location_name;
	//地点类型
	@Column(column = "location_type")
	private String location_type;
	//详细位置
	@Column(column = "location_addr")
	private String location_addr;
	//分类 
	@Column(column = "category_name")
	private String category_name;
	//相机品牌中文名
	@Column(column = "camera_brand_cn")
	private String camera_brand_cn;
	//相机品牌英文名
	@Column(column = "camera_brand_en")
	private String camera_brand_en;
	//相机品牌型号
	@Column(column = "camera_type")
	private String camera_type;
	//发布后返回的Id
	@Column(column="cid")
	private String cid;
	/**
	 * Kept as a single text column, so several tags must be packed into one string by the caller.
	 */
	@Column(column = "tags")
	private String tags;
	//标识：未发布(取值-1) 默认为-1；发布中(取值为0)；失败(取值-2)；完成(取值为1)；草稿为-3
	@Column(column = "state")
	private int state = -1;
	@Column(column = "item_id")
	private String item_id;
	//被选中的封面大图 网络路径
	@Column(column = "item_img_url")
	private String item_img_url;
	//被选中的封面大图 本地路径
	@Column(column = "item_local_path")
	private String item_local_path;
	//被选中作为封面图的标题
	@Column(column = "item_image_title")
	private String item_image_title;
	//封面大图 网络路径
	@Column(column = "cover_img_url")
	private String cover_img_url;
	/**
	 * Each share target has its own column, so the flags are stored and changed independently, and
	 * all three are false for a new post.
	 */
	@Column(column = "isSharedQzone")
	private boolean isSharedQzone;
	@Column(column = "isSharedSina")
	private boolean isSharedSina;
	@Column(column = "isSharedWechat")
	private boolean isSharedWechat;
	/**
	 * Stored as a plain int, so 0 is what an unset owner reads as.
	 */
	@Column(column = "user_id")
	private int user_id;
	@Override
	public int getId() {
		return id;
	}
	@Override
	public void setId(int id) {
		this.id = id;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public boolean isSharedQzone() {
		return isSharedQzone;
	}
	public void setSharedQzone(boolean isSharedQzone) {
		this.isSharedQzone = isSharedQzone;
	}
	public boolean isSharedSina() {
		return isSharedSina;
	}
	public void setSharedSina(boolean isSharedSina) {
		this.isSharedSina = isSharedSina;
	}
	public boolean isSharedWechat() {
		return isSharedWechat;
	}
	public void setSharedWechat(boolean isSharedWechat) {
		this.isSharedWechat = isSharedWechat;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public double getXcoordinate() {
		return xcoordinate;
	}
	public String getItem_img_url() {
		return item_img_url;
	}
	public void setItem_img_url(String item_img_url) {
		this.item_img_url = item_img_url;
	}
	public String getItem_local_path() {
		return item_local_path;
	}
	public void setItem_local_path(String item_local_path) {
		this.item_local_path = item_local_path;
	}
	public String getItem_image_title() {
		return item_image_title;
	}
	public void setItem_image_title(String item_image_title) {
		this.item_image_title = item_image_title;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setXcoordinate(double xcoordinate) {
		this.xcoordinate = xcoordinate;
	}
	public double getYcoordinate() {
		return ycoordinate;
	}
	public void setYcoordinate(double ycoordinate) {
		this.ycoordinate = ycoordinate;
	}
	public String getLocation_name() {
		return location_name;
	}
	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}
	public String getLocation_type() {
		return location_type;
	}
	public void setLocation_type(String location_type) {
		this.location_type = location_type;
	}
	public String getLocation_addr() {
		return location_addr;
	}
	public void setLocation_addr(String location_addr) {
		this.location_addr = location_addr;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCategory_name() {
		return category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	public String getCamera_brand_cn() {
		return camera_brand_cn;
	}
	public void setCamera_brand_cn(String camera_brand_cn) {
		this.camera_brand_cn = camera_brand_cn;
	}
	public String getCamera_brand_en() {
		return camera_brand_en;
	}
	public void setCamera_brand_en(String camera_brand_en) {
		this.camera_brand_en = camera_brand_en;
	}
	public String getCamera_type() {
		return camera_type;
	}
	public void setCamera_type(String camera_type) {
		this.camera_type = camera_type;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	/**
	 * An alias of getItem_img_url that reads the same field, so setting it through either setter
	 * changes both getters.
	 */
	public String getImg_url() {
		return item_img_url;
	}
	public void setImg_url(String img_url) {
		this.item_img_url = img_url;
	}
	public String getCover_img_url() {
		return cover_img_url;
	}
	public void setCover_img_url(String cover_img_url) {
		this.cover_img_url = cover_img_url;
	}
	/**
	 * Lists every stored field except id, item_local_path and item_image_title.
	 */
	@Override
	public String toString() {
		return "ReleaseTableMain [xcoordinate=" + xcoordinate + ", ycoordinate=" + ycoordinate + ", location_name="
				+ location_name + ", location_type=" + location_type + ", location_addr=" + location_addr + ", title="
				+ title + ", content=" + content + ", category_name=" + category_name + ", camera_brand_cn="
				+ camera_brand_cn + ", camera_brand_en=" + camera_brand_en + ", camera_type=" + camera_type + ", tags="
				+ tags + ", item_id=" + item_id + ", img_url=" + item_img_url + ", cover_img_url=" + cover_img_url
				+ ", state=" + state + ", isSharedQzone=" + isSharedQzone + ", isSharedSina=" + isSharedSina
				+ ", isSharedWechat=" + isSharedWechat + ", user_id=" + user_id + ", cid=" + cid
				+ "]";
	}
	/**
	 * Uses cid only, so every post whose cid is still null hashes to 31 and lands in the same
	 * bucket.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cid == null) ? 0 : cid.hashCode());
		return result;
	}
	/**
	 * Two posts whose cid is null count as equal, so in a Set all such posts collapse into one
	 * entry.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReleaseTableMain other = (ReleaseTableMain) obj;
		if (cid == null) {
			if (other.cid != null)
				return false;
		} else if (!cid.equals(other.cid))
			return false;
		return true;
	}
	
	/**
	 * 排序方法的选择，选择id排序
	 */
	@Override
	public int compareTo(ReleaseTableMain releaseBean)
	{
		return this.getId() > releaseBean.getId() ? -1 : (this.getId() < releaseBean.getId() ? 1 : 0);
	}
}
