/*
 * Album picker that scans the media store on a background thread, groups images by album name, and
 * lists each album with its newest image as cover and its image count. The current selection
 * travels into each album screen and is replaced by whatever that screen returns. An OK from there
 * ends this screen at once. Every exit goes through finishBackLast, which sends the selection in
 * both the release and ImageData forms and picks the exit animation from the "is come from
 * release" flag.
 */
package cn.garmevio.photo.pickPhoto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.release.db.ReleaseTableImage;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 选择相册: the older picker's album list. A row opens PickPhotoActivity on that album; a
 * confirmed pick goes back to the caller as "selected_photos" (ReleaseTableImage, the release
 * screens) and as "selectedList" (ImageData, the H5 shell's send). Back returns the selection it
 * was given, with RESULT_CANCELED.
 */
public class PickFolderActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final ArrayList<ThumbsImage> mFolderList = new ArrayList<ThumbsImage>();
	/**
	 * Starts as the caller's "selected_photos" list, or as an empty list if none came, so
	 * finishBackLast can loop over it even on an early back.
	 */
	private ArrayList<ReleaseTableImage> mHasSelectedPhotoList;
	private boolean isComeFromRelease;
	private FolderAdapter adapter;
	/**
	 * Created with the activity on the main thread, so runnables that the scan thread posts to it
	 * run on the main thread, where the list and adapter are touched.
	 */
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_photo_layout);
		mHasSelectedPhotoList = (ArrayList<ReleaseTableImage>) getIntent().getSerializableExtra("selected_photos");
		if (mHasSelectedPhotoList == null) {
			mHasSelectedPhotoList = new ArrayList<ReleaseTableImage>();
		}
		isComeFromRelease = getIntent().getBooleanExtra("is come from release", false);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.pick_folder_title);
		findViewById(R.id.back_btn).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.floder_listView);
		adapter = new FolderAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<ThumbsImage> folders = getFolderList();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mFolderList.addAll(folders);
						adapter.notifyDataSetChanged();
						TextView tips = (TextView) findViewById(R.id.tv_tips);
						// An empty result, including one from a null cursor, shows the no-pictures
						// tip; otherwise the tip is hidden.
						tips.setText(folders.isEmpty() ? "手机没有图片！" : "");
						tips.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
			}
		}).start();
	}

	/** One row per album of the media store, newest first, its newest image as cover. */
	private ArrayList<ThumbsImage> getFolderList() {
		String[] projection = { MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED };
		// Rows come newest-modified first, so the first row seen for each album is its newest
		// image.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// Keyed by album display name with insertion order kept, so albums come out in order of
		// their newest image, and two folders that share a display name merge into one row.
		LinkedHashMap<String, ThumbsImage> folders = new LinkedHashMap<String, ThumbsImage>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ThumbsImage folder = folders.get(cursor.getString(0));
				// Only an album's first (newest) row fills the cover and path fields; later rows
				// just add to the count.
				if (folder == null) {
					folder = new ThumbsImage();
					String data = cursor.getString(1);
					folder.setFolder_name(cursor.getString(0));
					folder.setData_name(data);
					folder.setThumbs_name(data);
					// Cuts at the last '/', so "/sdcard/DCIM/Camera/a.jpg" gives
					// "/sdcard/DCIM/Camera". A path with no '/' gives -1, clamped to 0, so an
					// empty string.
					folder.setFolder_path(data.substring(0, Math.max(0, data.lastIndexOf('/'))));
					folder.setImage_id(cursor.getInt(2));
					folder.setModifiedTime(cursor.getLong(3));
					folders.put(cursor.getString(0), folder);
				}
				folder.setChildCount(folder.getChildCount() + 1);
			}
			cursor.close();
		}
		return new ArrayList<ThumbsImage>(folders.values());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PickPhotoActivity.class);
		intent.putExtra("album_name", mFolderList.get(position).getFolder_name());
		// The whole current selection goes along, so the album screen starts from it.
		intent.putExtra("selected_photos", mHasSelectedPhotoList);
		startActivityForResult(intent, CommonCanstants.ACTION_GOTO_ADD_IMAGES);
		overridePendingTransition(R.anim.push_left_in, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes, or results with no data, leave the selection as it is.
		if (requestCode != CommonCanstants.ACTION_GOTO_ADD_IMAGES || data == null) {
			return;
		}
		// A cancelled album keeps its picks here, for the next album or the way back.
		mHasSelectedPhotoList = (ArrayList<ReleaseTableImage>) data.getSerializableExtra("selected_photos");
		if (resultCode == RESULT_OK) {
			// An OK from the album screen means the pick is done, so this screen also finishes
			// right away with OK.
			finishBackLast(RESULT_OK);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the default finish never runs and the selection
			// still goes back.
			finishBackLast(RESULT_CANCELED);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finishBackLast(RESULT_CANCELED);
		}
	}

	private void finishBackLast(int resultCode) {
		ArrayList<ImageData> selectedList = new ArrayList<ImageData>();
		for (ReleaseTableImage image : mHasSelectedPhotoList) {
			selectedList.add(new ImageData(image.getImage_local_path()));
		}
		Intent intent = new Intent();
		intent.putExtra("selected_photos", mHasSelectedPhotoList);
		intent.putExtra("selectedList", selectedList);
		setResult(resultCode, intent);
		finish();
		// Must follow finish() so it sets this activity's exit animation; the enter animation of 0
		// means none.
		overridePendingTransition(0, isComeFromRelease ? R.anim.pop_right_out : R.anim.pop_bottom_out);
	}

	private class FolderAdapter extends BaseAdapter {
		private final ImageLoader mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(PickFolderActivity.this);

		@Override
		public int getCount() {
			return mFolderList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFolderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.pick_folder_list_item, parent, false);
			}
			ThumbsImage item = mFolderList.get(position);
			mImageLoader.displayImage("file://" + item.getThumbs_name(), (ImageView) convertView.findViewById(R.id.folder_image));
			((TextView) convertView.findViewById(R.id.folder_name)).setText(item.getFolder_name());
			((TextView) convertView.findViewById(R.id.photo_count)).setText("" + item.getChildCount());
			return convertView;
		}
	}
}
