// Stand-in for the maker's gardenix request library (com.gardenix.lib.request.RequestContoller), which no registry
// serves: the states a request goes through.
package com.gardenix.lib.request;

public class RequestContoller {
    public enum RequestState {
        START, FINISH, ERROR
    }
}
