package cn.garmevio.photo.base.common;

/**
 * Base目录下公共类 目的就是 方便管理 版本控制
 * 接口版本选择类。改版本后使用NET_BASEURL.URL。(E.G. Base+V_1_1+URL
 */
public class VersionControlTool {

    /**
     * 网络请求 baseurl
     */

    public static class NET_BASEURL{
        public static final String V_1_0 = "http://m.photo.example/photo/mobile/";
        public static final String V_1_1 = V_1_0+"v1/";
        public static String mCurVer = V_1_1;//当前接口版本
    }
}
