/*
 * Declares an empty class, so Gson parsing into it ignores every key.
 */
package cn.garmevio.photo.data.model.competition.tag;

public class TagSet {
}
