/*
 * Declares LoginSet, an empty class with no fields or methods.
 */
package cn.garmevio.photo.data.model.login;

public class LoginSet {
}
