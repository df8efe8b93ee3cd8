/*
 * Shows a list of topics and returns the user's choice to the calling screen. The choice can be a
 * tapped row or a typed keyword, and it comes back as a "keyword" extra wrapped in '#'.
 * GetTopicListTask runs on a background thread: it reads JSON from the network, or from TextCache
 * when no network is available, and parses it into Topic objects. It posts them to mHandler, which
 * on the main thread swaps both mTopicArr and the adapter's list so that row positions match the
 * item-click lookup. A fetch that parses to at least one topic is also written back to the cache
 * for later offline use.
 */
package cn.garmevio.photo.sendPhoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.WebAppConfig;
import cn.garmevio.photo.cache.TextCache;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.UrlConnectionUtil;

import com.lurencun.android.common.InputStreamUtility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "TopicListActivity";
    
    /**
     * Message codes sent by GetTopicListTask; only TopicListSuccess is handled, so the two error
     * codes fall to the default branch and leave the list as it was.
     */
    private static final int TopicListRequestErr = 1000;
    private static final int TopicListEmptyErr = 1001;
    private static final int TopicListSuccess = 1002;
    
    private ListView mListView;
    private EditText mEditText;
    /**
     * Read by the item-click listener by position, so it must be replaced together with the
     * adapter's list whenever new data arrives.
     */
    private List<Topic> mTopicArr;
    private TopicListAdapter mListAdapter;
    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs on
     * the UI thread and may touch views and the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch (msg.what) {
            case TopicListSuccess:
                // The task always sends an ArrayList<Topic> under this code, which the cast relies
                // on.
                ArrayList<Topic> arr = (ArrayList<Topic>)msg.obj;
                // A null or empty result keeps the list currently shown instead of clearing it.
                if (arr != null && arr.size() > 0) {
                    mTopicArr = arr;
                    mListAdapter.updateListView(arr);
                }
                
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        
        ImageButton cancelBtn = (ImageButton)findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        
        mEditText = (EditText)findViewById(R.id.topic_list_edittext);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Treats either the IME "none" action or an Enter key event as a submit; returning
                // true consumes the event even when nothing is sent.
                if (actionId == EditorInfo.IME_ACTION_NONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyword = mEditText.getText().toString();
                    // An empty field does nothing and the screen stays open.
                    if (keyword.length() > 0) {
                        Intent intent = new Intent(TopicListActivity.this, SendPhotoActivity.class);
                        // The typed text is wrapped in '#', e.g. "cats" becomes "#cats#".
                        intent.putExtra("keyword", String.format("#%s#", keyword));
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    return true;
                }
                
                return false;
            }
        });
        
        mListView = (ListView)findViewById(R.id.topic_listview);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        
        // Starts empty so the adapter reports zero rows until the fetch finishes.
        mTopicArr = new ArrayList<Topic>();
        
        mListAdapter = new TopicListAdapter(this, mTopicArr);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The position indexes mTopicArr, which is the same list object the adapter was
                // last given.
                Topic topic = mTopicArr.get(position);
                String keyword = topic.getKeyword();
                Intent intent = new Intent(TopicListActivity.this, SendPhotoActivity.class);
                intent.putExtra("keyword", String.format("#%s#", keyword));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        
        // Network and disk access run off the main thread; results come back only through
        // mHandler.
        new Thread(new GetTopicListTask(mHandler)).start();
    }

    @Override
    public void onClick(View v) { 
        switch (v.getId()) {
        case R.id.cancelBtn:
            // Cancel returns no intent, so the caller receives no keyword.
            setResult(RESULT_CANCELED);
            finish();
            break;
        default:
            break;
        }
    }
    
    private class GetTopicListTask implements Runnable {
        /**
         * Also serves as the cache key through its MD5 hash, both when writing and when reading
         * offline.
         */
        private static final String TOPIC_URL = "http://m.photoshare.example/mobile/action/get_topic_txt_list.php?for_app=1";
        private Handler handler;
        
        public GetTopicListTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            String jsonString = null;
            try {
                // An IOException leaves jsonString null, which is reported as TopicListRequestErr.
                jsonString = getJsonString();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            
            // The list is delivered first and cached afterwards; a response that parses to no
            // topics is neither shown nor cached, so the cached copy stays.
            if (jsonString != null && jsonString.length() > 0) {
                ArrayList<Topic> topicArr = parseJson(jsonString);
                if (topicArr != null && topicArr.size() > 0) {
                    Message msg = new Message();
                    msg.what = TopicListSuccess;
                    msg.obj = topicArr;
                    handler.sendMessage(msg);
                    
                    try {
                        // Cache failures are only printed, since the list has already been sent to
                        // the UI.
                        TextCache.getInstance(TopicListActivity.this).put(MD5Utils.toMD5(TOPIC_URL), jsonString);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(TopicListEmptyErr);
                }
            } else {
                handler.sendEmptyMessage(TopicListRequestErr);
            }
        }
        
        private String getJsonString() throws IOException {
            String s = null;
            // When the network is reachable but the request fails, this returns null without
            // falling back to the cache; the cache is read only when no network is available.
            if (NetWorkHelper.isNetworkAvailable(TopicListActivity.this)) {
                InputStream in = null;
                try {
                    in = UrlConnectionUtil.getRequest(WebAppConfig.onApiHost(TOPIC_URL));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                if (in != null) {
                    s = InputStreamUtility.toString(in);
                }
            } else {
                s = TextCache.getInstance(TopicListActivity.this).get(MD5Utils.toMD5(TOPIC_URL));
            }
           
            return s;
        }
        
        private ArrayList<Topic> parseJson(String jsonStr) {
            // A JSONException ends the loop but keeps the topics parsed before it, e.g. if the
            // element at index 2 lacks "desc", the two topics at indexes 0 and 1 are returned.
            ArrayList<Topic> topicArr = new ArrayList<Topic>(10);
            
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Topic topic = new Topic();
                    JSONObject object = jsonArray.getJSONObject(i);
                    topic.setTag(object.getString("tag"));
                    topic.setDesc(object.getString("desc"));
                    topic.setKeyword(object.getString("keyword"));
                    topicArr.add(topic);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            return topicArr;
         }
    }
    
    private class TopicListAdapter extends BaseAdapter {
        private Context mContext;
        private List<Topic> mTopicList;
        
        public TopicListAdapter(Context context, List<Topic> list) {
            mContext = context;
            mTopicList = list;
        }
        
        /**
         * Keeps the given list reference rather than copying it, then redraws the rows.
         */
        public void updateListView(List<Topic> list) {
            mTopicList = list;
            this.notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return mTopicList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTopicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Topic topic = mTopicList.get(position);
            CustomView customView = null;
            
            // Inflates the row layout only when there is no recycled view, and caches its two
            // TextViews in the view's tag so reused rows skip findViewById.
            if (convertView == null) {
                customView = new CustomView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_item, null);
                customView.titleText = (TextView)convertView.findViewById(R.id.topic_title);
                customView.descText = (TextView)convertView.findViewById(R.id.topic_desc);
                convertView.setTag(customView);
            } else {
                customView = (CustomView)convertView.getTag();
            }
            
            // The title shows the topic's tag and the second line its description; the keyword is
            // used only when the row is tapped.
            customView.titleText.setText(topic.getTag());
            customView.descText.setText(topic.getDesc());
            
            return convertView;
        }
        
        class CustomView {
            TextView titleText;
            TextView descText;
        }
    }
}
