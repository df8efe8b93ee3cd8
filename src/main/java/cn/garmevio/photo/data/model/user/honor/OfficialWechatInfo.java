/*
 * Serializable type with no fields or methods of its own.
 */
package cn.garmevio.photo.data.model.user.honor;

public class OfficialWechatInfo implements java.io.Serializable {
}
