package server;

/**
 * Stand-in for the app's API server: a refused request. Thrown by a handler; the server answers
 * the envelope with this code and message (v1_1), or with it as ret_code (older *.php API).
 */
public class ApiError extends RuntimeException {

    /** Token expired: the app refreshes it (AccessTokenManager.handleCodeErr). */
    public static final int TOKEN_EXPIRED = 205;
    /** Token unknown or replaced by another login: the app asks to log in again. */
    public static final int TOKEN_INVALID = 216;
    /** A required parameter is missing. */
    public static final int PARAM_MISSING = 40001;
    /** Codes from 40000 to 49999 carry a message that the app shows. */
    public static final int PHONE_ERROR = 45000;
    public static final int VERIFY_CODE_ERROR = 45001;
    public static final int PASSWORD_ERROR = 45002;
    public static final int USER_NOT_FOUND = 45003;
    public static final int NOT_FOUND = 45004;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
