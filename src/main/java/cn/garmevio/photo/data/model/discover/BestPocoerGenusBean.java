/*
 * Gson-filled category entry: numeric id from "category", tab label from "category_name".
 */
package cn.garmevio.photo.data.model.discover;

import com.google.gson.annotations.SerializedName;

public class BestPocoerGenusBean {

    @SerializedName("category")
    public int type_id;

    @SerializedName("category_name")
    public String type_name;

}
