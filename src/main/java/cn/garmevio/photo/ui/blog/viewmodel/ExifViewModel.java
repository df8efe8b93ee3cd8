/*
 * Fetches EXIF details for one media item and formats them as multi-line text for the screen.
 * fecthHttp sends a GET with media_id on the application-wide queue. parseContent unwraps the
 * reply as a BaseDataListSet of ExifData, checks the server code, then builds label/value lines
 * with "-" in place of each empty field. Success delivers the text with code 1800, and every
 * failure path, including network errors in mErrorListener, uses code 1801.
 */
package cn.garmevio.photo.ui.blog.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.blog.ExifInfo;
import cn.garmevio.photo.data.model.img.exif.ExifData;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ExifViewModel extends BaseNoCacheViewModel {

    private final String httpUrl = ApiURL.GET_EXIF_INFO;
    /**
     * Path form of the URL for SensorTj events, made by removing ApiURL.BASE_URL from httpUrl.
     */
    private String api = httpUrl.replace(ApiURL.BASE_URL,"");


    public ExifViewModel(Handler handler) {
        super(handler);
    }

    public void fecthHttp(int mediaId) {
        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("media_id",mediaId);
        VolleyManager.httpGet(ApiURL.GET_EXIF_INFO, MyApplication.getQueue(), mListener, mErrorListener,paramMap);
    }

    @Override
    protected void parseContent(String content, boolean isFromCache) {
        // The anonymous TypeToken keeps the generic argument at runtime, so ParseBase is told the
        // data should be ExifData.
        BaseDataListSet baseSet = ParseBase.genericFromJson(content, new TypeToken<BaseDataListSet<ExifData>>() {}.getType());
        if (baseSet == null) {
            fail("", 1801);
            SensorTj.tjApiUnkown(api,"Unknown Error"); //  未知错误
            return;
        }

        if (NetWarnMsg.SUCCESS != baseSet.getCode()) {
            fail(baseSet.getMessage(), 1801);
            SensorTj.tjApiFail(api,baseSet.getCode(),baseSet.getMessage());
            return;
        }

        ExifData data = (ExifData)baseSet.getData();
        ExifInfo info = data.getData();

        // Each line is a label (brand, model, lens, focal length, aperture, shutter, ISO, time),
        // then spaces, then the value. Lines are joined with CRLF and the last has no trailing
        // break, and ISO gets five spaces where the others get three. For example, make "X" with
        // an empty model gives the lines "品牌   X" and "型号   -".
        StringBuffer infos = new StringBuffer();
        String imgMat = TextUtils.isEmpty(info.getMake())?"-":info.getMake();
        String imgModel = TextUtils.isEmpty(info.getModel())?"-":info.getModel();
        String imgLens = TextUtils.isEmpty(info.getLens())?"-":info.getLens();
        String imgFocalLength = TextUtils.isEmpty(info.getFocalLength())?"-":info.getFocalLength();
        String imgAperture = TextUtils.isEmpty(info.getAperture())?"-":info.getAperture();
        String imgShutter = TextUtils.isEmpty(info.getShutter())?"-":info.getShutter();
        String imgIso= TextUtils.isEmpty(info.getIso())?"-":info.getIso();
        String imgCreateTime = TextUtils.isEmpty(info.getCreateTime())?"-":info.getCreateTime();
        infos.append("品牌" + "   " +imgMat + "\r\n")
                .append("型号" + "   " +imgModel + "\r\n")
                .append("镜头" + "   " +imgLens + "\r\n")
                .append("焦距" + "   " +imgFocalLength + "\r\n")
                .append("光圈" + "   " +imgAperture + "\r\n")
                .append("快门" + "   " +imgShutter + "\r\n")
                .append("ISO" + "     " +imgIso + "\r\n")
                .append("时间" + "   " +imgCreateTime);
        // The text is built first but dropped when make, focal length, model, create time and ISO
        // are all empty. Lens, aperture and shutter are not checked, so a reply with only a lens
        // value still fails with 1801. This path sends no SensorTj event.
        if(TextUtils.isEmpty(info.getMake()) && TextUtils.isEmpty(info.getFocalLength()) && TextUtils.isEmpty(info.getModel()) && TextUtils.isEmpty(info.getCreateTime())&& TextUtils.isEmpty(info.getIso()) ){
            fail("",1801);
            return;
        }
        // The tracking success is recorded before the text is delivered.
        SensorTj.tjApiSuccess(api);
        success(infos.toString(),1800);

    }


    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail("", 1801);
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };
}
