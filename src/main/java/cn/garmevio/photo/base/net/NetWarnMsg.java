/*
 * Holds the shared response codes and user-facing error messages for network calls. Server codes
 * are positive, and client-side failure codes are negative, from -101 to -108.
 */
package cn.garmevio.photo.base.net;

public class NetWarnMsg {

    //	请求成功
    public static int SUCCESS 				= 10000;

    //	手机号输入错误
    public static final int PHONE_ERROR 	= 45000;

    //	手机验证码错误
    public static final int VERIFY_CODE_ERROR	= 45001;

    /**
     * Shown when a load fails and the user is told to check the network.
     */
    public static final String NET_ERRO = "加载失败，请检查网络！";

    public static final String NOT_DATA = "网络不给力";

    public static final String LOST_SERVER = "网络不给力，请稍后重试";

    public static final String CONN_TIMEOUT = "请求超时，请稍后重试";

    public static final String NOT_NET = "网络不给力，请检查网络后重试";

    public static final String DATA_ERROR = "数据错误";

    /**
     * Sent for images over the 10 MB single-image upload limit.
     */
    public static final String IMG_TOO_BIG = "传图失败(单张图片大小不能超过10M)";
    public static final String UPLOADTXT_FAIL = "发作品失败";
    public static final String UPLOADIMG_FAIL = "传图失败";
    //	没有网络
    public static final int CODE_NOT_NET 		= -101;
    //	服务器没响应
    public static final int CODE_LOST_SERVER 	= -102;
    //	请求超时
    public static final int CODE_CONN_TIMEOUT 	= -103;
    //	服务器无数据
    public static final int CODE_NOT_DATA 		= -104;
    //	数据错误
    public static final int CODE_DATA_ERROR 	= -105;
    // 图片过大（应对单张图不能超过10MB的问题）
    public static final int CODE_IMG_TOO_BIG = -106;

    // 发表作品失败
    public static final int CODE_UPLOADTXT_FAIL = -107;

    // 上传图片失败
    public static final int CODE_UPLOADIMG_FAIL = -108;
}
