/*
 * Gson envelope for the response that preloads profile-edit data: code, pass and message report
 * status, appver, apiver, runtime and base are plain strings, and data nests an InitEditInfoData.
 * Every field is bound to the same-named JSON key and exposed through a setter and getter.
 */
package cn.garmevio.photo.data.model.user.edit;

import com.google.gson.annotations.SerializedName;

public class InitEditInfoSet {

    /**
     * When the key is missing, code stays 0, so callers cannot tell that apart from an explicit 0.
     */
    @SerializedName("code")
    private int code;

    /**
     * Null when the response has no data key or sends null for it, so check before reading its
     * fields.
     */
    @SerializedName("data")
    private InitEditInfoData data;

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

    public void setData(InitEditInfoData data) {
        this.data = data;
    }

    public InitEditInfoData getData() {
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
     * Concatenates the eight fields in declaration order, with data rendered by InitEditInfoData's
     * own toString, or as null.
     */
    @Override
    public String toString() {
        return "InitEditInfoSet{" +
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
