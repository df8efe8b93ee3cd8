/*
 * Shows an image in a crop view and, on save, writes the cropped bitmap through CropUtil and
 * returns the saved file's path to the caller. The image location comes from the PATH extra and is
 * loaded asynchronously in onStart through the shared ImageLoader. The save button either returns
 * RESULT_OK with the path under "cropImagePath" or returns RESULT_CANCELED, and it finishes in
 * both cases.
 */
package cn.garmevio.photo.plugin.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.garmevio.photo.MainActivity;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CropImageActivity extends Activity {

	private CropImageView cropImageView;
	private Button save;

	/**
	 * Extra key under which callers pass the image location that onStart hands to ImageLoader.
	 */
	public static final String PATH = "PATH";
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropimage);

		cropImageView = (CropImageView) findViewById(R.id.cropImg);
		save = (Button) findViewById(R.id.save);

		path = getIntent().getStringExtra(PATH);

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getRealFilePath reads static directory and name fields that this save call has
				// just set, so it must be read after saveBitmap2Crop returns and before another
				// save runs.
				if (CropUtil.saveBitmap2Crop(cropImageView.getCropImage(),CropImageActivity.this)) {
					Intent intent = new Intent(CropImageActivity.this, MainActivity.class);
					intent.putExtra("cropImagePath", CropUtil.getRealFilePath());
					setResult(RESULT_OK, intent);
					finish();
				}else{
					setResult(RESULT_CANCELED);
					finish();
				}

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every onStart, so the loader configuration is set up and the image is loaded
		// again each time the activity becomes visible.
		ImageLoaderImageConfigUtils.initLoadImageConfig(this);
		ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener(){

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// The loaded bitmap is wrapped with this activity's resources and given to the
				// crop view with the two 300 values.
				cropImageView.setDrawable(new BitmapDrawable(getResources(),loadedImage), 300, 300);
			}

		});
	}

}
