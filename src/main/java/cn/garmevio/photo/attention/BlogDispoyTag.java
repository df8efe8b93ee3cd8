/*
 * Holds a row view together with the blog item it shows, so that one click handler can get both
 * from a single tag object. The class only stores the two references and prints them.
 */
package cn.garmevio.photo.attention;

import android.view.View;

import java.io.Serializable;

/**
 * 用于展开全文点击事件的标记
 */
public class BlogDispoyTag implements Serializable {
    private static final long serialVersionUID = 1L;
    private View convertView;
    private BlogNetInfomation item;


    public View getConvertView() {
        return convertView;
    }

    public void setConvertView(View convertView) {
        this.convertView = convertView;
    }

    public BlogNetInfomation getItem() {
        return item;
    }

    public void setItem(BlogNetInfomation item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "BlogDispoyTag [convertView=" + convertView + ", item=" + item
                + "]";
    }

}
