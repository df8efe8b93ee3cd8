/*
 * Exercises the statistics API from a screen with four buttons. Each button calls one static
 * TongJi method with this activity as the context: start-up reporting, recording a click event,
 * uploading the stored records, or saving the run's stop time.
 */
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
		setContentView(R.layout.tongji_main_layout);
	
		init = (Button)findViewById(R.id.tongji_init);
		init.setOnClickListener(this);
		
		write = (Button)findViewById(R.id.tongji_write);
		write.setOnClickListener(this);
		
		post = (Button)findViewById(R.id.tongji_post);
		post.setOnClickListener(this);
		
		quit = (Button)findViewById(R.id.tongji_quit);
		quit.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tongji_init:
			// The arguments fill TongJi.init's tj_ver, sub_type and client_id in that order. init
			// both sends the record and writes it to the file.
			TongJi.init(MainActivity.this, "2.0", "run", "104_testtest");
			break;
		case R.id.tongji_write:
			// "but_clicked" is stored as the event id of a click record.
			TongJi.writeInfoToFile(MainActivity.this, "but_clicked");
			break;
		case R.id.tongji_post:

			TongJi.post(MainActivity.this);
			break;
		case R.id.tongji_quit:
			// Saving the stop time is what TongJi describes as recording one run's duration.
			TongJi.saveRunStopTime(MainActivity.this);
			break;
		default:
			break;
		}
	}

	
	
	
}
