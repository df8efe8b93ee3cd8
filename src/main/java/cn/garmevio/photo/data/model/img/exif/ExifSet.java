/*
 * Models the response envelope for an EXIF request, with the same top-level fields as the image
 * file envelope but with an ExifData payload under "data". Gson fills every field by its annotated
 * key, and the accessors read and write them with no checks. toString prints all eight fields in
 * declaration order.
 */
package cn.garmevio.photo.data.model.img.exif;

import com.google.gson.annotations.SerializedName;

/**
 * EXIF 请求基类
 */

public class ExifSet {

    /**
     * A missing "code" key leaves 0, the same value as an explicit code of 0.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null whenever the response has no usable "data" object, so a caller must test getData()
     * before reading EXIF values from it.
     */
    @SerializedName("data")
    private ExifData data;
    /**
     * A primitive int, so it also falls back to 0 when absent.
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

    public void setData(ExifData data) {
        this.data = data;
    }

    public ExifData getData() {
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
     * A null field prints as the text 'null' inside the quotes and doesn't throw.
     */
    @Override
    public String toString() {
        return
                "ExifSet{" +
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
