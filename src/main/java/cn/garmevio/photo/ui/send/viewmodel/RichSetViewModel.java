/*
 * Holds the settings for a rich post and exposes recommended tags fetched from SendRepository for
 * the logged-in user. Calling read sets a Boolean trigger. switchMap turns each trigger into a new
 * getRecommendTag request, whose result getTags exposes.
 */
package cn.garmevio.photo.ui.send.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.model.blog.set.RecommendTagItem;
import cn.garmevio.photo.data.model.send.CameraBean;
import cn.garmevio.photo.data.model.send.PocoPlaceParams;
import cn.garmevio.photo.data.repository.SendRepository;
import cn.garmevio.photo.ui.login.LoginManager;

import java.util.List;

import javax.inject.Inject;

public class RichSetViewModel extends ViewModel{

    private String mCatagroy;
    private int mCatagroyId;
    private CameraBean mCameraBean;
    private PocoPlaceParams mPlaceParams;
    private boolean isSharedWechat;
    private boolean isSharedQzone;
    private boolean isSharedSina;
    private String mCopyRight;
    private String mKeyWorks;

    private SendRepository repository;

    private MutableLiveData<Boolean> read = new MutableLiveData<>();

    private LiveData<Resource<List<RecommendTagItem>>> tags;

    @Inject
    public RichSetViewModel(final SendRepository repository){
        this.repository = repository;
        // The Boolean itself is ignored; only the fact that read fired matters. Nothing is fetched
        // until read has been called and getTags has an active observer.
        tags = Transformations.switchMap(read, new Function<Boolean, LiveData<Resource<List<RecommendTagItem>>>>() {
            @Override
            public LiveData<Resource<List<RecommendTagItem>>> apply(Boolean input) {
                // The uid is read when the trigger fires, so each request uses the login current
                // at that moment.
                return repository.getRecommendTag(LoginManager.sharedManager().loginUid());
            }
        });
    }

    public LiveData<Resource<List<RecommendTagItem>>> getTags(){
        return tags;
    }

    public void read(){
        // Always sets true, but LiveData still notifies on an unchanged value, so repeated calls
        // fetch again. Must run on the main thread.
        read.setValue(true);
    }

}
