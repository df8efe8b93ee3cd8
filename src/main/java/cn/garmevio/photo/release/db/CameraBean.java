/*
 * Holds one camera brand and model row of the camera_brand_type table. Each row carries Chinese
 * and English brand names, a model string and a layout type, on top of the title node inherited
 * from its parent type. Identity rests on the two brand names and the model alone. That lets
 * CameraInfoDBManager spot duplicates and lets hash-based collections merge rows that differ only
 * in id or layout.
 */
package cn.garmevio.photo.release.db;

import cn.garmevio.photo.release.ShottingToolBean;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "camera_brand_type")
public class CameraBean extends ShottingToolBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String brand_cn;
	private String brand_en;
	private String type;
	private int layout_type;
	/**
	 * Kept out of the table by the xUtils Transient annotation, so it is never stored and every
	 * bean starts open.
	 */
	@Transient
	private boolean open = true;
	
	public boolean isOpen() {
		return open;
	}
	public void setOpen(boolean open) {
		this.open = open;
	}
	
	@Override
	public String getTitle_node() {
		return title_node;
	}
	@Override
	public void setTitle_node(String title_node) {
		this.title_node = title_node;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getBrand_cn() {
		return brand_cn;
	}
	public void setBrand_cn(String brand_cn) {
		this.brand_cn = brand_cn;
	}
	public String getBrand_en() {
		return brand_en;
	}
	public void setBrand_en(String brand_en) {
		this.brand_en = brand_en;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getLayout_type() {
		return layout_type;
	}
	public void setLayout_type(int layout_type) {
		this.layout_type = layout_type;
	}
	/**
	 * Leaves out layout_type, title_node and the open flag.
	 */
	@Override
	public String toString() {
		return "CameraBean [id=" + id + ", brand_cn=" + brand_cn + ", brand_en=" + brand_en + ", type=" + type + "]";
	}
	/**
	 * Combines brand_cn, brand_en and type with the usual 31 multiplier, with null counting as 0.
	 * It ignores id and layout_type, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((brand_cn == null) ? 0 : brand_cn.hashCode());
		result = prime * result + ((brand_en == null) ? 0 : brand_en.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}
	/**
	 * Beans with ids 3 and 9 but the same brands and type compare equal. A null field matches only
	 * another null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CameraBean other = (CameraBean) obj;
		if (brand_cn == null) {
			if (other.brand_cn != null)
				return false;
		} else if (!brand_cn.equals(other.brand_cn))
			return false;
		if (brand_en == null) {
			if (other.brand_en != null)
				return false;
		} else if (!brand_en.equals(other.brand_en))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		return true;
	}
	
	
}
