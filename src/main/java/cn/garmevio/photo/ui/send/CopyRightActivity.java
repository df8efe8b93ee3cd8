package cn.garmevio.photo.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.CopyRightInfo;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.send.adapter.CopyRightAdapter;
import cn.garmevio.photo.view.toolbar.BaseToolBar;

import java.util.LinkedList;
import java.util.List;

public class CopyRightActivity extends BaseActivity implements CopyRightAdapter.ClickCallback, BaseToolBar.OnBackListener {
    private RecyclerView recyclerView;
    private CopyRightAdapter adapter;
    private String selectCopyright;

    public static final String IN_COPY_RIGHT_MSG = "in_copy_right_msg";
    public static final String OUT_COPY_RIGHT_MSG = "out_copy_right_msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_right);
        getLastIntent();
        BaseToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.copyright_title);
        toolBar.setOnBackListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CopyRightAdapter();
        adapter.setClickCallback(this);
        recyclerView.setAdapter(adapter);
        addData();
    }

    /**
     * 上一页传来的数据
     */
    public void getLastIntent() {
        // A missing or empty extra falls back to the third option, so selectCopyright is never
        // null when addData calls equals on it.
        String copyright = getIntent().getStringExtra(IN_COPY_RIGHT_MSG);
        if (TextUtils.isEmpty(copyright)) {
            copyright = getString(R.string.copyright_3);
        }
        selectCopyright = copyright;
    }

    private void addData() {
        List<CopyRightInfo> data = new LinkedList<>();
        data.add(new CopyRightInfo(getString(R.string.copyright_1)));
        data.add(new CopyRightInfo(getString(R.string.copyright_2)));
        data.add(new CopyRightInfo(getString(R.string.copyright_3)));
        data.add(new CopyRightInfo(getString(R.string.copyright_4)));
        data.add(new CopyRightInfo(getString(R.string.copyright_5)));
        data.add(new CopyRightInfo(getString(R.string.copyright_6)));
        data.add(new CopyRightInfo(getString(R.string.copyright_7)));
        // Matching uses exact string equality, so a passed text that equals none of the seven
        // options leaves every row unselected.
        for (CopyRightInfo copy : data) {
            if (selectCopyright.equals(copy.getTitle())) {
                copy.setSelect(true);
            }
        }
        adapter.notifiData(data);
    }

    @Override
    public void clickSelect(String title) {

        // The intent has no target; it only carries the tapped row's title back through setResult.
        Intent intent = new Intent();
        intent.putExtra(OUT_COPY_RIGHT_MSG, title);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onBackClick() {
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }
}
