/*
 * Declares an empty class that holds no fields or methods.
 */
package cn.garmevio.photo.data.model.im;

public class ImTokenSet {
}
