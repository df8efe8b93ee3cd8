/*
 * Compose screen for a photo post: a grid of the chosen images with an add tile, and a text box
 * that can take a topic, emoji or @friend. Sending does not upload. It returns the text, image
 * URLs and credentials to the caller as result extras and finishes. The image list arrives in the
 * launch extras, grows from picker results and shrinks through the delete dialog, and each change
 * rebuilds the grid adapter. Sub-screens are started for a result and told apart by request code
 * in onActivityResult. The upload observer callbacks only show toasts.
 */
package cn.garmevio.photo.sendPhoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.garmevio.photo.MainActivity;
import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.ChatEmoji;
import cn.garmevio.photo.sendPhoto.face.FaceRelativeLayout;
import cn.garmevio.photo.pickPhoto.BasicImageAsynLoader;
import cn.garmevio.photo.pickPhoto.ImageData;
import cn.garmevio.photo.pickPhoto.PickFolderActivity;
import cn.garmevio.photo.sendPhoto.friend.FriendActivity;
import cn.garmevio.photo.sendPhoto.friend.FriendInfo;
import cn.garmevio.photo.sendPhoto.upload.UploadTask;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.Screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class SendPhotoActivity extends Activity implements View.OnClickListener, FaceRelativeLayout.OnCorpusSelectedListener, UploadTask.UploadTaskObserver
{
	public static final String		TAG					= "SendPhotoActivity";
	private Button					sendBtn;
	/**
	 * Cap on images; once the list reaches it, getCount drops the add tile.
	 */
	private int						maxPhotoNum			= 9;
	private ArrayList<ImageData>	selectedImgArr;
	private GridView				gridView;
	private ImageAdapter			adapter;
	private BasicImageAsynLoader	asynLoader;
	/**
	 * Default used when the extra is absent; it is passed back unchanged in the send result.
	 */
	private int						maxWidth			= 990;
	/**
	 * Recomputed in onCreate from the screen width and given to the thumbnail loader.
	 */
	private int						width				= 100;									//每个item的宽度
	private String					uid, mmk;
	private String					keyword;
	/**
	 * Created on the thread that constructs the activity and passed to the thumbnail loader.
	 */
	public Handler					mAsynHandler		= new Handler();
	private EditText				editText;
	private ImageButton				tagBtn, emotionBtn, atBtn, cancelBtn;
	private LinearLayout			faceView;
	private FaceRelativeLayout		faceRelativeLayout;

	/**
	 * The image picker uses the literal request code 100 instead of a named constant.
	 */
	public static final int			RequestCodeTopic	= 1000;
	public static final int			RequestCodeFriend	= 1001;

	/**
	 * Each friend chosen through the @ screen is appended here.
	 */
	private ArrayList<FriendInfo>	atFriends;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_photo_layout);

		cancelBtn = (ImageButton) findViewById(R.id.cancelBtn);
		sendBtn = (Button) findViewById(R.id.sendBtn);
		tagBtn = (ImageButton) findViewById(R.id.send_photo_tag);
		emotionBtn = (ImageButton) findViewById(R.id.send_photo_emotion);
		atBtn = (ImageButton) findViewById(R.id.send_photo_at);
		gridView = (GridView) findViewById(R.id.selected_gridview);
		faceView = (LinearLayout) findViewById(R.id.rl_bottom);
		faceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		editText = (EditText) findViewById(R.id.send_photo_edit);
		cancelBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		tagBtn.setOnClickListener(this);
		emotionBtn.setOnClickListener(this);
		atBtn.setOnClickListener(this);
		faceRelativeLayout.setOnCorpusSelectedListener(this);

		//获取传过来的选择图片的列表，当前用户名和mmk
		selectedImgArr = (ArrayList<ImageData>) getIntent().getExtras().getSerializable("selectedList");
		// getExtras() is dereferenced directly, so the launching intent must carry extras,
		// including the serializable ImageData list that this screen then changes in place.
		uid = getIntent().getExtras().getString("uid");
		mmk = getIntent().getExtras().getString("mmk");
		keyword = getIntent().getExtras().getString("keyword");
		maxWidth = getIntent().getExtras().getInt("maxWidth", 990);

		atFriends = new ArrayList<FriendInfo>();

		if (keyword != null && keyword.length() > 0)
		{
			// A keyword such as "cat" pre-fills the text as "#cat#".
			editText.setText(String.format("#%s#", keyword));
		}

		//计算每个item的宽度
		Screen screen = new Screen(SendPhotoActivity.this);
		// For a 1080-pixel-wide screen: 1080 / 4 - 5 = 265.
		width = screen.getWidth() / 4 - 5;//GridView每行显示4个item，所以要除以4，并减去大致的margin
		asynLoader = new BasicImageAsynLoader(mAsynHandler, width);

		adapter = new ImageAdapter(this, selectedImgArr);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			//当点击GridView中的某个图片时的处理
			//参数position即代表第几个item被点击了，从0开始的
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id)
			{
				// Positions are zero-based, so the first tile reports 1.
				Toast.makeText(SendPhotoActivity.this, "你选择了" + (position + 1) + "号图片", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override public void onClick(View v)
	{
		if (v.getId() == R.id.cancelBtn)
		{
			cancelSend();
		}
		else if (v.getId() == R.id.sendBtn)
		{
			send();
		}
		else if (v.getId() == R.id.send_photo_tag)
		{
			Intent intent = new Intent(this, TopicListActivity.class);
			startActivityForResult(intent, RequestCodeTopic);
		}
		else if (v.getId() == R.id.send_photo_emotion)
		{
			if (faceView.getVisibility() == View.GONE)
			{
				faceView.setVisibility(View.VISIBLE);
			}
			else
			{
				faceView.setVisibility(View.GONE);
			}
		}
		else if (v.getId() == R.id.send_photo_at)
		{
			Intent intent = new Intent(this, FriendActivity.class);
			// The same credentials received at launch are forwarded to the friend picker.
			intent.putExtra("uid", uid);
			intent.putExtra("mmk", mmk);
			startActivityForResult(intent, RequestCodeFriend);
		}
	}

	//异步加载待显示图片的缩略图
	private void getThumb(ImageButton itemImage, final String strPath)
	{
		itemImage.setTag(strPath);
		asynLoader.loadBitmap(itemImage, true, strPath);
	}

	//跳转到PickFolderActivity选择图片
	private void addImg()
	{
		Intent intent = new Intent(SendPhotoActivity.this, PickFolderActivity.class);
		// Code 100 is the branch in onActivityResult that appends the picked images.
		startActivityForResult(intent, 100);
	}

	private void deleteImg(final int index)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getText(R.string.send_delete_confirm));
		builder.setTitle(getText(R.string.note));
		builder.setPositiveButton(getText(R.string.confirm), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				//删除后刷新gridview
				selectedImgArr.remove(index);
				// A new adapter is set instead of notifying the old one, so every tile is rebound
				// and each tile's id is reset to its new position.
				adapter = new ImageAdapter(SendPhotoActivity.this, selectedImgArr);
				gridView.setAdapter(adapter);
			}
		});
		builder.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void cancelSend()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getText(R.string.send_cancel_confirm));
		builder.setTitle(getText(R.string.note));
		builder.setPositiveButton(getText(R.string.confirm), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void send()
	{
		String text = editText.getText().toString();
		// A new random id is made on each send and returned as "cid".
		String cid = UUID.randomUUID().toString();
		// atUids, atNames and both coordinates are always returned as empty strings.
		String atUids = "";
		String atNames = "";
		ArrayList<String> imgArr = new ArrayList<String>();
		// URLs are collected in grid order.
		for (int i = 0; i < selectedImgArr.size(); i++)
		{
			imgArr.add(selectedImgArr.get(i).getUrl());
		}
		Intent data = new Intent(this, MainActivity.class);
		data.putExtra("cid", cid);
		data.putStringArrayListExtra("selectedImgArr", imgArr);
		data.putExtra("text", text);
		data.putExtra("xcoordinate", "");
		data.putExtra("ycoordinate", "");
		data.putExtra("uid", uid);
		data.putExtra("mmk", mmk);
		data.putExtra("atUids", atUids);
		data.putExtra("atNames", atNames);
		data.putExtra("maxWidth", maxWidth);
		// The intent reaches the starting activity only as result data for its onActivityResult.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//如果返回码是100，表示成功回传了图库中选择的图片的url，并记录在了selectedList中，调用适配刷新方法即可，图片具体如何加载在adapter中会有具体的逻辑
		if (requestCode == 100)
		{
			QLog.i(TAG, "onActivityResult requestCodePickImage");
			if (resultCode == RESULT_OK)
			{
				// New picks are appended after the current ones without checking maxPhotoNum; if
				// the total reaches it, getCount only hides the add tile.
				ArrayList<ImageData> imgArr = (ArrayList<ImageData>) data.getExtras().getSerializable("selectedList");
				selectedImgArr.addAll(imgArr);
				adapter = new ImageAdapter(this, selectedImgArr);
				gridView.setAdapter(adapter);
			}
		}
		else if (requestCode == RequestCodeTopic)
		{
			if (resultCode == RESULT_OK)
			{
				String keyword = data.getStringExtra("keyword");
				// Both topic and friend results append to the end of the current text and put the
				// cursor after them.
				editText.setText(editText.getText() + keyword);
				editText.setSelection(editText.getText().length());
			}
		}
		else if (requestCode == RequestCodeFriend && resultCode == RESULT_OK)
		{
			FriendInfo friend = (FriendInfo) data.getParcelableExtra("friend");
			atFriends.add(friend);
			friend.getUid();
			String name = friend.getName();
			// For a friend named N this appends " @N", with a leading space.
			String atString = String.format(" @%s", name);
			editText.setText(editText.getText() + atString);
			editText.setSelection(editText.getText().length());
		}
	}

	/**
	 * Shows one tile per image plus a trailing add tile while under the cap; tapping an image asks
	 * to delete it.
	 */
	@SuppressWarnings("rawtypes") public class ImageAdapter extends BaseAdapter
	{
		private Context				mContext;
		private ArrayList<ImageData>	mImgList;

		public ImageAdapter(Context ctx, ArrayList imgList)
		{
			mContext = ctx;
			mImgList = imgList;
		}

		@Override
		public int getCount()
		{
			// With 3 images this returns 4, the last being the add tile; with 9 or more it returns
			// the list size and no add tile is shown.
			return mImgList.size() >= maxPhotoNum ? mImgList.size() : mImgList.size() + 1;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ImageButton itemImage;
			if (convertView == null)
			{
				itemImage = new ImageButton(mContext);
				// Tiles use a fixed 100 by 100 size; the computed width goes only to the thumbnail
				// loader.
				itemImage.setLayoutParams(new AbsListView.LayoutParams(100, 100));
				itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// 0xFF0000 has an alpha byte of zero, so this background is fully transparent.
				itemImage.setBackgroundColor(0xFF0000);
			}
			else
			{
				itemImage = (ImageButton) convertView;
			}

			// True only for the slot one past the last image, e.g. position 3 when 3 images are
			// listed.
			if (position == mImgList.size() && mImgList.size() < maxPhotoNum)
			{
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.send_addimg_selector);
				itemImage.setBackground(drawable);
				itemImage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						addImg();
					}
				});
			}
			else
			{
				// The view id carries the position so the shared delete listener can read the
				// index back; recycled views get the id of their new position on each bind.
				itemImage.setId(position);
				itemImage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						deleteImg(v.getId());
					}
				});
				// The path is set as the button's tag before the asynchronous load starts.
				getThumb(itemImage, mImgList.get(position).getUrl());
			}

			return itemImage;
		}
	}

	@Override public void onCorpusSelected(ChatEmoji emoji)
	{
		// Picking an emoji closes the panel and appends its character at the end of the text.
		faceView.setVisibility(View.GONE);
		QLog.i(TAG, "emoji.charactor: " + emoji.getCharacter());
		editText.setText(editText.getText() + emoji.getCharacter());
		editText.setSelection(editText.getText().length());
	}

	@Override public void onCorpusDeleted() {}

	@Override
	public void uploadTaskStart(String uid)
	{

	}

	@Override
	public void uploadTaskSuccess(String uid,HashMap<String, Object> info)
	{
		// runOnUiThread makes the toast run on the main thread, whichever thread calls this
		// observer method.
		this.runOnUiThread(new Runnable(){

			@Override
			public void run()
			{
				Toast.makeText(SendPhotoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	public void uploadTaskFail(String uid,final UploadTask.UploadErr err)
	{
		this.runOnUiThread(new Runnable(){

			@Override
			public void run()
			{
				Toast.makeText(SendPhotoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}

		});
	}
}
