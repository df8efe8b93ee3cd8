/*
 * Turns a network error code into a short on-screen message. One shared instance keeps the context
 * given when it was first created. handleNetDisConn can be called from any thread because it posts
 * the toast to the main looper 200 ms later.
 */
package cn.garmevio.photo.base.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 网络异常管理类
 */
public class NetExceptionManager {

    private static NetExceptionManager _Instance;
    private Context mContext;

    private NetExceptionManager(){

    }
    private NetExceptionManager(Context context){
        mContext = context;
    }


    /**
     * Once the instance exists, later calls ignore their context argument.
     */
    public static NetExceptionManager getInstance(Context context){
        if( _Instance==null ){
            _Instance = new NetExceptionManager(context);
        }

        return _Instance;
    }



    public void handleNetDisConn(final int errcode){
         //主线程中运行
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                // Code 3 shows a connection-failure message, 4 a timeout message, and any other
                // code a general network-error message.
                if( errcode==3 ){
                    Toast.makeText(mContext, "网络连接失败", 100).show();
                }else if( errcode==4 ){
                    Toast.makeText(mContext, "网络请求超时", 100).show();
                }else{
                    Toast.makeText(mContext, "网络请求出现异常", 100).show();
                }
            }
        }, 200);

    }
}
