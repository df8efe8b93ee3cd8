/*
 * Envelope for the article-collection response. Gson fills code, pass, appver, apiver, runtime,
 * message and base from keys of the same names and decodes data into an ArticleData page, so
 * reading articles goes through getData() and then getList(). Nothing is checked on set, and a key
 * missing from the JSON leaves its field at 0 or null.
 */
package cn.garmevio.photo.data.model.collect.space.article;

import com.google.gson.annotations.SerializedName;

public class ArticleSet {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private ArticleData data;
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

    public void setData(ArticleData data) {
        this.data = data;
    }

    public ArticleData getData() {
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
     * Fields print in declaration order, and data expands through ArticleData.toString. With code
     * 0 and no data, the text begins ArticleSet{code = '0',data = 'null',pass = '0'.
     */
    @Override
    public String toString() {
        return
                "ArticleSet{" +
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
