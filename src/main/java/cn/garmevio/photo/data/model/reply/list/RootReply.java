/*
 * Gson envelope for a reply-list response: code, pass and message report status, appver, apiver,
 * runtime and base are plain strings, and data nests the ReplyListSet page. Each field maps to the
 * JSON key of the same name through its annotation, and plain setters and getters expose them.
 */
package cn.garmevio.photo.data.model.reply.list;

import com.google.gson.annotations.SerializedName;

public class RootReply {

    /**
     * Keys absent from the JSON leave code and pass at 0 and the String and object fields at null,
     * since Gson skips members it does not find.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private ReplyListSet data;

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

    public void setData(ReplyListSet data) {
        this.data = data;
    }

    public ReplyListSet getData() {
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
     * Builds one line with all eight fields in declaration order; for example, code 0 with no data
     * prints RootReply{code = '0',data = 'null',... and a present page is rendered by
     * ReplyListSet's own toString.
     */
    @Override
    public String toString() {
        return "RootReply{" +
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
