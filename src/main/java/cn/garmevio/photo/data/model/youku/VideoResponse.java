/*
 * Model type with no fields or methods of its own.
 */
package cn.garmevio.photo.data.model.youku;

public class VideoResponse {
}
