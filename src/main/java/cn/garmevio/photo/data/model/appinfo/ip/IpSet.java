/*
 * Declares no fields, so Gson drops every key when decoding into it.
 */
package cn.garmevio.photo.data.model.appinfo.ip;

public class IpSet {
}
