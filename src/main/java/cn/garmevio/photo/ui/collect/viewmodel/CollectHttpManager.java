/*
 * Gathers a user's collected works, articles and albums into one CollectSet by running three
 * requests in a fixed chain on DmHandler: works first, then articles, then albums, each started
 * only after the previous one reports back. Failures of works or articles do not stop the chain;
 * the album step decides the single result sent to the outer Handler. mData and the two success
 * flags are state shared by all steps and are reset by fecth at the start of each run.
 */
package cn.garmevio.photo.ui.collect.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;
import cn.garmevio.photo.data.model.collect.space.CollectSet;
import cn.garmevio.photo.data.model.collect.space.article.ArticleListItem;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * 获取相册收藏数据
 **/

public class CollectHttpManager {
    private Handler mOutHandler;
    /**
     * Internal handler passed to all three view models, so their result codes arrive here rather
     * than at the outer handler.
     */
    private DmHandler mDmHandler = new DmHandler();

    private CollectWorksViewModel worksViewModel;
    private CollectArticleViewModel articleViewModel;
    private FetchMyAlbumViewModel mMyAlbumViewModel;
    private String mUserId;
    private String mVisitId;
    private boolean aritcleSuccess;
    private boolean workSuccess;

    private CollectSet mData;

    public CollectHttpManager(Handler handler)
    {
        mOutHandler = handler;
        mData = new CollectSet();
        worksViewModel = new CollectWorksViewModel(mDmHandler);
        articleViewModel = new CollectArticleViewModel(mDmHandler);
        mMyAlbumViewModel = new FetchMyAlbumViewModel(mDmHandler);
    }

    private void articleFail() {
        aritcleSuccess = false;
        // The album request uses the logged-in uid rather than mUserId; the numeric arguments are
        // passed as they stand.
        mMyAlbumViewModel.fetch(LoginManager.sharedManager().loginUid(),
                mVisitId, 0, 1, 3);
    }

    private void articleSuccess(BaseDataListData<ArticleListItem> mDataSet) {
        aritcleSuccess = true;
        mData.setArticleData(mDataSet);
        mMyAlbumViewModel.fetch(LoginManager.sharedManager().loginUid(),
                mVisitId, 0, 1, 3);
    }

    private void workFail() {
        workSuccess = false;
        // The article step runs even when works failed, always asking for start 0 and length 10.
        articleViewModel.fecth(mUserId, mVisitId, 0, 10);
    }

    private void workSuccess(BaseDataListData<WorksInfo> mDataSet) {
        workSuccess = true;
        mData.setWorkListData(mDataSet);
        articleViewModel.fecth(mUserId, mVisitId, 0, 10);
    }

    private class DmHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 830://收藏作品
                    workSuccess((BaseDataListData<WorksInfo>) msg.obj);
                    break;
                case 832://收藏文章
                    articleSuccess((BaseDataListData<ArticleListItem>) msg.obj);
                    break;
                case 831:
                    workFail();
                    break;
                case 833:
                    articleFail();
                    break;
                // Cached and fresh album results are handled alike; each of these codes calls
                // success, so if both arrive the outer handler gets two success messages.
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    requestSuccess((BaseDataListData<UserAlbumBean>) msg.obj);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    requestFail();
                    break;
            }
        }
    }

    private void requestFail() {
        // Example: works fail, articles succeed, albums fail; aritcleSuccess is true, so the outer
        // handler gets success with a CollectSet holding only article data.
        if(aritcleSuccess || workSuccess) {
            success();
        } else {
            fail();
        }
    }

    private void requestSuccess(BaseDataListData<UserAlbumBean> data) {
        mData.setAlbumData(data);
        success();
    }

    private void success(){
        // Sends the shared mData object itself; fecth replaces it with a new CollectSet instead of
        // clearing it.
        Message message = mOutHandler.obtainMessage();
        message.obj = mData;
        message.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
        mOutHandler.sendMessage(message);
    }

    private void fail(){
        mOutHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
    }
    public void fecth(String userId,String visiteID) {
        workSuccess = false;
        aritcleSuccess = false;
        mData = new CollectSet();
        mUserId = userId;
        mVisitId = visiteID;
        // Only the works request (start 0, length 8) starts here; the article and album steps
        // follow from DmHandler callbacks.
        worksViewModel.fecth(userId,visiteID,0,8);
    }
}
