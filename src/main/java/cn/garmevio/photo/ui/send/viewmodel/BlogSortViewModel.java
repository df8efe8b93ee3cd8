/*
 * Loads publishing categories from a config file and posts them to a handler as SortItemTag lists,
 * marking the entry whose title matches a remembered sort name. The factory hands its read result
 * to onCallback, which passes it to parseJson. parseJson then sends message 1334 with the list and
 * the selected index, falls back to the bundled all_genus.json asset when there is no data object,
 * or sends 1335 on malformed JSON. sortName persists between loads, so the no-argument
 * loadFromCache reuses the last name set.
 */
package cn.garmevio.photo.ui.send.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.base.config.file.IConfigResponseListener;
import cn.garmevio.photo.base.config.file.IOManage;
import cn.garmevio.photo.data.model.send.SortItemTag;
import cn.garmevio.photo.utils.QLog;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogSortViewModel implements IConfigResponseListener {
    private Context mContext;
    private Handler mHandler;

    private static final String TAG = BlogSortViewModel.class.getSimpleName();

    private ConfigFileFactory configFileFactory;

    /**
     * Stays null until the one-argument loadFromCache is called. While it is null, no entry is
     * marked.
     */
    private String sortName;

    public BlogSortViewModel(Context mContext, Handler mHandler){
        this.mContext=mContext;
        this.mHandler=mHandler;
        configFileFactory = new ConfigFileFactory.Builder(mContext)
                .setWhichConfigFile(1)
                .setResponseListener(this)
                .build();
    }

    public void loadFromCache(String sortName){
        this.sortName = sortName;
        configFileFactory.readConfigFile();
    }

    public void loadFromCache(){
        configFileFactory.readConfigFile();
    }

    @Override
    public void onCallback(String response) {
        QLog.d(TAG,response);
        parseJson(response);
    }

    private void parseJson(String json) {
        LogUtils.d(json);
        List<SortItemTag> sortItemTagList = new ArrayList<>();
        JSONArray jsonArray = null;
        // Stays -1 when no title matches, and that -1 is sent in arg1.
        int selectPosition = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("data")){
                JSONObject resultJsonObject = jsonObject.getJSONObject("data");
                // A data object without a publish array throws here and ends in message 1335, not
                // in the asset fallback.
                jsonArray = resultJsonObject.getJSONArray("publish");
            }
            SortItemTag sortItemTag;
            if(jsonArray!=null){
                for(int i=0; i<jsonArray.length(); i++){
                    sortItemTag = new SortItemTag();
                    String name = jsonArray.getJSONObject(i).getString("title");
                    int categoryId = jsonArray.getJSONObject(i).getInt("type_id");
                    // Entries titled error are dropped, so positions count only the entries kept.
                    if(!name.equals("error")){
                        sortItemTag.setItemName(name);
                        sortItemTag.setCategoryId(categoryId);
                        if(sortName != null && sortName.equals(name)){
                            // Taken before the add, so it is the item's index in the filtered
                            // list. With titles A, error, B and sortName B, the index is 1. With
                            // duplicate titles every match is marked, and the last match's index
                            // is the one sent.
                            selectPosition = sortItemTagList.size();
                            sortItemTag.setSelected(true);
                        }
                        sortItemTagList.add(sortItemTag);
                    }
                }

                getDataSetMessage(1334, sortItemTagList, selectPosition);
            }else{
                parseJson(IOManage.readAsset(mContext,"all_genus.json"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // For 1335 the list and position arguments are ignored; only what is set.
            getDataSetMessage(1335,null,0);
        }
    }

    private void getDataSetMessage(int what,List<SortItemTag> sortItemTagList,int selectPosition){
        Message message = new Message();
        switch (what) {
            case 1334:
                message.obj = sortItemTagList;
                message.what = 1334;
                message.arg1 = selectPosition;
                break;
            case 1335:
                message.what = 1335;
                break;
            default:
                message.what = 102;
                break;
        }
        mHandler.sendMessage(message);
    }


}
