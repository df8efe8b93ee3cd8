/*
 * Holds one brand record with a Chinese name, its pinyin, an English name and a type, and is
 * serializable so it can be passed or stored whole.
 */
package cn.garmevio.photo.release.fruzzysearch;

import java.io.Serializable;

/**
 *
 * 联系人实体
 */
public class Contact implements Serializable{

	private static final long serialVersionUID = 1L;
	public String brand_cn;
	public String brand_cn_py;
	public String brand_en;
	public String type;

	public Contact(){}

	/**
	 * Sets pinyin, English name and type but leaves brand_cn null, so it must be assigned before
	 * equality or hashing can tell such records apart.
	 */
	public Contact(String brand_cn_py, String brand_en, String type_py) {
		super();
		this.brand_cn_py = brand_cn_py;
		this.brand_en = brand_en;
		this.type = type_py;
	}

	/**
	 * Combines brand_cn, brand_en and type, matching equals; brand_cn_py is left out, so records
	 * that differ only in pinyin hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((brand_cn == null) ? 0 : brand_cn.hashCode());
		result = prime * result
				+ ((brand_en == null) ? 0 : brand_en.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Contact other = (Contact) obj;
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

	@Override
	public String toString() {
		return "Contact [brand_cn=" + brand_cn + ", brand_cn_py="
				+ brand_cn_py + ", brand_en=" + brand_en + ", type="
				+ type + "]";
	}

}
