// Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception), which no registry serves.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status when the server answered with an error, else 0. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
