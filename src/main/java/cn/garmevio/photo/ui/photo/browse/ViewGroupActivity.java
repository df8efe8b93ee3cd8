/*
 * Shows the photos as a grid of square cells, three per row, and returns the tapped index to the
 * caller. The grid is built from "imgUrls". A tap finishes with RESULT_OK and a "position" extra.
 * The back key and the back button finish with RESULT_CANCELED. "afterBadUrls" is stored in the
 * adapter but not loaded in the shown code.
 */
package cn.garmevio.photo.ui.photo.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 组图浏览界面
 *
 */

public class ViewGroupActivity extends BaseActivity {

    private GridView mGridView;
    private ViewGroupAdapter mAdapter;
    private int itemWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Frees cached bitmaps before the grid starts loading.
        ImageLoader.clearMemory();//清除内存中的图片缓存
        // The cell width set below is the screen width minus two 1dp gaps, divided by three; for
        // example, 1080px at density 3 gives (1080 - 6) / 3 = 358.
        setContentView(R.layout.activity_view_group);

        //计算出griview每个图片的宽高
        itemWidth = (int) Math.ceil((Screen.getWidth(this) - Screen.dip2px(this, 1.0F) * 2) / 3);

        ((TextView) findViewById(R.id.title_tv)).setText(R.string.view_group_title);

        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
        mGridView = (GridView) findViewById(R.id.poco_base_gridview_gv);

        List<String> mImgUrls = getIntent().getStringArrayListExtra("imgUrls");

        // With no URLs there is no adapter or click listener, so only back works.
        if (mImgUrls == null || mImgUrls.size() == 0) {
            return;
        }

        List<String> afterBadUrls = getIntent().getStringArrayListExtra("afterBadUrls");
        // Falls back to the grid URLs when no second list was passed.
        if (afterBadUrls == null) {
            afterBadUrls = getIntent().getStringArrayListExtra("imgUrls");
        }

        mAdapter = new ViewGroupAdapter(this, mImgUrls, afterBadUrls);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ViewGroupActivity.this, ViewBlogPhotoActivity.class);
                // The grid keeps the list order, so this index is also the photo's index in the
                // caller.
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
            }
        });
    }

    private class ViewGroupAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> mUrls;
        private List<String> afterBadUrls;

        public ViewGroupAdapter(Context context, List<String> urls, List<String> afterBadUrls) {
            mContext = context;
            mUrls = urls;
            this.afterBadUrls = afterBadUrls;
        }

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return mUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.grid_item_view_group, null);
                // The fixed square size is set only on new cells; recycled cells keep it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));

                holder.imageView = (SimpleDraweeView) convertView
                        .findViewById(R.id.view_group_imgview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String url = (String) getItem(position);
            // The placeholder is set on the shared loader before every load, so it applies to this
            // call.
            ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.photo_default_dark);

            ImageLoader.getInstance().glideLoad(ViewGroupActivity.this, url, null, "custom_options", holder.imageView);

            return convertView;
        }

    }

    public static class ViewHolder {
        SimpleDraweeView imageView;
    }

    @Override
    public void onResume() {
        setPageName("viewPhoto.ViewGroupActivity");
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Routes the back key through onBack so it gives the same result and animation as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void onBack() {

        Intent intent = new Intent(ViewGroupActivity.this, ViewBlogPhotoActivity.class);
        // RESULT_CANCELED makes the caller skip the position update.
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

}
