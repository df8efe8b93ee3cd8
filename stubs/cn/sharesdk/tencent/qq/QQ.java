// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), which no registry serves: only the platform name the app uses.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
