/*
 * An empty class with no fields or methods, so Gson keeps nothing when mapping JSON into it.
 */
package cn.garmevio.photo.data.model.center.relation;

public class RelationSet {
}
