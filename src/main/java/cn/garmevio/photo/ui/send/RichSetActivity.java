package cn.garmevio.photo.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.model.blog.set.RecommendTagItem;
import cn.garmevio.photo.data.model.send.CameraBean;
import cn.garmevio.photo.data.model.send.PocoPlaceParams;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.send.view.KeyworksLayout;
import cn.garmevio.photo.ui.send.view.MoreChooseLayout;
import cn.garmevio.photo.ui.send.view.RecommendLayout;
import cn.garmevio.photo.ui.send.view.RichSetNaviView;
import cn.garmevio.photo.ui.send.viewmodel.RichSetViewModel;

import java.util.List;

import javax.inject.Inject;

/**
 * 图文设置: the category, tags (with the server's recommended activity tags), camera, place and
 * copyright of a work written in SendRichActivity. What comes in under the EXTRA_ keys goes back
 * under the same keys when the user is done.
 */
public class RichSetActivity extends BaseActivity implements View.OnClickListener, MoreChooseLayout.ClickCallback,
        KeyworksLayout.ClickCallback {

    /**
     * The same keys are used for input and output, so SendRichActivity writes and reads them with
     * the same constants.
     */
    public static final String EXTRA_CATEGORY_NAME = "category_name";
    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_CAMERA = "camera";
    public static final String EXTRA_PLACE = "place";
    public static final String EXTRA_COPYRIGHT = "copyright";

    /**
     * Distinct request codes that onActivityResult uses to tell the four sub-pages apart.
     */
    private static final int REQ_CATEGORY = 1;
    private static final int REQ_CAMERA = 2;
    private static final int REQ_PLACE = 3;
    private static final int REQ_COPYRIGHT = 4;

    /**
     * Used by the view-model lookup in onCreate, so it has to be injected by the time that line
     * runs.
     */
    @Inject
    ViewModelProvider.Factory mViewModelFactory;

    private RichSetNaviView mCategoryView;
    private RichSetNaviView mCopyrightView;
    private KeyworksLayout mKeyworksLayout;
    private EditText mKeywordEdit;
    private MoreChooseLayout mMoreLayout;

    private String mCategoryName;
    /**
     * 0 when no category is chosen; SendRichActivity treats any id of 0 or below as no category.
     */
    private int mCategoryId;
    private CameraBean mCamera;
    private PocoPlaceParams mPlace;
    private String mCopyright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_set);
        Intent intent = getIntent();
        mCategoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME);
        mCategoryId = intent.getIntExtra(EXTRA_CATEGORY_ID, 0);
        mCamera = (CameraBean) intent.getSerializableExtra(EXTRA_CAMERA);
        mPlace = (PocoPlaceParams) intent.getSerializableExtra(EXTRA_PLACE);
        mCopyright = intent.getStringExtra(EXTRA_COPYRIGHT);

        findViewById(R.id.rich_set_back_btn).setOnClickListener(this);
        findViewById(R.id.rich_set_ok_btn).setOnClickListener(this);
        mCategoryView = (RichSetNaviView) findViewById(R.id.rich_set_category);
        mCategoryView.setTitle(getString(R.string.rich_set_category));
        mCategoryView.setOnClickListener(this);
        mCopyrightView = (RichSetNaviView) findViewById(R.id.rich_set_copyright);
        mCopyrightView.setTitle(getString(R.string.rich_set_copyright));
        mCopyrightView.setOnClickListener(this);
        mKeyworksLayout = (KeyworksLayout) findViewById(R.id.rich_set_keywords);
        // The incoming tags string seeds the layout; from here on the layout alone holds the tags
        // until OK reads them back.
        mKeyworksLayout.setKeyWorkList(intent.getStringExtra(EXTRA_TAGS));
        mKeyworksLayout.setClickCallback(this);
        mKeywordEdit = (EditText) findViewById(R.id.rich_set_keyword_edit);
        mKeywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; other actions return false and keep the
                // editor's default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String word = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(word)) {
                        // Typed tags are added with a null id, unlike recommended tags, which
                        // carry their activity id.
                        mKeyworksLayout.addKeyWorks(word, null);
                    }
                    // Clearing and hiding the field resets it for the next clickAddKeyword, which
                    // shows it again.
                    v.setText("");
                    v.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        mMoreLayout = (MoreChooseLayout) findViewById(R.id.rich_set_more);
        mMoreLayout.setClickCallback(this);
        showValues();

        final RecommendLayout recommendLayout = (RecommendLayout) findViewById(R.id.rich_set_recommend);
        recommendLayout.setOnActivityItemClickListener(new RecommendLayout.ActivityItemClickListener() {
            @Override
            public void itemClick(RecommendTagItem recommendTagItem, String id, String itemName) {
                // The recommended item's id goes in with its name, so the tag stays linked to that
                // activity.
                mKeyworksLayout.addKeyWorks(itemName, id);
            }
        });
        RichSetViewModel viewModel = ViewModelProviders.of(this, mViewModelFactory).get(RichSetViewModel.class);
        viewModel.getTags().observe(this, new Observer<Resource<List<RecommendTagItem>>>() {
            @Override
            public void onChanged(Resource<List<RecommendTagItem>> resource) {
                // Only a successful load with data updates the layout; loading or failed states
                // leave it as it was.
                if (resource != null && resource.status == Resource.SUCCESS && resource.data != null) {
                    recommendLayout.setData(resource.data);
                }
            }
        });
        // Starts the load; results arrive through the observer attached just above.
        viewModel.read();
    }

    private void showValues() {
        mCategoryView.setContent(mCategoryName);
        mCopyrightView.setContent(mCopyright);
        // The camera label prefers the Chinese brand and falls back to the English one, then adds
        // a space and the type; with brand_cn null, brand_en "A" and type "B" it reads "A B".
        mMoreLayout.setShotingContent(mCamera == null ? null
                : (mCamera.getBrand_cn() != null ? mCamera.getBrand_cn() : mCamera.getBrand_en()) + " " + mCamera.getType());
        mMoreLayout.setLocationContent(mPlace == null ? null : mPlace.getTitle());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rich_set_back_btn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            // OK returns all six values, including unchanged ones, and reads the tags from the
            // layout at this moment.
            case R.id.rich_set_ok_btn:
                Intent data = new Intent();
                data.putExtra(EXTRA_CATEGORY_NAME, mCategoryName);
                data.putExtra(EXTRA_CATEGORY_ID, mCategoryId);
                data.putExtra(EXTRA_TAGS, mKeyworksLayout.getKeyWorks());
                data.putExtra(EXTRA_CAMERA, mCamera);
                data.putExtra(EXTRA_PLACE, mPlace);
                data.putExtra(EXTRA_COPYRIGHT, mCopyright);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.rich_set_category:
                // The current category name is passed along, and the page's reply updates both
                // name and id.
                startActivityForResult(new Intent(this, BlogSortActivity.class)
                        .putExtra(BlogSortActivity.IN_SORT_NAME, mCategoryName), REQ_CATEGORY);
                break;
            case R.id.rich_set_copyright:
                startActivityForResult(new Intent(this, CopyRightActivity.class)
                        .putExtra(CopyRightActivity.IN_COPY_RIGHT_MSG, mCopyright), REQ_COPYRIGHT);
                break;
        }
    }

    @Override
    public void clickShotingLayout() {
        // Unlike the other pickers, this one receives no current value.
        startActivityForResult(new Intent(this, ShottingToolActivity.class), REQ_CAMERA);
    }

    @Override
    public void clickLocationLayout() {
        Intent intent = new Intent(this, POISearchActivity.class);
        // The current place is passed only when one is set.
        if (mPlace != null) {
            intent.putExtra(POISearchActivity.WORKS_PLACE_PARAMS, mPlace);
        }
        startActivityForResult(intent, REQ_PLACE);
    }

    @Override
    public void clickAddKeyword() {
        mKeywordEdit.setVisibility(View.VISIBLE);
        mKeywordEdit.requestFocus();
    }

    @Override
    public void delKeyWord(String keyword, String id) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or an empty reply keeps every value and skips the view refresh.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // An OK reply that lacks the expected extra sets that field to null, or the category id to
        // 0, which clears it.
        switch (requestCode) {
            case REQ_CATEGORY:
                mCategoryName = data.getStringExtra(BlogSortActivity.OUT_SORT_NAME);
                mCategoryId = data.getIntExtra(BlogSortActivity.OUT_SORT_ID, 0);
                break;
            case REQ_CAMERA:
                mCamera = (CameraBean) data.getSerializableExtra(CameraTypeActivity.OUT_CAMERA_INFO);
                break;
            case REQ_PLACE:
                mPlace = (PocoPlaceParams) data.getSerializableExtra(POISearchActivity.WORKS_PLACE_PARAMS);
                break;
            case REQ_COPYRIGHT:
                mCopyright = data.getStringExtra(CopyRightActivity.OUT_COPY_RIGHT_MSG);
                break;
        }
        // Refreshes the views after any accepted reply, so they show the new value.
        showValues();
    }
}
