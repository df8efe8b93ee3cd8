/*
 * Envelope that Gson decodes from a works-list response. The keys code, data, pass, appver,
 * apiver, runtime, message and base fill the matching fields, and data nests a WorkListData page.
 * Callers read the status fields and then call getData() for the page. The setters store values
 * without any checks, and a key missing from the JSON leaves its field at 0 or null.
 */
package cn.garmevio.photo.data.model.blog.list;

import com.google.gson.annotations.SerializedName;

public class WorkListSet {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private WorkListData data;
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

    public void setData(WorkListData data) {
        this.data = data;
    }

    public WorkListData getData() {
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
     * Each field is printed in quotes, and data expands through WorkListData.toString. A null data
     * prints as data = 'null'.
     */
    @Override
    public String toString() {
        return
                "WorkListSet{" +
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
