/*
 * Chooser screen that finishes at once with a result code for album, camera, or a tap on the
 * background, which cancels. While it is open, it calls
 * FaceConversionUtil.getInstace().getFileText on a separate thread so that work stays off the UI
 * thread.
 */
package cn.garmevio.photo.pickPhoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.face.FaceConversionUtil;

public class PickEntryActivity extends Activity implements View.OnClickListener {
	/**
	 * Codes 1000 to 1002 differ from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
	 * tell a choice from a plain back press.
	 */
	public static final int ResultCodePickEntryAlbum = 1000;
	public static final int ResultCodePickEntryCamera = 1001;
	public static final int ResultCodePickEntryCancel = 1002;
	private ImageButton albumBtn;
	private ImageButton cameraBtn;
	private RelativeLayout bgLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_entry);

		albumBtn = (ImageButton) findViewById(R.id.pick_entry_album);
		cameraBtn = (ImageButton) findViewById(R.id.pick_entry_camera);
		bgLayout = (RelativeLayout) findViewById(R.id.pick_entry);
		albumBtn.setOnClickListener(this);
		cameraBtn.setOnClickListener(this);
		// The background layout has its own listener, so a tap outside both buttons returns the
		// cancel code.
		bgLayout.setOnClickListener(this);

		// 初始化表情（在后台线程加载）
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Passes the Application context rather than the activity.
				FaceConversionUtil.getInstace().getFileText(getApplication());
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pick_entry_album) {
			setResult(ResultCodePickEntryAlbum);
			finish();
		} else if (v.getId() == R.id.pick_entry_camera) {
			setResult(ResultCodePickEntryCamera);
			finish();
		} else if (v.getId() == R.id.pick_entry) {
			setResult(ResultCodePickEntryCancel);
			finish();
		}
	}
}
