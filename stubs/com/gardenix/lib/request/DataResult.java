// Stand-in for the maker's gardenix request library (com.gardenix.lib.request.DataResult), which no registry serves:
// the result code of an answer; 10000 is success, as in the app's API envelope.
package com.gardenix.lib.request;

public class DataResult {
    public static final int SUCCESS = 10000;

    public static boolean isSuccess(int result) {
        return result == SUCCESS;
    }
}
