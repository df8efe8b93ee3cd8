// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone), which no registry serves: only the platform name the app uses.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
