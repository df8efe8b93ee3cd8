// Stand-in for ShareSDK's TencentWeibo platform (cn.sharesdk.tencent.weibo), which no registry serves: only the platform name the app uses.
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
    public static final String NAME = "TencentWeibo";
}
