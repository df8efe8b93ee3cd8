/*
 * Holds the app's HTTP endpoint addresses as public static strings and builds them when the class
 * is initialized. The static initializer asks AppStandModelConfig whether the release server is in
 * use. On that branch, HOST comes from ApiConfig.getApiUrl() when that value is non-empty and from
 * DEFAULT_HOST otherwise; on the other branch, the TEST_ hosts are used. From HOST it forms
 * BASE_URL and then appends one relative path per endpoint field, so each such field is a fixed
 * snapshot of BASE_URL at the moment it was assigned. A later change to the stored API address or
 * to the release flag reaches those fields only through refreshUrl, which repeats the host choice
 * and rebuilds BASE_URL and the endpoints derived from it; the fields set from fixed literals, and
 * WEB_HOST, keep the values the initializer gave them.
 */
package cn.garmevio.photo.base.common;

import android.text.TextUtils;

import cn.garmevio.photo.base.config.sp.ApiConfig;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;

import java.io.File;

/**
 * 获取url
 */
public class ApiURL {

    /**
     * Fallback API host for the release branch. It is used when ApiConfig.getApiUrl() returns null
     * or a zero-length string, since TextUtils.isEmpty treats both as empty. It carries no
     * trailing separator because BASE_URL adds File.separator itself before the version segment;
     * ending it with one would double the separator.
     */
    private static final String DEFAULT_HOST = "https://api.photoapp.example";
    /**
     * Assigned to WEB_HOST only on the release branch of the static initializer. Unlike
     * DEFAULT_HOST, it has no override from ApiConfig, and refreshUrl never reads it, so the web
     * host is settled once at class initialization.
     */
    private static final String DEFAULT_WEB_HOST = "https://wap.photoapp.example";
    /**
     * Host used whenever isReleaseServer() returns false, both in the static initializer and in
     * refreshUrl. On that branch ApiConfig is not created at all, so any stored API address has no
     * effect while the non-release mode is active.
     */
    private static final String TEST_HOST = "https://t-app-api.photoimg.example";
    /**
     * Paired with TEST_HOST in the static initializer's non-release branch, which is the only
     * other place in this class where WEB_HOST is set; refreshUrl does not touch it.
     */
    private static final String TEST_WEB_HOST = "https://m.photoimg.example";
    /**
     * Current API host, kept private and non-final because both the static initializer and
     * refreshUrl overwrite it. Inside this class it is read only to build BASE_URL, so code
     * outside sees the host only through BASE_URL and the endpoint strings made from it.
     */
    private static String HOST;
    /**
     * Public and writable; the static initializer sets it to DEFAULT_WEB_HOST or TEST_WEB_HOST
     * according to isReleaseServer(). No endpoint in this class is built from it, and refreshUrl
     * does not reassign it, so after a switch of server mode it still holds the host chosen at
     * class initialization.
     */
    public static String WEB_HOST;
    /***** 根目录********************************************************************************************************/
    public static String BASE_URL;
    /**
     * A fixed absolute address that does not depend on HOST, so it is the same on the release and
     * non-release branches. refreshUrl writes the same literal again, which leaves the value
     * unchanged.
     */
    public static String ADNONSTOP_URL;
    /**
     * Also a fixed absolute literal, set alongside ADNONSTOP_URL. This class sets both regardless
     * of isReleaseServer() and never picks between them, so choosing one is up to the code that
     * reads them.
     */
    public static String TEST_ADNONSTOP_URL;
    /**
     * Set only in the static initializer from a fixed absolute literal. refreshUrl does not
     * reassign it, so it follows neither HOST nor the server mode.
     */
    public static String APP_DOWN_WAP_URL;
    /**
     * Assigned once in the static initializer from a complete literal, not from BASE_URL or
     * WEB_HOST, so changing the host or calling refreshUrl leaves it as it was.
     */
    public static String CONTRIBUTE_URL;

    /**
     * USER_AGREEMENT, VIVO_USER_AGREEMENT and PRIVATE_AGREEMENT are filled in the static
     * initializer from three fixed addresses on one host that differ only in a type query value.
     * None of them is rebuilt by refreshUrl, so they are identical on both server branches.
     */
    public static String USER_AGREEMENT;

    //vivo 用户协议
    public static String VIVO_USER_AGREEMENT;

    //隐私协议
    public static String PRIVATE_AGREEMENT;

    //获取拼接订单号
    public static String BOZHONG_PAY_BEBUG;

    /**
     * BOZHONG_PAY_BEBUG and BOZHONG_PAY_RELEASE are both set from fixed absolute literals on hosts
     * unrelated to HOST. The static initializer assigns both in either branch rather than picking
     * one by isReleaseServer(), and refreshUrl leaves both untouched.
     */
    public static String BOZHONG_PAY_RELEASE;
    /***** 文章接口********************************************************************************************************/

    /**
     * 获取文章类型导航	 *
     */
    public static String ARTICLE_GET_ARTICLE_TYPE_NAV;

    /**
     * 获取文章分类下文章列表	 *
     */
    public static String ARTICLE_GET_ARTICLE_LIST;

    /**
     * 文章搜索	 *
     */
    public static String ARTICLE_SEARCH_ARTICLE;

    /***** 搜索接口********************************************************************************************************/

    /**
     * 获取作品搜索结果列表	 *
     */
    public static String SEARCH_GET_WORKS_LIST;

    /**
     * 获取文章搜索结果列表	 *
     */
    public static String SEARCH_GET_ARTICLE_LIST;

    /**
     * 获取用户搜索结果列表	 *
     */
    public static String SEARCH_GET_USER_LIST;

    /***** 审核举报接口********************************************************************************************************/

    /**
     * app举报作品	 *
     */
    public static String AUDIT_INFORM_WORKS;

    /**
     * app举报评论	 *
     */
    public static String AUDIT_INFORM_COMMENT;

    /**
     * app举报用户	 *
     */
    public static String AUDIT_INFORM_USER;

    /***** 活动接口********************************************************************************************************/

    /**
     * app获取线上约拍活动列表	 *
     */
    public static String ACTIVITY_GET_ONLINE_ACTIVITY_LIST;

    /**
     * app获取线上活动信息	 *
     */
    public static String ACTIVITY_GET_ONLINE_ACTIVITY_INFO;

    /**
     * app获取线上活动标签列表	 *
     */
    public static String ACTIVITY_GET_ONLINE_ACTIVITY_TAG_LIST;

    /**
     * app获取约约活动列表	 *
     */
    public static String ACTIVITY_GET_YUEYUE_ACTIVITY_LIST;

    /**
     * app获取约约服务城市	 *
     */
    public static String ACTIVITY_GET_YUEYUE_SERVICE_CITY;

    /***** base接口********************************************************************************************************/

    /**
     * 激活app	 *
     */
    public static String BASIC_ACTIVATE_APP;

    /**
     * Unlike the endpoints around it, this field receives a complete fixed address in both the
     * static initializer and refreshUrl rather than BASE_URL plus a path. It therefore stays the
     * same in non-release mode and whatever getApiUrl() returns. Its value equals what BASE_URL +
     * "basic/get_api_config" would give on the release branch with no stored address, i.e.
     * DEFAULT_HOST + "/v1_1/basic/get_api_config".
     */
    public static String BASIC_GET_API_CONFIG;

    /**
     * 获取app版本推送信息	 *
     */
    public static String BASIC_GET_VERSION_PUSH_INFO;

    /***** 评论接口********************************************************************************************************/

    /**
     * 作品、文章评论接口	 *
     */
    public static String COMMENT_CREATE_TOPIC_COMMENT;

    /**
     * 创建评论回复	 *
     */
    public static String COMMENT_CREATE_TOPIC_COMMENT_REPLY;

    /**
     * 删除主评论和子评论	 *
     */
    public static String COMMENT_DELETE_COMMENT;

    /**
     * 获取主题下的评论			 *
     */
    public static String COMMENT_GET_TOPIC_COMMENT_LIST;

    /**
     * 评论回复列表	 *
     */
    public static String COMMENT_GET_TOPIC_COMMENT_REPLY_LIST;

    /**
     * 获取评论默认列表	 *
     */
    public static String COMMENT_GET_COMMENT_DEFAULT_LIST;

    /**
     * 热门评论列表	 *
     */
    public static String COMMENT_GET_TOPIC_COMMENT_HOT_LIST;

    /**
     * 评论点赞	 *
     */
    public static String COMMENT_COMMENT_LIKE;

    /**
     * 评论置顶	 *
     */
    public static String COMMENT_COMMENT_TOP;

    /***** 公共接口********************************************************************************************************/

    /**
     * 获取app导航配置	 *
     */
    public static String COMMON_GET_APP_NAV_CONFIG;

    /**
     * 获取app通用配置	 *
     */
    public static String COMMON_GET_APP_COMMON_CONFIG;

    /***** 积分接口********************************************************************************************************/

    /**
     * 获取用户荣誉	 *
     */
    public static String INTEGRAL_GET_USER_HONOR;

    /***** 登录注册接口********************************************************************************************************/

    /**
     * 通过第三方登录	 *
     */
    public static String MEMBER_LOGIN_BY_THIRD;

    /**
     * 通过第三方绑定账号密码登录	 *
     */
    public static String MEMBER_BIND_BY_THIRD;

    /**
     * 通过微博 ， QQ拉分享登录	 *
     */
    public static String MEMBER_DO_PARTNER;

    /**
     * 发送忘记密码验证码
     */
    public static String MEMBER_SEND_FORGET_VERIFY;

    /**
     * 发送手机或者邮箱验证码
     */
    public static String MEMBER_SEND_VERIFY;

    /**
     * 设置忘记密码	 *
     */
    public static String MEMBER_SET_FORGET_PASSWORD;

    /**
     * 检测账号是否存在	 *
     */
    public static String MEMBER_CHECK_USER_EXIST;

    /**
     * 注册	 *
     */
    public static String MEMBER_REGISTER;

    /**
     * 首页轮播图	 *
     */
    public static String MEMBER_CAROUSEL_IMAGES;

    /**
     * 登录	 *
     */
    public static String MEMBER_LOGIN;

    /**
     * 第三方登录后跳转绑定页面	 *
     */
    public static String MEMBER_BIND_USER;

    /**
     * 绑定手机
     */
    public static String MEMBER_BIND_MOBILE;

    /**
     * 绑定邮箱
     */
    public static String MEMBER_BIND_EMAIL;

    /**
     * 获取地区码
     */
    public static String MEMBER_GET_AREA_CODE;

    /**
     * 获取安全列表	 *
     */
    public static String MEMBER_GET_SECURITY_LIST;

    /**
     * 获取用户信息状态	 *
     */
    public static String MEMBER_GET_USER_INFO_STATUS;

    /**
     * 解绑第三方	 *
     */
    public static String MEMBER_UNBIND_PARTNER;

    /**
     * 重置新密码	 *
     */
    public static String MEMBER_RESET_PASSWORD;

    /**
     * 校验忘记密码	 *
     */
    public static String MEMBER_CHECK_FORGET_VERIFY;

    /**
     * 退出登录	 *
     */
    public static String MEMBER_LOGOUT;

    /**
     * Built like the other member endpoints, as BASE_URL followed by a member/ path. Both the
     * static initializer and refreshUrl assign it, so it moves with HOST after a refresh.
     */
    public static String MEMBER_CHECK_ACCOUNT_PASSWORD;

    /***** PocoYun优拍接口********************************************************************************************************/

    public static String GET_POCOYUN_AUTH;

    /**
     * GET_POCOYUN_AUTH and GET_EXIF_INFO are appended to BASE_URL with no group segment, so they
     * sit directly under the v1_1 root instead of under a prefix such as member/ or works/.
     * Because BASE_URL already ends in a separator, the joined string has exactly one between v1_1
     * and the endpoint name.
     */
    public static String GET_EXIF_INFO;

    /***** 消息接口********************************************************************************************************/

    /**
     * 更新用户通知设置	 *
     */
    public static String MEMBER_UPDATE_USER_NOTIFY_SETTING;

    /**
     * 获取用户通知设置	 *
     */
    public static String MEMBER_GET_USER_NOTIFY_SETTING;

    /**
     * 创建两个用户线程	 *
     */
    public static String MESSAGE_CREATE_NOTIFY;

    /**
     * 创建会议组	 *
     */
    public static String MESSAGE_CREATE_GROUP_THREAD;

    /**
     * 删除线程	 *
     */
    public static String MESSAGE_DELETE_THREAD;

    /**
     * 邀请群用户
     */
    public static String MESSAGE_ADD_GROUP_USER;

    /**
     * 获取特定用户间的会话消息	 *
     */
    public static String MESSAGE_GET_NOTIFY;

    /**
     * 获取会话列表	 *
     */
    public static String MESSAGE_GET_MESSAGE_LIST;

    /**
     * 获取所有未读消息总数	 *
     */
    public static String MESSAGE_GET_COUNT_LIST;

    /**
     * 清空官方消息	 *
     */
    public static String MESSAGE_CLEAR_OFFICIAL_MSG;

    /**
     * 清空通知消息	 *
     */
    public static String MESSAGE_CLEAR_NOTIFY_MSG;

    /**
     * 获取提醒列表	 *
     */
    public static String MESSAGE_GET_REMIND_LIST;

    /**
     * 获取官方消息列表	 *
     */
    public static String MESSAGE_GET_OFFICIAL_LIST;

    /***** 排行榜接口********************************************************************************************************/

    /**
     * 获取排行榜页面作品标签列表	 *
     */
    public static String RANK_GET_APP_RANK_PAGE_INFO;

    /**
     * 获取app排行页面banner	 *
     */
    public static String RANK_GET_APP_PAGE_BANNER;

    /**
     * 获取app推荐作品	 *
     */
    public static String RANK_GET_APP_RECOMMEND_WORKS;

    /**
     * 获取app开机广告
     */
    public static String NEW_AD_URL;

    /**
     * 获取首页推荐选项卡列表	 *
     */
    public static String RANK_GET_HOMEPAGE_RECOMMEND_LIST;

    /**
     * 根据推荐选项卡id获取作品列表	 *
     */
    public static String RANK_GET_HOMEPAGE_RECOMMEND_ISSUE_WORKS_LIST;

    /**
     * 根据推荐tab id获取tab下的编辑推荐列表	 *
     */
    public static String RANK_GET_HOMEPAGE_RECOMMEND_ISSUE_LIST;

    /**
     * 获取首页推荐选项卡banner	 *
     */
    public static String RANK_GET_HOMEPAGE_RECOMMENT_BANNER;

    /**
     * 获取校园推荐期列表
     */
    public static String RANK_GET_SCHOOL_ISSUE_LIST;

    /***** 空间接口********************************************************************************************************/

    /**
     * 添加用户关注	 *
     */
    public static String SPACE_ADD_USER_FOLLOW;

    /**
     * 取消用户关注	 *
     */
    public static String SPACE_CANCEL_USER_FOLLOW;

    /**
     * 取消用户收藏作品	 *
     */
    public static String SPACE_CANCEL_USER_COLLECT_OF_WORKS;

    /**
     * 添加用户收藏作品	 *
     */
    public static String SPACE_ADD_USER_COLLECT_OF_WORKS;

    /**
     * 编辑用户的基本资料	 *
     */
    public static String SPACE_EDIT_USER_INFO;

    /**
     * 获取用户关注的用户的作品列表	 *
     */
    public static String SPACE_GET_FOLLOWERS_WORKS_LIST;

    /**
     * 获取用户关注的用户 的动态列表	 *
     */
    public static String SPACE_GET_FOLLOWERS_DYNAMIC_LIST;

    /**
     * 获取用户作品列表	 *
     */
    public static String SPACE_GET_USER_WORKS_LIST;

    /**
     * 获取用户简单信息	 *
     */
    public static String SPACE_GET_BRIEF_USER_INFO;

    /**
     * 获取用户完整信息	 *
     */
    public static String SPACE_GET_USER_INFO;

    /**
     * 获取用户关注用户列表	 *
     */
    public static String SPACE_GET_USER_FOLLOW_LIST;

    /**
     * 获取用户详细信息和粉丝有无作品	 *
     */
    public static String SPACE_GET_USER_PROFILE;

    /**
     * 获取用户收藏作品列表	 *
     */
    public static String SPACE_GET_USER_WORKS_COLLECT_LIST;

    /**
     * 获取用户收藏文章列表	 *
     */
    public static String SPACE_GET_USER_ARTICLE_COLLECT_LIST;

    /**
     * 获取用户粉丝列表	 *
     */
    public static String SPACE_GET_USER_FANS_LIST;

    /**
     * 获取拍摄设备列表	 *
     */
    public static String SPACE_GET_EQUIPMENT_LIST;

    /**
     * 获取省份和城市三级联动	 *
     */
    public static String SPACE_GET_PROVINCE_AND_CITY_LIST;

    /**
     * 获取用户身份信息	 *
     */
    public static String SPACE_GET_USER_IDENTITY_INFO;

    /**
     * 收藏文章	 *
     */
    public static String SPACE_COLLECT_ARTICLE;

    /**
     * 取消收藏文章	 *
     */
    public static String SPACE_CANCEL_COLLECT_ARTICLE;

    /**
     * 添加用户黑名单	 *
     */
    public static String SPACE_ADD_USER_BLACKLIST;

    /**
     * 取消用户拉黑名单	 *
     */
    public static String SPACE_CANCEL_USER_BLACKLIST;

    /**
     * 设置用户爱好	 *
     */
    public static String SPACE_ADD_USER_INTEREST_CATEGORY;

    /**
     * 获取用户爱好信息	 *
     */
    public static String SPACE_GET_USER_INTEREST_CATEGORY_INFO;

    /**
     * 刷新token信息
     */
    public static String MEMBER_REFRESH_TOKEN_INFO;

    /**
     * 检测token状态
     */
    public static String MEMBER_DETECT_TOKEN_STATUS;

    /******
     * 作品接口
     * ********************************************************************************************************/

    /**
     * 编辑相册	 *
     */
    public static String WORKS_UPDATE_USER_ALBUM;

    /**
     * 创建相册	 *
     */
    public static String WORKS_CREATE_USER_ALBUM;

    /**
     * 删除相册	 *
     */
    public static String WORKS_DELETE_USER_ALBUM;

    /**
     * 删除相册作品	 *
     */
    public static String WORKS_DELETE_USER_ALBUM_WORKS_PHOTO;

    /**
     * 添加作品到相册	 *
     */
    public static String WORKS_CREATE_WORKS_PHOTO_TO_USER_ALBUM;

    /**
     * 获取相册列表	 *
     */
    public static String WORKS_GET_ALBUM_LIST;

    /**
     * 获取相册下的作品	 *
     */
    public static String WORKS_GET_ALBUM_PHOTO_LIST;

    /**
     * 获取相册详细信息	 *
     */
    public static String WORKS_GET_ALBUM_INFO;

    /**
     * 获取用户相册列表	 *
     */
    public static String WORKS_GET_USER_ALBUM_LIST;

    /**
     * 点击分享后,调用的接口	 *
     */
    public static String WORKS_WORKS_SHARE;

    /**
     * 点赞作品	 *
     */
    public static String WORKS_WORKS_LIKE;

    /**
     * 更新作品	 *
     */
    public static String WORKS_UPDATE_WORKS;

    /**
     * 创建作品	 *
     */
    public static String WORKS_CREATE_WORKS;

    /**
     * 删除作品	 *
     */
    public static String WORKS_DELETE_WORKS;

    /**
     * 获取发布作品分类	 *
     */
    public static String WORKS_GET_WORKS_CATEGORY;

    /**
     * 获取作品列表	 *
     */
    public static String WORKS_GET_WORKS_LIST;

    /**
     * 获取作品详细信息	 *
     */
    public static String WORKS_GET_WORKS_INFO;

    /**
     * 获取用户作品的微博分享信息	 *
     */
    public static String WORKS_GET_USER_WORKS_SYNC_WEIBO_INFO;

    /**
     * 获取作品详细信息高级设置	 *
     */
    public static String WORKS_GET_USER_WORKS_SETTING;

    /**
     * 获取用户其他作品列表	 *
     */
    public static String WORKS_GET_USER_ELSE_WORKS_LIST;

    /**
     * 获取用户常用标签	 *
     */
    public static String WORKS_GET_USER_OFTEN_TAG_LIST;

    /**
     * 获取用屏幕分率作品列表	 *
     */
    public static String WORKS_GET_WORKS_PHOTO_SQUARE_LIST;

    /**
     * 更新作品草稿	 *
     */
    public static String WORKS_UPDATE_WORKS_DRAFT;

    /**
     * 创建作品草稿	 *
     */
    public static String WORKS_CREATE_WORKS_DRAFT;

    /**
     * 删除作品草稿	 *
     */
    public static String WORKS_DELETE_WORKS_DRAFT;

    /**
     * 获取作品草稿详细信息	 *
     */
    public static String WORKS_GET_WORKS_DRAFT_INFO;

    /**
     * 获取作品草稿列表	 *
     */
    public static String WORKS_GET_USER_WORKS_DRAFT_LIST;

    /**
     * 获取作品排行分类	 *
     */
    public static String WORKS_GET_WORKS_RANK_CATEGORY;

    /**
     * 获取作用户偏好分类列表	 *
     */
    public static String WORKS_GET_WORKS_USER_FAVOURITE_RANK_CATEGORY;

    /**
     * 获取用户偏好作品列表	 *
     */
    public static String WORKS_GET_WORKS_USER_FAVOURITE_LIST;

    /**
     * 获取标签作品列表	 *
     */
    public static String WORKS_GET_TAG_WORKS_LIST;

    /**
     * 获取标签列表	 *
     */
    public static String WORKS_GET_WORKS_TAG_LIST;

    /**
     * 获取人气榜单列表	 *
     */
    public static String WORKS_GET_POPULARITY_WORKS_LIST;

    /**
     * 获取作品音乐列表	 *
     */
    public static String WORKS_CHECK_WORKS_BG_MUSIC;

    /**
     * 获取app 推荐编辑作品列表	 *
     */
    public static String WORKS_GET_RECOMMEND_LIST;

    /**
     * 获取用户身份和作品推荐信息	 *
     */
    public static String WORKS_GET_USER_INDENTIFY_AND_WORKS_RECOMMEND_INFO;

    /**
     * 创建作品推荐	 *
     */
    public static String WORKS_CREATE_RECOMMEND_WORKS;

    /**
     * 取消作品推荐	 *
     */
    public static String WORKS_CANCEL_RECOMMEND_WORKS;

    /**
     * 创建作品精华	 *
     */
    public static String WORKS_CREATE_ESSENCE_WORKS;

    /**
     * 取消作品精华	 *
     */
    public static String WORKS_CANCEL_ESSENCE_WORKS;

    /**
     * 置顶作品	 *
     */
    public static String WORKS_WORKS_TOP;


    /**
     * 获取用户可推荐列表 *
     */
    public static String WORKS_GET_USER_RECOMMEND_LIST;

    /***** 作品接口********************************************************************************************************/

    /**
     * 获取管理员待推荐列表	 *
     */
    public static String WORKS_GET_MODERATOR_LIST;

    /**
     * 获取用户作品排行信息	 *
     */
    public static String WORKS_GET_WORKS_USER_RANK_USER_INFO;

    /**
     * 获取同城/同校的摄影排行榜用户列表	 *
     */
    public static String WORKS_GET_WORKS_USER_RANK_LIST;

    /**
     * 获取地区作品列表	 *
     */
    public static String WORKS_GET_REGION_WORKS_LIST;

    /**
     * 获取同学校同学作品列表	 *
     */
    public static String WORKS_GET_SCHOOL_WORKS_LIST;

    /******
     * Pocosite接口
     * ********************************************************************************************************/

    /**
     * 获取首页首次加载数据	 *
     */
    public static String POCOSITE_GET_INDEX_DATA;

    /**
     * 获取Pocosite用户关系信息	 *
     */
    public static String POCOSITE_GET_POCOSITE_USER_INFO;

    /**
     * 获取Pocosite大师列表	 *
     */
    public static String POCOSITE_GET_POCOSITE_MASTER_LIST;

    /**
     * 加入Pocosite	 *
     */
    public static String POCOSITE_JOIN_POCOSITE;

    /**
     * 获取Pocosite热门列表	 *
     */
    public static String POCOSITE_GET_RECOMMEND_RAMERAMAN_LIST;

    /**
     * 获取圈子成员列表	 *
     */
    public static String POCOSITE_GET_POCOSITE_MEMBER_LIST;

    /**
     * 获取Pocosite焦点图列表	 *
     */
    public static String POCOSITE_GET_POCOSITE_BANNER;

    /**
     * 获取圈子首页数据（new）	 *
     */
    public static String POCOSITE_GET_POCOSITE_INFO;
    /******
     * school接口
     * ********************************************************************************************************/

    /**
     * school
     * 获取学校列表	 *
     */
    public static String SCHOOL_GET_SCHOOL_LIST;

    /**
     * 获取推荐学校 *
     */
    public static String SCHOOL_GET_RECOMMEND_SCHOOL_LIST;

    /**
     * 获取学校详情 *
     */
    public static String SCHOOL_GET_SCHOOL_INFO;

    /**
     * 获取校园-我关注的学生动态	 *
     */
    public static String SCHOOL_GET_SCHOOL_STUDENT_DYNAMIC_LIST;

    /**
     * 获取校园-学生信息	 *
     */
    public static String SCHOOL_GET_SCHOOL_STUDENT_INFO;

    /**
     * 获取学生列表	 *
     */
    public static String SCHOOL_GET_SCHOOL_STUDENT_LIST;

    /**
     * 获取同学课堂作品列表	 *
     */
    public static String SCHOOL_GET_SCHOOL_COMMENT_WORKS_LIST;

    /**
     * 获取老师短评	 *
     */
    public static String SCHOOL_GET_SCHOOL_TUTOR_SHORT_COMMENT;

    /**
     * 创建校园同学点评	 *
     */
    public static String SCHOOL_CREATE_SCHOOL_WORKS_COMMENT;

    /**
     * 更新老师点评作品	 *
     */
    public static String SCHOOL_UPDATE_SCHOOL_TUTOR_SHORT_COMMENT;

    /**
     * 获取作品短评列表	 *
     */
    public static String SCHOOL_GET_SCHOOL_WORKS_COMMENT_LIST;

    /**
     * 改变作品不公开状态	 *
     */
    public static String SCHOOL_UPDATE_SCHOOL_COMMENT_WORKS_PRIVACY_STATUS;

    /**
     * 获取学校证书	 *
     */
    public static String SCHOOL_GET_SCHOOL_USER_CERTIFICATE;

    /**
     * 确定证书	 *
     */
    public static String SCHOOL_CONFIRM_SCHOOL_CERTIFICATE;

    /**
     * 获取课程分类
     */
    public static String SCHOOL_GET_SCHOOL_COURSE_CATEGORY_LIST;

    /**
     * 获取课程列表
     */
    public static String SCHOOL_GET_SCHOOL_COURSE_LIST;

    /**
     * 获取用户班级列表	 *
     */
    public static String SCHOOL_GET_USER_SCHOOL_LIST;
    /******
     * 支付接口
     * ********************************************************************************************************/

    /**
     * 获取支付订单信息	 *
     */
    public static String PAYMENT_GET_PAYMENT_ORDER_INFO;


    static {
        // The static block runs once, when the JVM first initializes the class, which happens on
        // the first read of any of these static fields or the first call to refreshUrl. Outside
        // code can therefore never see a field before the block has finished. If this constructor
        // or isReleaseServer() throws, class initialization fails with
        // ExceptionInInitializerError, and later uses of the class fail too. A new
        // AppStandModelConfig is created for the decision instead of a cached one.
        AppStandModelConfig ascm = new AppStandModelConfig();//判断正式跟测试
        //是否为正式服务器
        if (ascm.isReleaseServer()) {
            // ApiConfig is only instantiated on the release branch, so a stored API address is
            // consulted solely when isReleaseServer() returns true.
            ApiConfig apiConfig = new ApiConfig();
            // getApiUrl() is called twice, once for the emptiness test and once for the value that
            // is kept. If it returns null or "", HOST becomes DEFAULT_HOST. A non-empty value is
            // used as it stands, and BASE_URL then puts File.separator right after it, so the
            // value is expected to be a scheme and host with no trailing separator, in the same
            // form as DEFAULT_HOST.
            HOST = TextUtils.isEmpty(apiConfig.getApiUrl()) ? DEFAULT_HOST : apiConfig.getApiUrl();
            // WEB_HOST ignores ApiConfig: on the release branch it is DEFAULT_WEB_HOST whatever
            // getApiUrl() returns.
            WEB_HOST = DEFAULT_WEB_HOST;
        } else {
            // In non-release mode, HOST is TEST_HOST regardless of any stored address, because
            // ApiConfig is not read on this branch.
            HOST = TEST_HOST;
            // Both host fields switch together here, so in non-release mode the API and web hosts
            // are the two TEST_ constants.
            WEB_HOST = TEST_WEB_HOST;
        }
        // On Android File.separator is "/", so with HOST = DEFAULT_HOST this yields DEFAULT_HOST +
        // "/v1_1/", and the next article endpoint becomes DEFAULT_HOST +
        // "/v1_1/article/get_article_type_nav". BASE_URL must be set before any endpoint below.
        // Otherwise Java string concatenation would turn the still-null field into the text "null"
        // at the front of every endpoint, for example "nullarticle/get_article_type_nav".
        BASE_URL = HOST + File.separator + "v1_1" + File.separator;
        // Assigned after BASE_URL but independent of it; the order among these literal assignments
        // does not affect any value.
        ADNONSTOP_URL = "http://union.adpartner.example/?r=api/tpad/data/list";
        TEST_ADNONSTOP_URL = "http://tw.adpartner.example/zt/web/index.php?r=api/tpad/data/list";
        // A literal address with its own query string; it is built from neither HOST nor WEB_HOST.
        APP_DOWN_WAP_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.garmevio.photo";
        // Written only here; refreshUrl does not touch it.
        CONTRIBUTE_URL = "http://m.photoapp.example/jiqiao/detail.php?topic_id=25941";

        // The three agreement fields are assigned from complete literals, so they do not depend on
        // the release check just above.
        USER_AGREEMENT = "https://www.vendor.example/event/privacy.html?type=poco_sheying2";
        VIVO_USER_AGREEMENT = "https://www.vendor.example/event/privacy.html?type=poco_sheying_vivo";
        PRIVATE_AGREEMENT = "https://www.vendor.example/event/privacy.html?type=poco_sheying";

        // Both payment addresses are set in every run of the initializer; this class applies no
        // release condition to them.
        BOZHONG_PAY_BEBUG = "https://api.office.vendordev.example/pay/restful/pay/unifiedpay.json";
        BOZHONG_PAY_RELEASE = "https://api.vendor.example/pay/restful/pay/unifiedpay.json";
        /***** 文章接口********************************************************************************************************/

        /**
         * 获取文章类型导航	 *
         */
        ARTICLE_GET_ARTICLE_TYPE_NAV = BASE_URL + "article/get_article_type_nav";

        /**
         * 获取文章分类下文章列表	 *
         */
        ARTICLE_GET_ARTICLE_LIST = BASE_URL + "article/get_article_list";

        /**
         * 文章搜索	 *
         */
        ARTICLE_SEARCH_ARTICLE = BASE_URL + "article/search_article";

        /***** 搜索接口********************************************************************************************************/

        /**
         * 获取作品搜索结果列表	 *
         */
        SEARCH_GET_WORKS_LIST = BASE_URL + "search/get_works_list";

        /**
         * 获取文章搜索结果列表	 *
         */
        SEARCH_GET_ARTICLE_LIST = BASE_URL + "search/get_article_list";

        /**
         * 获取用户搜索结果列表	 *
         */
        SEARCH_GET_USER_LIST = BASE_URL + "search/get_user_list";

        /***** 审核举报接口********************************************************************************************************/

        /**
         * app举报作品	 *
         */
        AUDIT_INFORM_WORKS = BASE_URL + "audit/inform_works";

        /**
         * app举报评论	 *
         */
        AUDIT_INFORM_COMMENT = BASE_URL + "audit/inform_comment";

        /**
         * app举报用户	 *
         */
        AUDIT_INFORM_USER = BASE_URL + "audit/inform_user";

        /***** 活动接口********************************************************************************************************/

        /**
         * app获取线上约拍活动列表	 *
         */
        ACTIVITY_GET_ONLINE_ACTIVITY_LIST = BASE_URL + "activity/get_online_activity_list";

        /**
         * app获取线上活动信息	 *
         */
        ACTIVITY_GET_ONLINE_ACTIVITY_INFO = BASE_URL + "activity/get_online_activity_info";

        /**
         * app获取线上活动标签列表	 *
         */
        ACTIVITY_GET_ONLINE_ACTIVITY_TAG_LIST = BASE_URL + "activity/get_online_activity_tag_list";

        /**
         * app获取约约活动列表	 *
         */
        ACTIVITY_GET_YUEYUE_ACTIVITY_LIST = BASE_URL + "activity/get_yueyue_activity_list";

        /**
         * app获取约约服务城市	 *
         */
        ACTIVITY_GET_YUEYUE_SERVICE_CITY = BASE_URL + "activity/get_yueyue_service_city";

        /***** base接口********************************************************************************************************/

        /**
         * 激活app	 *
         */
        BASIC_ACTIVATE_APP = BASE_URL + "basic/activate_app";

        //获取配置
        BASIC_GET_API_CONFIG = "https://api.photoapp.example/v1_1/basic/get_api_config";

        /**
         * 获取app版本推送信息	 *
         */
        BASIC_GET_VERSION_PUSH_INFO = BASE_URL + "basic/get_version_push_info";

        /***** 评论点赞接口********************************************************************************************************/

        /**
         * 作品、文章评论接口	 *
         */
        COMMENT_CREATE_TOPIC_COMMENT = BASE_URL + "comment/create_topic_comment";

        /**
         * 创建评论回复	 *
         */
        COMMENT_CREATE_TOPIC_COMMENT_REPLY = BASE_URL + "comment/create_topic_comment_reply";

        /**
         * 删除主评论和子评论	 *
         */
        COMMENT_DELETE_COMMENT = BASE_URL + "comment/delete_comment";

        /**
         * 获取主题下的评论		 *
         */
        COMMENT_GET_TOPIC_COMMENT_LIST = BASE_URL + "comment/get_topic_comment_list";

        /**
         * 评论回复列表	 *
         */
        COMMENT_GET_TOPIC_COMMENT_REPLY_LIST = BASE_URL + "comment/get_topic_comment_reply_list";

        /**
         * 获取评论默认列表	 *
         */
        COMMENT_GET_COMMENT_DEFAULT_LIST = BASE_URL + "comment/get_comment_default_list";

        /**
         * 热门评论列表	 *
         */
        COMMENT_GET_TOPIC_COMMENT_HOT_LIST = BASE_URL + "comment/get_topic_comment_hot_list";

        /**
         * 评论点赞	 *
         */
        COMMENT_COMMENT_LIKE = BASE_URL + "comment/comment_like";

        /**
         * 评论置顶	 *
         */
        COMMENT_COMMENT_TOP = BASE_URL + "comment/comment_top";

        /***** 公共接口********************************************************************************************************/

        /**
         * 获取app导航配置	 *
         */
        COMMON_GET_APP_NAV_CONFIG = BASE_URL + "common/get_app_nav_config";

        /**
         * 获取app通用配置	 *
         */
        COMMON_GET_APP_COMMON_CONFIG = BASE_URL + "common/get_app_common_config";

        /***** 积分接口********************************************************************************************************/

        /**
         * 获取用户荣誉	 *
         */
        INTEGRAL_GET_USER_HONOR = BASE_URL + "integral/get_user_honor";

        /***** 登录注册接口********************************************************************************************************/

        /**
         * 通过第三方登录	 *
         */
        MEMBER_LOGIN_BY_THIRD = BASE_URL + "member/login_by_third";

        /**
         * 通过第三方绑定账号密码登录	 *
         */
        MEMBER_BIND_BY_THIRD = BASE_URL + "member/bind_by_third";

        /**
         * 通过微博 ， QQ拉分享登录	 *
         */
        MEMBER_DO_PARTNER = BASE_URL + "member/do_partner";

        /**
         * 发送忘记密码验证码
         */
        MEMBER_SEND_FORGET_VERIFY = BASE_URL + "member/send_forget_verify_app";

        /**
         * 发送手机或者邮箱验证码
         */
        MEMBER_SEND_VERIFY = BASE_URL + "member/send_verify";

        /**
         * 设置忘记密码	 *
         */
        MEMBER_SET_FORGET_PASSWORD = BASE_URL + "member/set_forget_password_app";

        /**
         * 检测账号是否存在	 *
         */
        MEMBER_CHECK_USER_EXIST = BASE_URL + "member/check_user_exist";

        /**
         * 注册	 *
         */
        MEMBER_REGISTER = BASE_URL + "member/register";

        /**
         * 首页轮播图	 *
         */
        MEMBER_CAROUSEL_IMAGES = BASE_URL + "member/carousel_images";

        /**
         * 登录	 *
         */
        MEMBER_LOGIN = BASE_URL + "member/login";

        /**
         * 第三方登录后跳转绑定页面	 *
         */
        MEMBER_BIND_USER = BASE_URL + "member/bind_user";

        /**
         * 绑定手机
         */
        MEMBER_BIND_MOBILE = BASE_URL + "member/bind_mobile";

        /**
         * 绑定邮箱
         */
        MEMBER_BIND_EMAIL = BASE_URL + "member/bind_email";

        /**
         * 获取地区码:
         */
        MEMBER_GET_AREA_CODE = BASE_URL + "member/get_area_code";

        /**
         * 获取安全列表	 *
         */
        MEMBER_GET_SECURITY_LIST = BASE_URL + "member/get_security_list";

        /**
         * 获取用户信息状态	 *
         */
        MEMBER_GET_USER_INFO_STATUS = BASE_URL + "member/get_user_info_status";

        /**
         * 解绑第三方	 *
         */
        MEMBER_UNBIND_PARTNER = BASE_URL + "member/unbind_partner";

        /**
         * 重置新密码	 *
         */
        MEMBER_RESET_PASSWORD = BASE_URL + "member/reset_password";

        /**
         * 验证忘记密码	 *
         */
        MEMBER_CHECK_FORGET_VERIFY = BASE_URL + "member/check_forget_verify";

        /**
         * 退出登录	 *
         */
        MEMBER_LOGOUT = BASE_URL + "member/logout";

        // It sits between MEMBER_LOGOUT and the PocoYun group, but its position among the
        // BASE_URL-based assignments does not matter: each line reads only BASE_URL, which is
        // already set, and no endpoint depends on another.
        MEMBER_CHECK_ACCOUNT_PASSWORD = BASE_URL + "member/check_account_password";

        /***** PocoYun优拍接口********************************************************************************************************/

        GET_POCOYUN_AUTH = BASE_URL + "get_pocoyun_auth";

        // Joined to BASE_URL without a group prefix. With HOST = TEST_HOST, for example, the
        // result is TEST_HOST + "/v1_1/get_exif_info".
        GET_EXIF_INFO = BASE_URL + "get_exif_info";

        /***** 消息接口********************************************************************************************************/

        /**
         * 更新用户通知设置	 *
         */
        MEMBER_UPDATE_USER_NOTIFY_SETTING = BASE_URL + "member/update_user_notify_setting";

        /**
         * 获取用户通知设置	 *
         */
        MEMBER_GET_USER_NOTIFY_SETTING = BASE_URL + "member/get_user_notify_setting";

        /**
         * 创建两个用户线程	 *
         */
        MESSAGE_CREATE_NOTIFY = BASE_URL + "message/create_notify";

        /**
         * 创建会议组	 *
         */
        MESSAGE_CREATE_GROUP_THREAD = BASE_URL + "message/create_group_thread";

        /**
         * 删除线程	 *
         */
        MESSAGE_DELETE_THREAD = BASE_URL + "message/delete_thread";

        /**
         * 邀请群用户
         */
        MESSAGE_ADD_GROUP_USER = BASE_URL + "message/add_group_user";

        /**
         * 获取特定用户间的会话消息	 *
         */
        MESSAGE_GET_NOTIFY = BASE_URL + "message/get_notify";

        /**
         * 获取会话列表	 *
         */
        MESSAGE_GET_MESSAGE_LIST = BASE_URL + "message/get_message_list";

        /**
         * 获取所有未读消息总数	 *
         */
        MESSAGE_GET_COUNT_LIST = BASE_URL + "message/get_count_list";

        /**
         * 清空官方消息	 *
         */
        MESSAGE_CLEAR_OFFICIAL_MSG = BASE_URL + "message/clear_official_msg";

        /**
         * 清空通知消息	 *
         */
        MESSAGE_CLEAR_NOTIFY_MSG = BASE_URL + "message/clear_notify_msg";

        /**
         * 获取提醒列表	 *
         */
        MESSAGE_GET_REMIND_LIST = BASE_URL + "message/get_remind_list";

        /**
         * 获取官方消息列表	 *
         */
        MESSAGE_GET_OFFICIAL_LIST = BASE_URL + "message/get_official_list";

        /***** 排行榜接口********************************************************************************************************/

        /**
         * 获取排行榜页面作品标签列表	 *
         */
        RANK_GET_APP_RANK_PAGE_INFO = BASE_URL + "rank/get_app_rank_page_info";

        /**
         * 获取app排行页面banner	 *
         */
        RANK_GET_APP_PAGE_BANNER = BASE_URL + "rank/get_app_page_banner";

        /**
         * 获取app推荐作品	 *
         */
        RANK_GET_APP_RECOMMEND_WORKS = BASE_URL + "rank/get_app_recommend_works";

        // Although its name suggests an advertising address, its path is under rank/ like the
        // neighbouring rank endpoints. refreshUrl rebuilds it as well, so it follows host changes.
        NEW_AD_URL = BASE_URL + "rank/get_app_start_screen_ad";
        /**
         * 获取首页推荐选项卡列表	 *
         */
        RANK_GET_HOMEPAGE_RECOMMEND_LIST = BASE_URL + "rank/get_homepage_recommend_list";

        /**
         * 根据推荐选项卡id获取作品列表	 *
         */
        RANK_GET_HOMEPAGE_RECOMMEND_ISSUE_WORKS_LIST = BASE_URL + "rank/get_homepage_recommend_issue_works_list";

        /**
         * 根据推荐tab id获取tab下的编辑推荐列表	 *
         */
        RANK_GET_HOMEPAGE_RECOMMEND_ISSUE_LIST = BASE_URL + "rank/get_homepage_recommend_issue_list";

        /**
         * 获取首页推荐选项卡banner	 *
         */
        RANK_GET_HOMEPAGE_RECOMMENT_BANNER = BASE_URL + "rank/get_homepage_recomment_banner";

        /**
         * 获取校园推荐期列表
         */
        RANK_GET_SCHOOL_ISSUE_LIST = BASE_URL + "rank/get_school_issue_list";

        /***** 空间接口********************************************************************************************************/

        /**
         * 添加用户关注	 *
         */
        SPACE_ADD_USER_FOLLOW = BASE_URL + "space/add_user_follow";

        /**
         * 取消用户关注	 *
         */
        SPACE_CANCEL_USER_FOLLOW = BASE_URL + "space/cancel_user_follow";

        /**
         * 取消用户作品收藏	 *
         */
        SPACE_CANCEL_USER_COLLECT_OF_WORKS = BASE_URL + "space/cancel_user_works_collect";

        /**
         * 添加用户作品收藏	 *
         */
        SPACE_ADD_USER_COLLECT_OF_WORKS = BASE_URL + "space/add_user_works_collect";

        /**
         * 编辑用户的基本资料	 *
         */
        SPACE_EDIT_USER_INFO = BASE_URL + "space/edit_user_info";

        /**
         * 获取用户关注的用户的作品列表	 *
         */
        SPACE_GET_FOLLOWERS_WORKS_LIST = BASE_URL + "space/get_app_followers_works_list";

        /**
         * 获取用户关注的用户 的动态列表	 *
         */
        SPACE_GET_FOLLOWERS_DYNAMIC_LIST = BASE_URL + "space/get_app_followers_dynamic_list";

        /**
         * 获取用户作品列表	 *
         */
        SPACE_GET_USER_WORKS_LIST = BASE_URL + "space/get_user_works_list";

        /**
         * 获取用户简单信息	 *
         */
        SPACE_GET_BRIEF_USER_INFO = BASE_URL + "space/get_brief_user_info";

        /**
         * 获取用户完整信息	 *
         */
        SPACE_GET_USER_INFO = BASE_URL + "space/get_user_info";

        /**
         * 获取用户关注用户列表	 *
         */
        SPACE_GET_USER_FOLLOW_LIST = BASE_URL + "space/get_user_follow_list";

        /**
         * 获取用户的详细信息和粉丝有无作品	 *
         */
        SPACE_GET_USER_PROFILE = BASE_URL + "space/get_user_profile";

        /**
         * 获取用户收藏作品列表	 *
         */
        SPACE_GET_USER_WORKS_COLLECT_LIST = BASE_URL + "space/get_user_works_collect_list";

        /**
         * 获取用户收藏文章列表	 *
         */
        SPACE_GET_USER_ARTICLE_COLLECT_LIST = BASE_URL + "space/get_user_article_collect_list";

        /**
         * 获取用户粉丝列表	 *
         */
        SPACE_GET_USER_FANS_LIST = BASE_URL + "space/get_user_fans_list";

        /**
         * 获取拍摄设备列表	 *
         */
        SPACE_GET_EQUIPMENT_LIST = BASE_URL + "space/get_equipment_list";

        /**
         * 获取省市列表	 *
         */
        SPACE_GET_PROVINCE_AND_CITY_LIST = BASE_URL + "space/get_province_and_city_list";

        /**
         * 获取用户身份信息	 *
         */
        SPACE_GET_USER_IDENTITY_INFO = BASE_URL + "space/get_user_identity_info";

        /**
         * 收藏文章	 *
         */
        SPACE_COLLECT_ARTICLE = BASE_URL + "space/add_user_article_collect";

        /**
         * 取消收藏文章	 *
         */
        SPACE_CANCEL_COLLECT_ARTICLE = BASE_URL + "space/cancel_user_article_collect";

        /**
         * 添加用户黑名单	 *
         */
        SPACE_ADD_USER_BLACKLIST = BASE_URL + "space/add_user_blacklist";

        /**
         * 取消用户拉黑名单	 *
         */
        SPACE_CANCEL_USER_BLACKLIST = BASE_URL + "space/cancel_user_blacklist";

        /**
         * 设置用户爱好	 *
         */
        SPACE_ADD_USER_INTEREST_CATEGORY = BASE_URL + "space/add_user_interest_category";

        /**
         * 获取用户爱好信息	 *
         */
        SPACE_GET_USER_INTEREST_CATEGORY_INFO = BASE_URL + "space/get_user_interest_category_info";

        /**
         * 刷新token信息
         */
        MEMBER_REFRESH_TOKEN_INFO = BASE_URL + "member/refresh_token_info";

        /**
         * 检测token状态
         */
        MEMBER_DETECT_TOKEN_STATUS = BASE_URL + "member/detect_token_status";

        /******
         * 作品接口
         * ********************************************************************************************************/

        /**
         * 编辑相册	 *
         */
        WORKS_UPDATE_USER_ALBUM = BASE_URL + "works/update_user_album";

        /**
         * 创建相册	 *
         */
        WORKS_CREATE_USER_ALBUM = BASE_URL + "works/create_user_album";

        /**
         * 删除相册	 *
         */
        WORKS_DELETE_USER_ALBUM = BASE_URL + "works/delete_user_album";

        /**
         * 删除相册作品	 *
         */
        WORKS_DELETE_USER_ALBUM_WORKS_PHOTO = BASE_URL + "works/delete_user_album_works_photo";

        /**
         * 添加作品到相册	 *
         */
        WORKS_CREATE_WORKS_PHOTO_TO_USER_ALBUM = BASE_URL + "works/create_works_photo_to_user_album";

        /**
         * 获取相册列表	 *
         */
        WORKS_GET_ALBUM_LIST = BASE_URL + "works/get_album_list";

        /**
         * 获取相册下的作品	 *
         */
        WORKS_GET_ALBUM_PHOTO_LIST = BASE_URL + "works/get_album_photo_list";

        /**
         * 获取相册详细信息	 *
         */
        WORKS_GET_ALBUM_INFO = BASE_URL + "works/get_album_info";

        /**
         * 获取用户相册列表	 *
         */
        WORKS_GET_USER_ALBUM_LIST = BASE_URL + "works/get_user_album_list";

        /**
         * 点击分享后 , 调用的接口								 *
         */
        WORKS_WORKS_SHARE = BASE_URL + "works/works_share";

        /**
         * 点赞作品	 *
         */
        WORKS_WORKS_LIKE = BASE_URL + "works/works_like";

        /**
         * 更新作品	 *
         */
        WORKS_UPDATE_WORKS = BASE_URL + "works/update_works";

        /**
         * 创建作品	 *
         */
        WORKS_CREATE_WORKS = BASE_URL + "works/create_works";

        /**
         * 删除作品	 *
         */
        WORKS_DELETE_WORKS = BASE_URL + "works/delete_works";

        /**
         * 获取发布作品分类	 *
         */
        WORKS_GET_WORKS_CATEGORY = BASE_URL + "works/get_works_category";

        /**
         * 获取作品列表	 *
         */
        WORKS_GET_WORKS_LIST = BASE_URL + "works/get_works_list";

        /**
         * 获取作品详细信息	 *
         */
        WORKS_GET_WORKS_INFO = BASE_URL + "works/get_works_info";

        /**
         * 获取用户作品的微博分享信息	 *
         */
        WORKS_GET_USER_WORKS_SYNC_WEIBO_INFO = BASE_URL + "works/get_user_works_sync_weibo_info";

        /**
         * 获取作品详细信息高级设置	 *
         */
        WORKS_GET_USER_WORKS_SETTING = BASE_URL + "works/get_user_works_setting";

        /**
         * 获取用户其他作品列表	 *
         */
        WORKS_GET_USER_ELSE_WORKS_LIST = BASE_URL + "works/get_user_else_works_list";

        /**
         * 获取用户常用标签	 *
         */
        WORKS_GET_USER_OFTEN_TAG_LIST = BASE_URL + "works/get_user_often_tag_list";

        /**
         * 获取用屏幕分率作品列表	 *
         */
        WORKS_GET_WORKS_PHOTO_SQUARE_LIST = BASE_URL + "works/get_works_photo_square_list";

        /**
         * 更新作品草稿	 *
         */
        WORKS_UPDATE_WORKS_DRAFT = BASE_URL + "works/update_works_draft";

        /**
         * 创建作品草稿	 *
         */
        WORKS_CREATE_WORKS_DRAFT = BASE_URL + "works/create_works_draft";

        /**
         * 删除作品草稿	 *
         */
        WORKS_DELETE_WORKS_DRAFT = BASE_URL + "works/delete_works_draft";

        /**
         * 获取作品草稿详细信息	 *
         */
        WORKS_GET_WORKS_DRAFT_INFO = BASE_URL + "works/get_works_draft_info";

        /**
         * 获取作品草稿列表	 *
         */
        WORKS_GET_USER_WORKS_DRAFT_LIST = BASE_URL + "works/get_user_works_draft_list";

        /**
         * 获取作品排行分类	 *
         */
        WORKS_GET_WORKS_RANK_CATEGORY = BASE_URL + "works/get_works_rank_category";

        /**
         * 获取作用户偏好分类列表	 *
         */
        WORKS_GET_WORKS_USER_FAVOURITE_RANK_CATEGORY = BASE_URL + "works/get_works_user_favourite_rank_category";

        /**
         * 获取用户偏好作品列表	 *
         */
        WORKS_GET_WORKS_USER_FAVOURITE_LIST = BASE_URL + "works/get_works_user_favourite_list";

        /**
         * 获取标签作品列表	 *
         */
        WORKS_GET_TAG_WORKS_LIST = BASE_URL + "works/get_tag_works_list";

        /**
         * 获取标签列表	 *
         */
        WORKS_GET_WORKS_TAG_LIST = BASE_URL + "works/get_works_tag_list";

        /**
         * 获取人气榜单列表	 *
         */
        WORKS_GET_POPULARITY_WORKS_LIST = BASE_URL + "works/get_popularity_works_list";

        /**
         * 获取作品音乐列表	 *
         */
        WORKS_CHECK_WORKS_BG_MUSIC = BASE_URL + "works/check_works_bg_music";

        /**
         * 获取app 推荐编辑作品列表	 *
         */
        WORKS_GET_RECOMMEND_LIST = BASE_URL + "works/get_recommend_list";

        /**
         * 获取用户身份和作品推荐信息
         */
        WORKS_GET_USER_INDENTIFY_AND_WORKS_RECOMMEND_INFO = BASE_URL + "works/get_user_identity_and_works_recommend_info";

        /**
         * 创建作品推荐	 *
         */
        WORKS_CREATE_RECOMMEND_WORKS = BASE_URL + "works/create_recommend_works";

        /**
         * 取消作品推荐	 *
         */
        WORKS_CANCEL_RECOMMEND_WORKS = BASE_URL + "works/cancel_recommend_works";

        /**
         * 创建作品精华	 *
         */
        WORKS_CREATE_ESSENCE_WORKS = BASE_URL + "works/create_essence_works";

        /**
         * 取消作品精华	 *
         */
        WORKS_CANCEL_ESSENCE_WORKS = BASE_URL + "works/cancel_essence_works";

        /**
         * 置顶作品
         */
        WORKS_WORKS_TOP = BASE_URL + "works/works_top";

        /**
         * 获取用户可推荐列表*
         */
        WORKS_GET_USER_RECOMMEND_LIST = BASE_URL + "works/get_user_recommend_list";
        /***** 作品接口********************************************************************************************************/

        /**
         * 获取管理员待推荐列表	 *
         */
        WORKS_GET_MODERATOR_LIST = BASE_URL + "works/get_moderator_list";

        /**
         * 获取用户作品排行信息	 *
         */
        WORKS_GET_WORKS_USER_RANK_USER_INFO = BASE_URL + "works/get_works_user_rank_user_info";

        /**
         * 获取同城摄影排行榜用户列表	 *
         */
        WORKS_GET_WORKS_USER_RANK_LIST = BASE_URL + "works/get_works_user_rank_list";

        /**
         * 获取地区作品列表	 *
         */
        WORKS_GET_REGION_WORKS_LIST = BASE_URL + "works/get_region_works_list";

        /**
         * 获取同学校同学作品列表	 *
         */
        WORKS_GET_SCHOOL_WORKS_LIST = BASE_URL + "works/get_school_works_list";

        /******
         * Pocosite接口
         * ********************************************************************************************************/

        /**
         * 获取首页首次加载数据	 *
         */
        POCOSITE_GET_INDEX_DATA = BASE_URL + "pocosite/get_index_data";

        /**
         * 获取Pocosite用户关系信息	 *
         */
        POCOSITE_GET_POCOSITE_USER_INFO = BASE_URL + "pocosite/get_pocosite_user_info";

        /**
         * 获取Pocosite大师列表	 *
         */
        POCOSITE_GET_POCOSITE_MASTER_LIST = BASE_URL + "pocosite/get_pocosite_master_list";

        /**
         * 加入Pocosite	 *
         */
        POCOSITE_JOIN_POCOSITE = BASE_URL + "pocosite/join_pocosite";

        /**
         * 获取Pocosite热门列表	 *
         */
        POCOSITE_GET_RECOMMEND_RAMERAMAN_LIST = BASE_URL + "pocosite/get_recommend_rameraman_list";

        /**
         * 获取圈子成员列表	 *
         */
        POCOSITE_GET_POCOSITE_MEMBER_LIST = BASE_URL + "pocosite/get_pocosite_member_list";

        /**
         * 获取Pocosite焦点图列表	 *
         */
        POCOSITE_GET_POCOSITE_BANNER = BASE_URL + "pocosite/get_pocosite_banner";

        /**
         * 获取圈子首页数据（new）	 *
         */
        POCOSITE_GET_POCOSITE_INFO = BASE_URL + "pocosite/get_pocosite_info";
        /******
         * school接口
         * ********************************************************************************************************/

        /**
         * school
         * 获取学校列表	 *
         */
        SCHOOL_GET_SCHOOL_LIST = BASE_URL + "school/get_school_list";

        /**
         * 获取推荐学校 *
         */
        SCHOOL_GET_RECOMMEND_SCHOOL_LIST = BASE_URL + "school/get_recommend_school_list";

        /**
         * 获取学校详情 *
         */
        SCHOOL_GET_SCHOOL_INFO = BASE_URL + "school/get_school_info";

        /**
         * 获取校园-我关注的学生动态	 *
         */
        SCHOOL_GET_SCHOOL_STUDENT_DYNAMIC_LIST = BASE_URL + "school/get_school_student_dynamic_list";

        /**
         * 获取校园-学生信息	 *
         */
        SCHOOL_GET_SCHOOL_STUDENT_INFO = BASE_URL + "school/get_school_student_info";

        /**
         * 获取学生列表	 *
         */
        SCHOOL_GET_SCHOOL_STUDENT_LIST = BASE_URL + "school/get_school_student_list";

        /**
         * 获取同学课堂作品列表	 *
         */
        SCHOOL_GET_SCHOOL_COMMENT_WORKS_LIST = BASE_URL + "school/get_school_comment_works_list";

        /**
         * 获取老师短评	 *
         */
        SCHOOL_GET_SCHOOL_TUTOR_SHORT_COMMENT = BASE_URL + "school/get_school_tutor_short_comment";

        /**
         * 创建校园同学点评	 *
         */
        SCHOOL_CREATE_SCHOOL_WORKS_COMMENT = BASE_URL + "school/create_school_works_comment";

        /**
         * 更新老师点评作品	 *
         */
        SCHOOL_UPDATE_SCHOOL_TUTOR_SHORT_COMMENT = BASE_URL + "school/update_school_tutor_short_comment";

        /**
         * 获取作品短评列表	 *
         */
        SCHOOL_GET_SCHOOL_WORKS_COMMENT_LIST = BASE_URL + "school/get_school_works_comment_list";

        /**
         * 改变作品不公开状态	 *
         */
        SCHOOL_UPDATE_SCHOOL_COMMENT_WORKS_PRIVACY_STATUS = BASE_URL + "school/update_school_comment_works_privacy_status";

        /**
         * 获取学校证书	 *
         */
        SCHOOL_GET_SCHOOL_USER_CERTIFICATE = BASE_URL + "school/get_school_user_certificate";

        /**
         * 确定证书	 *
         */
        SCHOOL_CONFIRM_SCHOOL_CERTIFICATE = BASE_URL + "school/confirm_school_certificate";

        /**
         * 获取课程分类
         */
        SCHOOL_GET_SCHOOL_COURSE_CATEGORY_LIST = BASE_URL + "school/get_school_course_category_list";

        /**
         * 获取课程列表
         */
        SCHOOL_GET_SCHOOL_COURSE_LIST = BASE_URL + "school/get_school_course_list";

        /**
         * 获取用户班级列表
         */
        SCHOOL_GET_USER_SCHOOL_LIST = BASE_URL + "school/get_user_school_list";
        /******
         * 支付接口
         * ********************************************************************************************************/

        /**
         * 获取支付订单信息
         */
        PAYMENT_GET_PAYMENT_ORDER_INFO = BASE_URL + "payment/get_payment_order_info";
    }

    /**
     * 刷新地址
     */
    public static void refreshUrl() {
        // Each call creates a new AppStandModelConfig, so the release flag is read at call time
        // rather than taken from class initialization. If the class has not been initialized yet,
        // this call first runs the static initializer, so on that first call the endpoint strings
        // are built twice with the same inputs.
        AppStandModelConfig ascm = new AppStandModelConfig();//判断正式跟测试
        //是否为正式服务器
        if (ascm.isReleaseServer()) {
            // As in the static initializer, ApiConfig is read only on the release branch, so a
            // newly stored address takes effect here only while isReleaseServer() is true.
            ApiConfig apiConfig = new ApiConfig();
            // The fallback matches the initializer: a null or empty getApiUrl() gives
            // DEFAULT_HOST. Unlike the initializer, neither branch here recomputes WEB_HOST, so
            // switching between release and non-release moves the API endpoints while WEB_HOST
            // keeps its first value.
            HOST = TextUtils.isEmpty(apiConfig.getApiUrl()) ? DEFAULT_HOST : apiConfig.getApiUrl();
        } else {
            // In non-release mode, HOST becomes TEST_HOST regardless of any stored address.
            HOST = TEST_HOST;
        }
        // Updating BASE_URL alone would not change the endpoint fields, because each was
        // concatenated into its own String earlier. That is why the assignments below repeat the
        // initializer's paths against the new BASE_URL. Example: after a switch from release to
        // non-release, WORKS_GET_WORKS_LIST changes from DEFAULT_HOST +
        // "/v1_1/works/get_works_list" to TEST_HOST + "/v1_1/works/get_works_list" only once this
        // line and its later reassignment have run.
        BASE_URL = HOST + File.separator + "v1_1" + File.separator;
        // These two fixed literals are written with the same values they already hold, so they
        // stay the same across a refresh.
        ADNONSTOP_URL = "http://union.adpartner.example/?r=api/tpad/data/list";
        TEST_ADNONSTOP_URL = "http://tw.adpartner.example/zt/web/index.php?r=api/tpad/data/list";


        // This is the first of the endpoint rebuilds. BASE_URL was reassigned just above, so this
        // line and everything after it pick up the new host. The groups appear in a slightly
        // different order from the static initializer, with search after the space group, but that
        // does not matter because each line depends only on BASE_URL.
        ARTICLE_GET_ARTICLE_TYPE_NAV = BASE_URL + "article/get_article_type_nav";

        /**
         * 获取文章分类下文章列表	 *
         */
        ARTICLE_GET_ARTICLE_LIST = BASE_URL + "article/get_article_list";

        /**
         * 文章搜索	 *
         */
        ARTICLE_SEARCH_ARTICLE = BASE_URL + "article/search_article";

        /***** 审核举报接口********************************************************************************************************/

        /**
         * app举报作品	 *
         */
        AUDIT_INFORM_WORKS = BASE_URL + "audit/inform_works";

        /**
         * app举报评论	 *
         */
        AUDIT_INFORM_COMMENT = BASE_URL + "audit/inform_comment";

        /**
         * app举报用户	 *
         */
        AUDIT_INFORM_USER = BASE_URL + "audit/inform_user";

        /***** 活动接口********************************************************************************************************/

        /**
         * app获取线上约拍活动列表	 *
         */
        ACTIVITY_GET_ONLINE_ACTIVITY_LIST = BASE_URL + "activity/get_online_activity_list";

        /**
         * app获取线上活动信息	 *
         */
        ACTIVITY_GET_ONLINE_ACTIVITY_INFO = BASE_URL + "activity/get_online_activity_info";

        /**
         * app获取线上活动标签列表	 *
         */
        ACTIVITY_GET_ONLINE_ACTIVITY_TAG_LIST = BASE_URL + "activity/get_online_activity_tag_list";

        /**
         * app获取约约活动列表	 *
         */
        ACTIVITY_GET_YUEYUE_ACTIVITY_LIST = BASE_URL + "activity/get_yueyue_activity_list";

        /**
         * app获取约约服务城市	 *
         */
        ACTIVITY_GET_YUEYUE_SERVICE_CITY = BASE_URL + "activity/get_yueyue_service_city";

        /***** base接口********************************************************************************************************/

        /**
         * 激活app	 *
         */
        BASIC_ACTIVATE_APP = BASE_URL + "basic/activate_app";

        //获取配置
        BASIC_GET_API_CONFIG = "https://api.photoapp.example/v1_1/basic/get_api_config";

        /**
         * 获取app版本推送信息	 *
         */
        BASIC_GET_VERSION_PUSH_INFO = BASE_URL + "basic/get_version_push_info";

        /***** 评论接口********************************************************************************************************/

        /**
         * 作品、文章评论接口	 *
         */
        COMMENT_CREATE_TOPIC_COMMENT = BASE_URL + "comment/create_topic_comment";

        /**
         * 创建评论回复	 *
         */
        COMMENT_CREATE_TOPIC_COMMENT_REPLY = BASE_URL + "comment/create_topic_comment_reply";

        /**
         * 删除主评论和子评论	 *
         */
        COMMENT_DELETE_COMMENT = BASE_URL + "comment/delete_comment";

        /**
         * 获取主题下的评论			 *
         */
        COMMENT_GET_TOPIC_COMMENT_LIST = BASE_URL + "comment/get_topic_comment_list";

        /**
         * 评论回复列表	 *
         */
        COMMENT_GET_TOPIC_COMMENT_REPLY_LIST = BASE_URL + "comment/get_topic_comment_reply_list";

        /**
         * 获取评论默认列表	 *
         */
        COMMENT_GET_COMMENT_DEFAULT_LIST = BASE_URL + "comment/get_comment_default_list";

        /**
         * 热门评论列表	 *
         */
        COMMENT_GET_TOPIC_COMMENT_HOT_LIST = BASE_URL + "comment/get_topic_comment_hot_list";

        /**
         * 评论点赞	 *
         */
        COMMENT_COMMENT_LIKE = BASE_URL + "comment/comment_like";

        /**
         * 评论置顶	 *
         */
        COMMENT_COMMENT_TOP = BASE_URL + "comment/comment_top";

        /***** 公共接口********************************************************************************************************/

        /**
         * 获取app导航配置	 *
         */
        COMMON_GET_APP_NAV_CONFIG = BASE_URL + "common/get_app_nav_config";

        /**
         * 获取app通用配置	 *
         */
        COMMON_GET_APP_COMMON_CONFIG = BASE_URL + "common/get_app_common_config";

        /***** 积分接口********************************************************************************************************/

        /**
         * 获取用户荣誉	 *
         */
        INTEGRAL_GET_USER_HONOR = BASE_URL + "integral/get_user_honor";

        /***** 登录注册接口********************************************************************************************************/

        /**
         * 通过第三方登录	 *
         */
        MEMBER_LOGIN_BY_THIRD = BASE_URL + "member/login_by_third";

        /**
         * 通过第三方绑定账号密码登录	 *
         */
        MEMBER_BIND_BY_THIRD = BASE_URL + "member/bind_by_third";

        /**
         * 通过微博 ， QQ拉分享登录	 *
         */
        MEMBER_DO_PARTNER = BASE_URL + "member/do_partner";

        /**
         * 发送忘记密码验证码
         */
        MEMBER_SEND_FORGET_VERIFY = BASE_URL + "member/send_forget_verify_app";

        /**
         * 发送手机或者邮箱验证码
         */
        MEMBER_SEND_VERIFY = BASE_URL + "member/send_verify";

        /**
         * 设置忘记密码	 *
         */
        MEMBER_SET_FORGET_PASSWORD = BASE_URL + "member/set_forget_password_app";

        /**
         * 检测账号是否存在	 *
         */
        MEMBER_CHECK_USER_EXIST = BASE_URL + "member/check_user_exist";

        /**
         * 注册	 *
         */
        MEMBER_REGISTER = BASE_URL + "member/register";

        /**
         * 首页轮播图	 *
         */
        MEMBER_CAROUSEL_IMAGES = BASE_URL + "member/carousel_images";

        /**
         * 登录	 *
         */
        MEMBER_LOGIN = BASE_URL + "member/login";

        /**
         * 第三方登录后跳转绑定页面	 *
         */
        MEMBER_BIND_USER = BASE_URL + "member/bind_user";

        /**
         * 绑定手机
         */
        MEMBER_BIND_MOBILE = BASE_URL + "member/bind_mobile";

        /**
         * 绑定邮箱
         */
        MEMBER_BIND_EMAIL = BASE_URL + "member/bind_email";

        /**
         * 获取地区码:
         */
        MEMBER_GET_AREA_CODE = BASE_URL + "member/get_area_code";

        /**
         * 获取安全列表	 *
         */
        MEMBER_GET_SECURITY_LIST = BASE_URL + "member/get_security_list";

        /**
         * 获取用户信息状态	 *
         */
        MEMBER_GET_USER_INFO_STATUS = BASE_URL + "member/get_user_info_status";

        /**
         * 解绑第三方	 *
         */
        MEMBER_UNBIND_PARTNER = BASE_URL + "member/unbind_partner";

        /**
         * 重置新密码	 *
         */
        MEMBER_RESET_PASSWORD = BASE_URL + "member/reset_password";

        /**
         * 验证忘记密码	 *
         */
        MEMBER_CHECK_FORGET_VERIFY = BASE_URL + "member/check_forget_verify";

        /**
         * 退出登录	 *
         */
        MEMBER_LOGOUT = BASE_URL + "member/logout";

        // Rebuilt together with the member group, so after a server switch it points at the same
        // host as MEMBER_LOGIN.
        MEMBER_CHECK_ACCOUNT_PASSWORD = BASE_URL + "member/check_account_password";

        /***** PocoYun优拍接口********************************************************************************************************/

        GET_POCOYUN_AUTH = BASE_URL + "get_pocoyun_auth";

        // Rebuilt next to GET_POCOYUN_AUTH; both keep the form without a group prefix used by the
        // static initializer, so the same v1_1 root path results under the new host.
        GET_EXIF_INFO = BASE_URL + "get_exif_info";

        /***** 消息接口********************************************************************************************************/

        /**
         * 更新用户通知设置	 *
         */
        MEMBER_UPDATE_USER_NOTIFY_SETTING = BASE_URL + "member/update_user_notify_setting";

        /**
         * 获取用户通知设置	 *
         */
        MEMBER_GET_USER_NOTIFY_SETTING = BASE_URL + "member/get_user_notify_setting";

        /**
         * 创建两个用户线程	 *
         */
        MESSAGE_CREATE_NOTIFY = BASE_URL + "message/create_notify";

        /**
         * 创建会议组	 *
         */
        MESSAGE_CREATE_GROUP_THREAD = BASE_URL + "message/create_group_thread";

        /**
         * 删除线程	 *
         */
        MESSAGE_DELETE_THREAD = BASE_URL + "message/delete_thread";

        /**
         * 邀请群用户
         */
        MESSAGE_ADD_GROUP_USER = BASE_URL + "message/add_group_user";

        /**
         * 获取特定用户间的会话消息	 *
         */
        MESSAGE_GET_NOTIFY = BASE_URL + "message/get_notify";

        /**
         * 获取会话列表	 *
         */
        MESSAGE_GET_MESSAGE_LIST = BASE_URL + "message/get_message_list";

        /**
         * 获取所有未读消息总数	 *
         */
        MESSAGE_GET_COUNT_LIST = BASE_URL + "message/get_count_list";

        /**
         * 清空官方消息	 *
         */
        MESSAGE_CLEAR_OFFICIAL_MSG = BASE_URL + "message/clear_official_msg";

        /**
         * 清空通知消息	 *
         */
        MESSAGE_CLEAR_NOTIFY_MSG = BASE_URL + "message/clear_notify_msg";

        /**
         * 获取提醒列表	 *
         */
        MESSAGE_GET_REMIND_LIST = BASE_URL + "message/get_remind_list";

        /**
         * 获取官方消息列表	 *
         */
        MESSAGE_GET_OFFICIAL_LIST = BASE_URL + "message/get_official_list";

        /***** 排行榜接口********************************************************************************************************/

        /**
         * 获取排行榜页面作品标签列表	 *
         */
        RANK_GET_APP_RANK_PAGE_INFO = BASE_URL + "rank/get_app_rank_page_info";

        /**
         * 获取app排行页面banner	 *
         */
        RANK_GET_APP_PAGE_BANNER = BASE_URL + "rank/get_app_page_banner";

        /**
         * 获取app推荐作品	 *
         */
        RANK_GET_APP_RECOMMEND_WORKS = BASE_URL + "rank/get_app_recommend_works";

        /**
         * 获取app开机广告
         */
        NEW_AD_URL = BASE_URL + "rank/get_app_start_screen_ad";

        /**
         * 获取首页推荐选项卡列表	 *
         */
        RANK_GET_HOMEPAGE_RECOMMEND_LIST = BASE_URL + "rank/get_homepage_recommend_list";

        /**
         * 根据推荐选项卡id获取作品列表	 *
         */
        RANK_GET_HOMEPAGE_RECOMMEND_ISSUE_WORKS_LIST = BASE_URL + "rank/get_homepage_recommend_issue_works_list";

        /**
         * 根据推荐tab id获取tab下的编辑推荐列表	 *
         */
        RANK_GET_HOMEPAGE_RECOMMEND_ISSUE_LIST = BASE_URL + "rank/get_homepage_recommend_issue_list";

        /**
         * 获取首页推荐选项卡banner	 *
         */
        RANK_GET_HOMEPAGE_RECOMMENT_BANNER = BASE_URL + "rank/get_homepage_recomment_banner";

        /**
         * 获取校园推荐期列表
         */
        RANK_GET_SCHOOL_ISSUE_LIST = BASE_URL + "rank/get_school_issue_list";

        /***** 空间接口********************************************************************************************************/

        /**
         * 添加用户关注	 *
         */
        SPACE_ADD_USER_FOLLOW = BASE_URL + "space/add_user_follow";

        /**
         * 取消用户关注	 *
         */
        SPACE_CANCEL_USER_FOLLOW = BASE_URL + "space/cancel_user_follow";

        /**
         * 取消用户作品收藏	 *
         */
        SPACE_CANCEL_USER_COLLECT_OF_WORKS = BASE_URL + "space/cancel_user_works_collect";

        /**
         * 添加用户作品收藏	 *
         */
        SPACE_ADD_USER_COLLECT_OF_WORKS = BASE_URL + "space/add_user_works_collect";

        /**
         * 编辑用户的基本资料	 *
         */
        SPACE_EDIT_USER_INFO = BASE_URL + "space/edit_user_info";

        /**
         * 获取用户关注的用户的作品列表	 *
         */
        SPACE_GET_FOLLOWERS_WORKS_LIST = BASE_URL + "space/get_app_followers_works_list";

        /**
         * 获取用户关注的用户 的动态列表	 *
         */
        SPACE_GET_FOLLOWERS_DYNAMIC_LIST = BASE_URL + "space/get_app_followers_dynamic_list";

        /**
         * 获取用户作品列表	 *
         */
        SPACE_GET_USER_WORKS_LIST = BASE_URL + "space/get_user_works_list";

        /**
         * 获取用户简单信息	 *
         */
        SPACE_GET_BRIEF_USER_INFO = BASE_URL + "space/get_brief_user_info";

        /**
         * 获取用户完整信息	 *
         */
        SPACE_GET_USER_INFO = BASE_URL + "space/get_user_info";

        /**
         * 获取用户关注用户列表	 *
         */
        SPACE_GET_USER_FOLLOW_LIST = BASE_URL + "space/get_user_follow_list";

        /**
         * 获取用户的详细信息和粉丝有无作品	 *
         */
        SPACE_GET_USER_PROFILE = BASE_URL + "space/get_user_profile";

        /**
         * 获取用户收藏作品列表	 *
         */
        SPACE_GET_USER_WORKS_COLLECT_LIST = BASE_URL + "space/get_user_works_collect_list";

        /**
         * 获取用户收藏文章列表	 *
         */
        SPACE_GET_USER_ARTICLE_COLLECT_LIST = BASE_URL + "space/get_user_article_collect_list";

        /**
         * 获取用户粉丝列表	 *
         */
        SPACE_GET_USER_FANS_LIST = BASE_URL + "space/get_user_fans_list";

        /**
         * 获取拍摄设备列表	 *
         */
        SPACE_GET_EQUIPMENT_LIST = BASE_URL + "space/get_equipment_list";

        /**
         * 获取省市列表	 *
         */
        SPACE_GET_PROVINCE_AND_CITY_LIST = BASE_URL + "space/get_province_and_city_list";

        /**
         * 获取用户身份信息	 *
         */
        SPACE_GET_USER_IDENTITY_INFO = BASE_URL + "space/get_user_identity_info";

        /**
         * 收藏文章	 *
         */
        SPACE_COLLECT_ARTICLE = BASE_URL + "space/add_user_article_collect";

        /**
         * 取消收藏文章	 *
         */
        SPACE_CANCEL_COLLECT_ARTICLE = BASE_URL + "space/cancel_user_article_collect";

        /**
         * 添加用户黑名单	 *
         */
        SPACE_ADD_USER_BLACKLIST = BASE_URL + "space/add_user_blacklist";

        /**
         * 取消用户拉黑名单	 *
         */
        SPACE_CANCEL_USER_BLACKLIST = BASE_URL + "space/cancel_user_blacklist";

        /**
         * 设置用户爱好	 *
         */
        SPACE_ADD_USER_INTEREST_CATEGORY = BASE_URL + "space/add_user_interest_category";

        /**
         * 获取用户爱好信息	 *
         */
        SPACE_GET_USER_INTEREST_CATEGORY_INFO = BASE_URL + "space/get_user_interest_category_info";

        /***** 搜索接口********************************************************************************************************/

        /**
         * 获取作品搜索结果列表	 *
         */
        SEARCH_GET_WORKS_LIST = BASE_URL + "search/get_works_list";

        /**
         * 获取文章搜索结果列表	 *
         */
        SEARCH_GET_ARTICLE_LIST = BASE_URL + "search/get_article_list";

        /**
         * 获取用户搜索结果列表	 *
         */
        SEARCH_GET_USER_LIST = BASE_URL + "search/get_user_list";

        /**
         * 刷新token信息
         */
        MEMBER_REFRESH_TOKEN_INFO = BASE_URL + "member/refresh_token_info";

        /**
         * 检测token状态
         */
        MEMBER_DETECT_TOKEN_STATUS = BASE_URL + "member/detect_token_status";

        /******
         * 作品接口
         * ********************************************************************************************************/

        /**
         * 编辑相册	 *
         */
        WORKS_UPDATE_USER_ALBUM = BASE_URL + "works/update_user_album";

        /**
         * 创建相册	 *
         */
        WORKS_CREATE_USER_ALBUM = BASE_URL + "works/create_user_album";

        /**
         * 删除相册	 *
         */
        WORKS_DELETE_USER_ALBUM = BASE_URL + "works/delete_user_album";

        /**
         * 删除相册作品	 *
         */
        WORKS_DELETE_USER_ALBUM_WORKS_PHOTO = BASE_URL + "works/delete_user_album_works_photo";

        /**
         * 添加作品到相册	 *
         */
        WORKS_CREATE_WORKS_PHOTO_TO_USER_ALBUM = BASE_URL + "works/create_works_photo_to_user_album";

        /**
         * 获取相册列表	 *
         */
        WORKS_GET_ALBUM_LIST = BASE_URL + "works/get_album_list";

        /**
         * 获取相册下的作品	 *
         */
        WORKS_GET_ALBUM_PHOTO_LIST = BASE_URL + "works/get_album_photo_list";

        /**
         * 获取相册详细信息	 *
         */
        WORKS_GET_ALBUM_INFO = BASE_URL + "works/get_album_info";

        /**
         * 获取用户相册列表	 *
         */
        WORKS_GET_USER_ALBUM_LIST = BASE_URL + "works/get_user_album_list";

        /**
         * 点击分享后 , 调用的接口								 *
         */
        WORKS_WORKS_SHARE = BASE_URL + "works/works_share";

        /**
         * 点赞作品	 *
         */
        WORKS_WORKS_LIKE = BASE_URL + "works/works_like";

        /**
         * 更新作品	 *
         */
        WORKS_UPDATE_WORKS = BASE_URL + "works/update_works";

        /**
         * 创建作品	 *
         */
        WORKS_CREATE_WORKS = BASE_URL + "works/create_works";

        /**
         * 删除作品	 *
         */
        WORKS_DELETE_WORKS = BASE_URL + "works/delete_works";

        /**
         * 获取发布作品分类	 *
         */
        WORKS_GET_WORKS_CATEGORY = BASE_URL + "works/get_works_category";

        /**
         * 获取作品列表	 *
         */
        WORKS_GET_WORKS_LIST = BASE_URL + "works/get_works_list";

        /**
         * 获取作品详细信息	 *
         */
        WORKS_GET_WORKS_INFO = BASE_URL + "works/get_works_info";

        /**
         * 获取用户作品的微博分享信息	 *
         */
        WORKS_GET_USER_WORKS_SYNC_WEIBO_INFO = BASE_URL + "works/get_user_works_sync_weibo_info";

        /**
         * 获取作品详细信息高级设置	 *
         */
        WORKS_GET_USER_WORKS_SETTING = BASE_URL + "works/get_user_works_setting";

        /**
         * 获取用户其他作品列表	 *
         */
        WORKS_GET_USER_ELSE_WORKS_LIST = BASE_URL + "works/get_user_else_works_list";

        /**
         * 获取用户常用标签	 *
         */
        WORKS_GET_USER_OFTEN_TAG_LIST = BASE_URL + "works/get_user_often_tag_list";

        /**
         * 获取用屏幕分率作品列表	 *
         */
        WORKS_GET_WORKS_PHOTO_SQUARE_LIST = BASE_URL + "works/get_works_photo_square_list";

        /**
         * 更新作品草稿	 *
         */
        WORKS_UPDATE_WORKS_DRAFT = BASE_URL + "works/update_works_draft";

        /**
         * 创建作品草稿	 *
         */
        WORKS_CREATE_WORKS_DRAFT = BASE_URL + "works/create_works_draft";

        /**
         * 删除作品草稿	 *
         */
        WORKS_DELETE_WORKS_DRAFT = BASE_URL + "works/delete_works_draft";

        /**
         * 获取作品草稿详细信息	 *
         */
        WORKS_GET_WORKS_DRAFT_INFO = BASE_URL + "works/get_works_draft_info";

        /**
         * 获取作品草稿列表	 *
         */
        WORKS_GET_USER_WORKS_DRAFT_LIST = BASE_URL + "works/get_user_works_draft_list";

        /**
         * 获取作品排行分类	 *
         */
        WORKS_GET_WORKS_RANK_CATEGORY = BASE_URL + "works/get_works_rank_category";

        /**
         * 获取作用户偏好分类列表	 *
         */
        WORKS_GET_WORKS_USER_FAVOURITE_RANK_CATEGORY = BASE_URL + "works/get_works_user_favourite_rank_category";

        /**
         * 获取用户偏好作品列表	 *
         */
        WORKS_GET_WORKS_USER_FAVOURITE_LIST = BASE_URL + "works/get_works_user_favourite_list";

        /**
         * 获取标签作品列表	 *
         */
        WORKS_GET_TAG_WORKS_LIST = BASE_URL + "works/get_tag_works_list";

        /**
         * 获取标签列表	 *
         */
        WORKS_GET_WORKS_TAG_LIST = BASE_URL + "works/get_works_tag_list";

        /**
         * 获取人气榜单列表	 *
         */
        WORKS_GET_POPULARITY_WORKS_LIST = BASE_URL + "works/get_popularity_works_list";

        /**
         * 获取作品音乐列表	 *
         */
        WORKS_CHECK_WORKS_BG_MUSIC = BASE_URL + "works/check_works_bg_music";

        /**
         * 获取app 推荐编辑作品列表	 *
         */
        WORKS_GET_RECOMMEND_LIST = BASE_URL + "works/get_recommend_list";

        /**
         * 获取用户身份和作品推荐信息
         */
        WORKS_GET_USER_INDENTIFY_AND_WORKS_RECOMMEND_INFO = BASE_URL + "works/get_user_identity_and_works_recommend_info";

        /**
         * 创建作品推荐	 *
         */
        WORKS_CREATE_RECOMMEND_WORKS = BASE_URL + "works/create_recommend_works";

        /**
         * 取消作品推荐	 *
         */
        WORKS_CANCEL_RECOMMEND_WORKS = BASE_URL + "works/cancel_recommend_works";

        /**
         * 创建作品精华	 *
         */
        WORKS_CREATE_ESSENCE_WORKS = BASE_URL + "works/create_essence_works";

        /**
         * 取消作品精华	 *
         */
        WORKS_CANCEL_ESSENCE_WORKS = BASE_URL + "works/cancel_essence_works";

        /**
         * 置顶作品
         */
        WORKS_WORKS_TOP = BASE_URL + "works/works_top";

        /**
         * 获取用户可推荐列表*
         */
        WORKS_GET_USER_RECOMMEND_LIST = BASE_URL + "works/get_user_recommend_list";
        /***** 作品接口********************************************************************************************************/

        /**
         * 获取管理员待推荐列表	 *
         */
        WORKS_GET_MODERATOR_LIST = BASE_URL + "works/get_moderator_list";

        /**
         * 获取用户作品排行信息	 *
         */
        WORKS_GET_WORKS_USER_RANK_USER_INFO = BASE_URL + "works/get_works_user_rank_user_info";

        /**
         * 获取同城摄影排行榜用户列表	 *
         */
        WORKS_GET_WORKS_USER_RANK_LIST = BASE_URL + "works/get_works_user_rank_list";

        /**
         * 获取地区作品列表	 *
         */
        WORKS_GET_REGION_WORKS_LIST = BASE_URL + "works/get_region_works_list";

        /**
         * 获取同学校同学作品列表	 *
         */
        WORKS_GET_SCHOOL_WORKS_LIST = BASE_URL + "works/get_school_works_list";

        /******
         * Pocosite接口
         * ********************************************************************************************************/

        /**
         * 获取首页首次加载数据	 *
         */
        POCOSITE_GET_INDEX_DATA = BASE_URL + "pocosite/get_index_data";

        /**
         * 获取Pocosite用户关系信息	 *
         */
        POCOSITE_GET_POCOSITE_USER_INFO = BASE_URL + "pocosite/get_pocosite_user_info";

        /**
         * 获取Pocosite大师列表	 *
         */
        POCOSITE_GET_POCOSITE_MASTER_LIST = BASE_URL + "pocosite/get_pocosite_master_list";

        /**
         * 加入Pocosite	 *
         */
        POCOSITE_JOIN_POCOSITE = BASE_URL + "pocosite/join_pocosite";

        /**
         * 获取Pocosite热门列表	 *
         */
        POCOSITE_GET_RECOMMEND_RAMERAMAN_LIST = BASE_URL + "pocosite/get_recommend_rameraman_list";

        /**
         * 获取圈子成员列表	 *
         */
        POCOSITE_GET_POCOSITE_MEMBER_LIST = BASE_URL + "pocosite/get_pocosite_member_list";

        /**
         * 获取Pocosite焦点图列表	 *
         */
        POCOSITE_GET_POCOSITE_BANNER = BASE_URL + "pocosite/get_pocosite_banner";

        /**
         * 获取圈子首页数据（new）	 *
         */
        POCOSITE_GET_POCOSITE_INFO = BASE_URL + "pocosite/get_pocosite_info";
        /******
         * school接口
         * ********************************************************************************************************/

        /**
         * school
         * 获取学校列表	 *
         */
        SCHOOL_GET_SCHOOL_LIST = BASE_URL + "school/get_school_list";

        /**
         * 获取推荐学校 *
         */
        SCHOOL_GET_RECOMMEND_SCHOOL_LIST = BASE_URL + "school/get_recommend_school_list";

        /**
         * 获取学校详情 *
         */
        SCHOOL_GET_SCHOOL_INFO = BASE_URL + "school/get_school_info";

        /**
         * 获取校园-我关注的学生动态	 *
         */
        SCHOOL_GET_SCHOOL_STUDENT_DYNAMIC_LIST = BASE_URL + "school/get_school_student_dynamic_list";

        /**
         * 获取校园-学生信息	 *
         */
        SCHOOL_GET_SCHOOL_STUDENT_INFO = BASE_URL + "school/get_school_student_info";

        /**
         * 获取学生列表	 *
         */
        SCHOOL_GET_SCHOOL_STUDENT_LIST = BASE_URL + "school/get_school_student_list";

        /**
         * 获取同学课堂作品列表	 *
         */
        SCHOOL_GET_SCHOOL_COMMENT_WORKS_LIST = BASE_URL + "school/get_school_comment_works_list";

        /**
         * 获取老师短评	 *
         */
        SCHOOL_GET_SCHOOL_TUTOR_SHORT_COMMENT = BASE_URL + "school/get_school_tutor_short_comment";

        /**
         * 创建校园同学点评	 *
         */
        SCHOOL_CREATE_SCHOOL_WORKS_COMMENT = BASE_URL + "school/create_school_works_comment";

        /**
         * 更新老师点评作品	 *
         */
        SCHOOL_UPDATE_SCHOOL_TUTOR_SHORT_COMMENT = BASE_URL + "school/update_school_tutor_short_comment";

        /**
         * 获取作品短评列表	 *
         */
        SCHOOL_GET_SCHOOL_WORKS_COMMENT_LIST = BASE_URL + "school/get_school_works_comment_list";

        /**
         * 改变作品不公开状态	 *
         */
        SCHOOL_UPDATE_SCHOOL_COMMENT_WORKS_PRIVACY_STATUS = BASE_URL + "school/update_school_comment_works_privacy_status";

        /**
         * 获取学校证书	 *
         */
        SCHOOL_GET_SCHOOL_USER_CERTIFICATE = BASE_URL + "school/get_school_user_certificate";

        /**
         * 确定证书	 *
         */
        SCHOOL_CONFIRM_SCHOOL_CERTIFICATE = BASE_URL + "school/confirm_school_certificate";

        /**
         * 获取课程分类
         */
        SCHOOL_GET_SCHOOL_COURSE_CATEGORY_LIST = BASE_URL + "school/get_school_course_category_list";

        /**
         * 获取课程列表
         */
        SCHOOL_GET_SCHOOL_COURSE_LIST = BASE_URL + "school/get_school_course_list";

        /**
         * 获取用户班级列表
         */
        SCHOOL_GET_USER_SCHOOL_LIST = BASE_URL + "school/get_user_school_list";

        /******
         * 支付接口
         * ********************************************************************************************************/

        /**
         * 获取支付订单信息
         */
        PAYMENT_GET_PAYMENT_ORDER_INFO = BASE_URL + "payment/get_payment_order_info";

    }
}
