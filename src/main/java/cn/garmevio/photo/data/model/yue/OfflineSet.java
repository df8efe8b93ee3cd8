/*
 * Gson envelope for the offline-list response: code, pass and message carry status, appver,
 * apiver, runtime and base are strings, and data holds a Data page. CompParse.parseOfflineJson
 * fills it through ParseBase.infoFromJson, and the getters hand the values back unchanged.
 */
package cn.garmevio.photo.data.model.yue;

import com.google.gson.annotations.SerializedName;

public class OfflineSet {

    @SerializedName("code")
    private int code;

    /**
     * Typed as this package's Data page holder; null when the response omits data.
     */
    @SerializedName("data")
    private Data data;

    /**
     * Like code, defaults to 0 when the key is missing.
     */
    @SerializedName("pass")
    private int pass;

    @SerializedName("appver")
    private String appver;

    @SerializedName("apiver")
    private String apiver;

    @SerializedName("runtime")
    private String runtime;

    @SerializedName("message")
    private String message;

    @SerializedName("base")
    private String base;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public int getPass() {
        return pass;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getAppver() {
        return appver;
    }

    public void setApiver(String apiver) {
        this.apiver = apiver;
    }

    public String getApiver() {
        return apiver;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getBase() {
        return base;
    }

    /**
     * Prints the eight fields in declaration order, so a page nests inside as data = 'Data{total =
     * ...,has_more = ...}'.
     */
    @Override
    public String toString() {
        return "OfflineSet{" +
                "code = '" + code + '\'' +
                ",data = '" + data + '\'' +
                ",pass = '" + pass + '\'' +
                ",appver = '" + appver + '\'' +
                ",apiver = '" + apiver + '\'' +
                ",runtime = '" + runtime + '\'' +
                ",message = '" + message + '\'' +
                ",base = '" + base + '\'' +
                "}";
    }
}
