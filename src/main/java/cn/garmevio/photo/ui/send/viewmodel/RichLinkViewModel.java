/*
 * Turns a music or video link into a check result from SendRepository. checkMusic and checkVideo
 * put the link into a MutableLiveData trigger, and switchMap maps each new link to a repository
 * LiveData that getMusic and getVideo expose. The music check also passes the current login uid.
 * The two streams are independent, and a newer link replaces the source that the older link was
 * using.
 */
package cn.garmevio.photo.ui.send.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.model.youku.VideoResponse;
import cn.garmevio.photo.data.repository.SendRepository;
import cn.garmevio.photo.ui.login.LoginManager;

import javax.inject.Inject;

public class RichLinkViewModel extends ViewModel{

    private SendRepository repository;

    /**
     * Trigger for the music check; each value set here runs the switchMap function built in the
     * constructor again.
     */
    private final MutableLiveData<String> mMusicLink = new MutableLiveData<>();

    private final MutableLiveData<String> mVideoLink = new MutableLiveData<>();

    private LiveData<Resource<SimpleSet>> mMusic;

    private LiveData<Resource<VideoResponse>> mVideo;

    @Inject
    public RichLinkViewModel(final SendRepository repository){
        this.repository = repository;
        // switchMap stops following the previous repository LiveData when a new link arrives, so
        // an observer of getMusic only sees results for the latest link; the mapping runs only
        // while getMusic has an active observer.
        mMusic = Transformations.switchMap(mMusicLink, new Function<String, LiveData<Resource<SimpleSet>>>() {
            @Override
            public LiveData<Resource<SimpleSet>> apply(String input) {
                // The uid is read each time a new link arrives, not once at construction, so a
                // change of login between checks is picked up.
                return repository.checkMusic(input, LoginManager.sharedManager().loginUid());
            }
        });
        mVideo = Transformations.switchMap(mVideoLink, new Function<String, LiveData<Resource<VideoResponse>>>() {
            @Override
            public LiveData<Resource<VideoResponse>> apply(String input) {
                return repository.checkVideo(input);
            }
        });
    }

    public void checkMusic(String music) {
        // setValue must be called on the main thread. Setting the same link again still calls the
        // repository again, because LiveData notifies on every setValue.
        mMusicLink.setValue(music);
    }

    public LiveData<Resource<SimpleSet>> getMusic() {
        return mMusic;
    }

    public void checkVideo(String video) {
        mVideoLink.setValue(video);
    }

    public LiveData<Resource<VideoResponse>> getVideo() {
        return mVideo;
    }
}
