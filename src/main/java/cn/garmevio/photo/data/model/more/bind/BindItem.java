/*
 * Declares a class with no members, so Gson keeps nothing in it.
 */
package cn.garmevio.photo.data.model.more.bind;

public class BindItem {
}
