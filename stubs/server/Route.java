package server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the app's API server: marks a static method of a {@code server.*Api} class as the
 * handler of one endpoint. The value is "group/action" for the v1_1 API (served under
 * BASE_URL = host + "/v1_1/") or "group/action.php" for the older API. The method takes a
 * {@link Call} and returns the "data" of the reply.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Route {
    String value();

    /** The method's answer is the whole reply, with no envelope (a plain JSON file of the web app). */
    boolean raw() default false;
}
