/*
 * Holds one row of the account-binding list: the icon resource id, the display name, the platform
 * key, the bound user name and the bind flag. AccountBindActivity builds it from the share
 * plugin's authorization state and then changes isBind and userName in place as authorization
 * results arrive. Its adapter reads these fields to draw the row.
 */
package cn.garmevio.photo.homepage.activity;

import java.io.Serializable;

/**
 * 第三方绑定bean
 */
public class BindItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	//绑定平台图标资源id
	private int plateformImageId;
	//绑定平台名称
	private String plateformName;
	//绑定平台
	private String plateform;
	//绑定的用户名
	private String userName;
	//是否绑定
	private boolean isBind;
	//列表位置
	private int position;
	public String getPlateform()
	{
		return plateform;
	}
	public void setPlateform(String plateform)
	{
		this.plateform = plateform;
	}
	
	public boolean isBind()
	{
		return isBind;
	}
	public void setBind(boolean isBind)
	{
		this.isBind = isBind;
	}
	public int getPlateformImageId()
	{
		return plateformImageId;
	}
	public void setPlateformImageId(int plateformImageId)
	{
		this.plateformImageId = plateformImageId;
	}
	public int getPosition()
	{
		return position;
	}
	public void setPosition(int position)
	{
		this.position = position;
	}
	public String getPlateformName()
	{
		return plateformName;
	}
	public void setPlateformName(String plateformName)
	{
		this.plateformName = plateformName;
	}
	public String getUserName()
	{
		return userName;
	}
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	@Override
	public String toString()
	{
		// The platform key and the icon id are left out of this string.
		return "BindItem [plateformName=" + plateformName + ", userName=" + userName + ", isBind=" + isBind + ", position=" + position + "]";
	}

}
