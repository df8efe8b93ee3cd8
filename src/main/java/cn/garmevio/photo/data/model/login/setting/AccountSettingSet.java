/*
 * Models the response envelope for account settings: a code, a message, a pass value, the appver,
 * apiver, runtime and base strings, and an AccountSetData payload under "data". Gson maps each
 * field by its annotated key, and the accessors do no checks. The toString output covers every
 * field except message.
 */
package cn.garmevio.photo.data.model.login.setting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountSettingSet {
    /**
     * A primitive int, so it is 0 when the key is absent.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null when the response has no "data" object, so check it before reading settings from it.
     */
    @SerializedName("data")
    private AccountSetData data;
    @Expose
    @SerializedName("message")
    private String message;
    @SerializedName("pass")
    private int pass;
    @SerializedName("appver")
    private String appver;
    @SerializedName("apiver")
    private String apiver;
    @SerializedName("runtime")
    private String runtime;
    @SerializedName("base")
    private String base;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(AccountSetData data) {
        this.data = data;
    }

    public AccountSetData getData() {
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


    public void setBase(String base) {
        this.base = base;
    }

    public String getBase() {
        return base;
    }

    /**
     * message isn't included in this string.
     */
    @Override
    public String toString() {
        return
                "AccountSettingSet{" +
                        "code = '" + code + '\'' +
                        ",data = '" + data + '\'' +
                        ",pass = '" + pass + '\'' +
                        ",appver = '" + appver + '\'' +
                        ",apiver = '" + apiver + '\'' +
                        ",runtime = '" + runtime + '\'' +
                        ",base = '" + base + '\'' +
                        "}";
    }

    /**
     * The message accessors sit after toString but work like the others, with no conversion.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
