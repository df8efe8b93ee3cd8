/*
 * A serializable holder for a list of CameraBean with a readable toString.
 */
package cn.garmevio.photo.release;

import cn.garmevio.photo.release.db.CameraBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraSet implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setList is called.
	 */
	private ArrayList<CameraBean> list;

	public ArrayList<CameraBean> getList() {
		return list;
	}

	public void setList(ArrayList<CameraBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "CameraSet [list=" + list + "]";
	}

}
