/*
 * Envelope for a ranking-category response with the same status keys as the other responses: code,
 * pass, appver, apiver, runtime, message and base. Here the data key is a JSON array rather than
 * an object, and Gson decodes it into a list of RankCategoryInfo in array order. Values are stored
 * unchecked, and a missing key leaves 0 or null.
 */
package cn.garmevio.photo.data.model.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankCategoryResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<RankCategoryInfo> data;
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

    public void setData(List<RankCategoryInfo> data) {
        this.data = data;
    }

    public List<RankCategoryInfo> getData() {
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
     * The list prints through List.toString, which puts its elements in square brackets, each
     * shown by its own toString. An empty list therefore appears as data = '[]'.
     */
    @Override
    public String toString() {
        return "CategorySet{" +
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
