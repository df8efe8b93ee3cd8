/*
 * Plain holder for a single TextView reference.
 */
package cn.garmevio.photo.homepage.activity;

import android.widget.TextView;

class ViewHolder {
    public TextView mTextView;
}
