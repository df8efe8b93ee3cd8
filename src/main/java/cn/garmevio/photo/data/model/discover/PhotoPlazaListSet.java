/*
 * Declares a class with no members; parsing into it keeps no data.
 */
package cn.garmevio.photo.data.model.discover;

public class PhotoPlazaListSet {
}
