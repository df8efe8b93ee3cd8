/*
 * Models the whole response envelope for an image file request. Gson maps the top-level code,
 * pass, message, appver, apiver, runtime and base values, and it nests the payload as an
 * ImgFileData under "data". The getters and setters are bare field access with no validation, and
 * toString lists every field for logging.
 */
package cn.garmevio.photo.data.model.img;

import com.google.gson.annotations.SerializedName;

/**
 * 文件下载请求实体数据
 */

public class ImgFileSet {

    /**
     * A primitive int, so a response without "code" reads as 0 and can't be told apart from an
     * explicit 0.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null when the response omits "data" or sends it as null, so check before using the result of
     * getData().
     */
    @SerializedName("data")
    private ImgFileData data;
    /**
     * Also a primitive, with the same 0 default when the key is absent.
     */
    @SerializedName("pass")
    private int pass;
    @SerializedName("appver")
    private String appver;
    @SerializedName("apiver")
    private String apiver;
    @SerializedName("runtime")
    private String runtime;
    /**
     * Kept as the raw server text; nothing here checks or transforms it.
     */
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

    public void setData(ImgFileData data) {
        this.data = data;
    }

    public ImgFileData getData() {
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
     * Each value is wrapped in single quotes, so a null string field prints as 'null' and a
     * missing data prints as data = 'null'.
     */
    @Override
    public String toString() {
        return
                "ImgFileSet{" +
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
