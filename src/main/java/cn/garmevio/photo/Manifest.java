/*
 * Exposes one permission name as a string constant under the application package.
 */
package cn.garmevio.photo;

public final class Manifest {
    /** Permissions */
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "cn.garmevio.photo.permission.MIPUSH_RECEIVE";
    }
}
