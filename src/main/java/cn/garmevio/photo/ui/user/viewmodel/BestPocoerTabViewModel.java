/*
 * Reads a config file through ConfigFileFactory, parses its text into a list of BestPocoerTab
 * objects, and reports the outcome to the Handler given at construction. The handler receives what
 * 2100 with the list in obj on success, or 2101 with no payload when the content is empty or
 * parsing returns null.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.base.config.file.IConfigResponseListener;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerTab;
import cn.garmevio.photo.data.parse.AllGenusParse;
import cn.garmevio.photo.utils.QLog;

import java.util.List;

public class BestPocoerTabViewModel {
    private static final String TAG = BestPocoerTabViewModel.class.getSimpleName();
    private Handler mHandler;

    public BestPocoerTabViewModel(Handler handler) {
        mHandler = handler;
    }

    public void readTabsFromConfig() {
        new ConfigFileFactory.Builder(MyApplication.getAppContext())
                .setWhichConfigFile(1)
                .setResponseListener(new IConfigResponseListener() {
                    @Override
                    public void onCallback(String content) {
                        // A new Message is built and sent once on each callback, whether the read
                        // succeeded or not.
                        Message message = new Message();
                        QLog.d(TAG, content);
                        if (!TextUtils.isEmpty(content)){
                            List<BestPocoerTab> list = AllGenusParse.parseBestPoco(content);
                            // A null list from the parser counts as a failure, the same as empty
                            // content.
                            if (list != null){
                                message.what = 2100;
                                message.obj = list;
                            }else{
                                message.what = 2101;
                            }
                        }else{
                            message.what = 2101;
                        }
                        mHandler.sendMessage(message);
                    }
                }).build().readConfigFile();
    }
}
