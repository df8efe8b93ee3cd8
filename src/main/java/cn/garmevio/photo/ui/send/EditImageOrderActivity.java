/*
 * Shows the photos picked for a work in a three-column grid where a long-press drag reorders them
 * and a tap hands the whole list and the tapped position to EditImageInfoActivity. The adapter's
 * list is the one shared state: drags reorder it in place, an OK result from the info page
 * replaces it, and leaving by the back button or the back key returns it as RESULT_OK under
 * EditImageInfoActivity.OUT_SELECT_PHOTOS.
 */
package cn.garmevio.photo.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.photo.pick.LocalPhotoItem;
import cn.garmevio.photo.ui.send.adapter.RvEditImageAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 图片排序与封面: the chosen photos in a grid; dragging one moves it, tapping one opens
 * EditImageInfoActivity (text, cover, delete). Back returns the list under "in_select_photos".
 */
public class EditImageOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult recognise the info page's reply.
     */
    private static final int REQ_EDIT_INFO = 1;

    private RvEditImageAdapter mAdapter;

    private ArrayList<LocalPhotoItem> mSelectedPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image_order);
        // A missing extra gives an empty grid instead of a null list, so the adapter and the
        // returned result always hold a list.
        mSelectedPhotos = (ArrayList<LocalPhotoItem>) getIntent().getSerializableExtra(EditImageInfoActivity.IN_SELECT_PHOTOS);
        if (mSelectedPhotos == null) {
            mSelectedPhotos = new ArrayList<>();
        }
        findViewById(R.id.edit_order_back_btn).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.edit_order_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new RvEditImageAdapter(this);
        mAdapter.setData(mSelectedPhotos);
        mAdapter.setOnItemClickListener(new RvEditImageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(EditImageOrderActivity.this, EditImageInfoActivity.class);
                // The adapter's current list is sent, so any drags made before the tap are already
                // in the order the info page sees.
                intent.putExtra(EditImageInfoActivity.IN_SELECT_PHOTOS, mAdapter.getDatas());
                intent.putExtra(EditImageInfoActivity.IN_SELECT_POSITION, position);
                startActivityForResult(intent, REQ_EDIT_INFO);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Drags go in all four directions because cells move across rows as well as columns; swipe
        // flags are 0, so a swipe never starts and onSwiped stays empty.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Adapter positions are read fresh on every call, so the list and the adapter stay
                // in step while the drag crosses several cells.
                move(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
                super.clearView(rv, viewHolder);
                // Numbers shown on the cells follow the new order.
                mAdapter.notifyDataSetChanged();
            }
        }).attachToRecyclerView(recyclerView);
    }

    /**
     * Moves the photo at from to the place to, shifting those between.
     */
    void move(int from, int to) {
        ArrayList<LocalPhotoItem> list = mAdapter.getDatas();
        // Guards against positions outside the list, such as -1 (RecyclerView.NO_POSITION) for a
        // holder that is being removed.
        if (from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
            return;
        }
        // Adjacent swaps carry the item step by step; for [A,B,C,D] and a move from 1 to 3,
        // swapping (1,2) gives A,C,B,D and swapping (2,3) gives A,C,D,B.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        // Only the moved cell is animated here; the other cells' labels are refreshed when the
        // drag ends in clearView.
        mAdapter.notifyItemMoved(from, to);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty reply leaves the current order untouched.
        if (requestCode == REQ_EDIT_INFO && resultCode == RESULT_OK && data != null) {
            ArrayList<LocalPhotoItem> list = (ArrayList<LocalPhotoItem>) data.getSerializableExtra(EditImageInfoActivity.OUT_SELECT_PHOTOS);
            if (list != null) {
                // The returned list replaces the grid, so deletions or a new cover made on the
                // info page show up at once.
                mAdapter.setData(list);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_order_back_btn) {
            backLastActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back button, so the caller gets the reordered
        // list instead of a cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backLastActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backLastActivity() {
        Intent data = new Intent();
        data.putExtra(EditImageInfoActivity.OUT_SELECT_PHOTOS, mAdapter.getDatas());
        // The result is always RESULT_OK, even when nothing changed.
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }
}
