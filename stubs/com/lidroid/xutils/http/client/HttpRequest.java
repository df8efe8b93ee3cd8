// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client), which no registry serves: the method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
