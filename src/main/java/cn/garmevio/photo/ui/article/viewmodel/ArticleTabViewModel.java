/*
 * Reads the article navigation tabs from a local configuration file and posts them to a Handler. A
 * parsed list is sent as message 1700 with the list in obj. If AllGenusParse returns null, message
 * 1701 is sent with no obj. The builder selects the config file with the value 1, and navName
 * picks which tabs are parsed.
 */
package cn.garmevio.photo.ui.article.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.config.file.ConfigFileFactory;
import cn.garmevio.photo.base.config.file.IConfigResponseListener;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.data.parse.AllGenusParse;
import cn.garmevio.photo.utils.QLog;

import java.util.List;

public class ArticleTabViewModel{

    private final String TAG = this.getClass().getSimpleName();

    private Handler mHandler;

    public ArticleTabViewModel(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * readConfigFile only starts the read. The tabs arrive later through onCallback, not as a
     * return value.
     */
    public void readTabsFromConfig(final String navName) {

        ConfigFileFactory factory = new ConfigFileFactory
                .Builder(MyApplication.getAppContext())
                .setWhichConfigFile(1)
                .setResponseListener(new IConfigResponseListener() {
                    @Override
                    public void onCallback(String data) {
                        QLog.i(TAG, data);
                        Message msg = new Message();
                        List<ArticleTab> tabs = AllGenusParse.parseBaseArticleTab(navName, data);
                        if(tabs != null){
                            msg.what = 1700;
                            msg.obj = tabs;
                        }else {
                            msg.what = 1701;
                        }
                        mHandler.sendMessage(msg);
                    }
                })
                .build();
        factory.readConfigFile();
    }
}
