/*
 * Envelope that Gson decodes from a JSON response with the keys code, data, pass, appver, apiver,
 * runtime, message and base. The data key holds a nested object of type Data. The setters and
 * getters only store and return values with no validation, and a key missing from the JSON leaves
 * its field at 0 or null.
 */
package cn.garmevio.photo.data.model.blog.set;

import com.google.gson.annotations.SerializedName;

public class WorkSettingResponse {

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Data data;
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
     * Prints every field in declaration order, each in quotes. With code 1 and nothing else set,
     * the result reads WorkSettingResponse{code = '1',data = 'null',pass = '0',appver =
     * 'null',apiver = 'null',runtime = 'null',message = 'null',base = 'null'}.
     */
    @Override
    public String toString() {
        return
                "WorkSettingResponse{" +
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
