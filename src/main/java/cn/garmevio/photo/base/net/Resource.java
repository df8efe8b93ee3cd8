/*
 * Immutable value with a status code, optional data and an optional message. The three factories
 * fix the status, and only error sets a message.
 */
package cn.garmevio.photo.base.net;

import androidx.annotation.Nullable;

/**
 * A loaded value with its state: status 0 success, 1 error, 2 loading.
 */
public class Resource<T> {

    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int LOADING = 2;

    /**
     * NetworkBoundResource.setValue compares this field, together with data, to skip repeated
     * states.
     */
    public final int status;
    @Nullable
    public final T data;
    @Nullable
    public final String message;

    public Resource(int status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String msg, @Nullable T data) {
        return new Resource<>(ERROR, data, msg);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(LOADING, data, null);
    }
}
