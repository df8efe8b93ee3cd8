package cn.garmevio.photo.pickPhoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local pictures off the main thread, scaled down to about the given width, and shows
 * each in its view when the view's tag is still that picture's path.
 */
public class BasicImageAsynLoader {

	private final Handler mHandler;
	private final int mWidth;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public BasicImageAsynLoader(Handler handler, int width) {
		mHandler = handler;
		mWidth = width;
	}

	/**
	 * @param thumb true to scale the picture down to the loader's width, false for full size
	 */
	public void loadBitmap(final ImageView view, final boolean thumb, final String path) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				if (thumb && mWidth > 0) {
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, opts);
					int sample = 1;
					while (opts.outWidth / (sample * 2) >= mWidth) {
						sample *= 2;
					}
					opts = new BitmapFactory.Options();
					opts.inSampleSize = sample;
				}
				final Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
				if (bitmap == null) {
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
