package cn.garmevio.tongji_poco;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.garmevio.photo.R;

public class MainActivity extends Activity implements View.OnClickListener{

	private Button init,write,post,quit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_photo_grid_item);
	
		init = (Button)findViewById(R.string.soft_updating);
		init.setOnClickListener(this);
		
		write = (Button)findViewById(R.string.soft_update_cancel);
		write.setOnClickListener(this);
		
		post = (Button)findViewById(R.string.plugin_downloading);
		post.setOnClickListener(this);
		
		quit = (Button)findViewById(R.string.plugin_download_ok);
		quit.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.string.soft_updating:
			TongJi.init(MainActivity.this, "2.0", "run", "104_testtest");
			break;
		case R.string.soft_update_cancel:
			TongJi.writeInfoToFile(MainActivity.this, "but_clicked");
			break;
		case R.string.plugin_downloading:

			TongJi.post(MainActivity.this);
			break;
		case R.string.plugin_download_ok:
			TongJi.saveRunStopTime(MainActivity.this);
			break;
		default:
			break;
		}
	}

	
	
	
}
