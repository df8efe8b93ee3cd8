/*
 * Central table of constants shared across the app. The int constants are codes for request
 * outcomes, server return values and navigation actions. The String constants are keys that name
 * saved files, stored entries and values handed between screens, plus several fixed request
 * addresses. There are no methods and no state; every field is a public static final set from a
 * literal, so each one is a compile-time constant. Most result codes come as a success and failure
 * pair with consecutive values under one shared doc comment, and a code or key only matches when
 * the sending and receiving code use the same constant.
 */
package cn.garmevio.photo.base.common;

/**
 * The class is abstract and declares no constructor, so it cannot be created with new, though a
 * subclass could be; its fields are read through the class name. The Java compiler inlines these
 * literal-initialised static finals into the classes that use them. A changed value here therefore
 * only takes effect in a user class after that class is recompiled as well.
 */
public abstract class CommonCanstants {
	
	/** 获取TOKEN成功 */
	public final static int REQUEST_CODE_SUCCESS_GETTOKEN = 4097;
	/** 刷新TOKEN成功 */
	public final static int REQUEST_CODE_SUCCESS_REFRESHTOKEN = 4098;
	
	/** 获取TOKEN异常 */
	public final static int REQUEST_CODE_ERROR_GETTOKEN = 131073;
	/** 刷新TOKEN 异常 */
	public final static int REQUEST_CODE_ERROR_REFRESHTOKEN = 131074;
	
	
	/*************************************** 总的LAYER层网络请求状态回调 ************************************/
	public final static int TOKENVALUE_SAVELOCATION_SUCCESS = 262145;
	
	/**Layer层共用的参数设置网络请求失败*/
	public final static int REQUEST_NETWORK_COMMON_FAIL = 327689;
	/**Layer层共用的参数设置网络请求成功*/
	public final static int REQUEST_NETWORK_COMMON_OK = 327688;
	
	
	
	/** 开始下载 */
	public final static int REQUEST_STAET_DOWNLOAD = 327683;
	
	/** 文字列表请求出错 */
	public final static int TXTLIST_REQUEST_ERROR = 327681;
	/**文字列表下载成功 */
	public final static int TXTLIST_REQUEST_DOWNLOAD_SUCUSS = 327682;
	
	/**个人首页请求下拉文本并解析成功*/
	public final static int PERSINAL_HOMEPAGE_REQUEST_DOWNLODE_TEXT_OK = 327696;
	
	/**个人首页请求下拉文本失败*/
	public final static int REQUEST__HOMEPAGE_DOWNLOAD_TEXT_FAIL = 327697;
	
	
	/*重连时的网络提示*/
	public final static int REQUEST_RECONNECTING_NETWORK = 20484;
	/**
	 * Has no doc comment of its own. Its value is one above REQUEST_RECONNECTING_NETWORK (20484 to
	 * 20485), so the pair sits in its own 2048x block, apart from the 4xxx and 327xxx ranges used
	 * by the request results around it.
	 */
	public final static int REQUEST_UPDATE_TIME = 20485;
	
	
	/******************************** 名字传值 *********************************/
	/**图片封面的存放文件名字*/
	public final static String TAG_APP_COVER_INFO = "cover_info";
	/**图片封面JSON串的保存标志*/
	public final static String TAG_COVER_URL = "front_page";
	/**图片封面版本的保存标志*/
	public final static String TAG_COVER_VER = "front_page_ver";
	/**图片封面作者的保存标志*/
	public final static String TAG_COVER_AUTHOR = "author";
	/**图片宽的保存标志*/
	public final static String TAG_COVER_WIDTH = "width";
	/**图片高的保存标志*/
	public final static String TAG_COVER_HEIGHT = "height";
	/**用户ID的保存标志*/
	public final static String TAG_USER_ID = "user_id";
	/**用户昵称的保存标志*/
	public final static String TAG_USER_NICKNAME = "user_nickname";
	/**用户头像的保存标志*/
	public final static String TAG_USER_AVATAR = "user_avatar";
	/**用户的邮箱地址*/
	public final static String TAG_USER_EMAIL = "user_email";
	/**用户登录的TOKEN标志*/
	public final static String TAG_USER_TOKEN = "user_token";
	/**OAuth授权access token的保存标志*/
	public final static String TAG_ACCESS_TOKEN = "access_token";
	/**OAuth刷新token的保存标志*/
	public final static String TAG_REFRESH_TOKEN = "refresh_token";
	/** TOKEN的保存文件名 */
	public final static String TEXT_DATA_SAVE_TOKEN = "app_token_certific";
	/**记录首页是否是点击关注数据加载的 */
	public final static String TAG_IS_FEED_LIST = "is_feed_or_not";
	
	/**关注页对列表的页数标记*/
	public final static String TAG_FEED_CURRENT_PAGE = "feed_current_page";
	
	/**第三方登录执行动作 */
	public final static String TAG_LOGIN_OPER_POCO = "login_oper_poco";
	/** 记录是否是第三方登录回调 */
	public final static String TAG_LOGIN_BY_OTHER_PLATFORM = "other_platform";
	/** 添加回复数据成功 */
	public final static String TAG_REPLY_SUCCESS = "reply_success";
	/**多种状态的参数传值 */
	public final static String TAG_REPLY_THREE_FRIEND = "three_friend";
	/** 登录平台 */
	public final static String TAG_PLATFORM = "platform";
	/** 登录的唯一标识 */
	public final static String TAG_MEMBER_ID = "member_id";
	/** 登录是否成功标志 */
	public final static String TAG_LOGIN_SUCCESS = "is_login_success";
	/** 列表 回复的 从那个页面跳转过去的 */
	public final static String TAG_COMEFROM_START = "come_start";
	/** 相册位置 */
	public final static String TAG_SELECT_POSITION = "album_position";
	/** 关注状态是否改变 */
	public final static String TAG_ATTENTION_STATE_CHANGE_OR_NOT = "attention_change";
	/** 关注状态：未关注、单向关注、互相关注 */
	public final static int TAG_ATTENTION_NOON = 0;
	/**
	 * One-way follow. The three attention states run 0, 1, 2 by how much following exists. A test
	 * such as state >= TAG_ATTENTION_SINGLE is therefore true for both followed states (1 and 2)
	 * and false only for TAG_ATTENTION_NOON (0).
	 */
	public final static int TAG_ATTENTION_SINGLE = 1;
	/**
	 * Mutual follow, the highest of the three states. The set is dense from 0 to 2, so any value
	 * outside that range matches none of the named states.
	 */
	public final static int TAG_ATTENTION_DOUBLE = 2;
	/** 消息 */
	public final static String TAG_PARAMS_MESSAGE_OBJ = "message_obj";
	
	/**网络失败的整理code*/
	/**json异常*/
	public final static int FAIL_FOR_JSON_EXCEPTION = 2; 
	/**
	 * Failure category with no doc comment. It is the lowest value in this group, which goes up to
	 * FAIL_FOR_CONNECTION at 3. These values from 1 to 3 sit far below the 200 to 216 server
	 * return codes declared below, so the two groups do not overlap in range.
	 */
	public final static int FAIL_FOR_CODE = 1; 
	/**返回码错误*/
	public final static int FAIL_FOR_RET_CODE = 2; 
	/***网络请求异常*/
	public final static int FAIL_FOR_CONNECTION = 3; 
	
	/**校验成功 */
	public final static int CODE_REQUEST_BACK_SUCCESS = 200;
	/**注册参数错误 */
	public final static int CODE_REG_PARAMS_ERROR = 201;
	/**参数错误*/
	public final static int CODE_REQUSET_BACK_PARAM_ERROR = 201;
	/**参数为空*/
	public final static int CODE_REQUSET_BACK_DATA_NULL = 202;
	/**已经注册*/
	public final static int CODE_ALEARDY_REG = 202;
	/**参数值url非法*/
	public final static int CODE_REQUSET_BACK_URL_ERROR = 203;
	/**请求超时 */
	public final static int CODE_REQUEST_BACK_TIME_OUT = 204;
	/**TOKEN超时 */
	public final static int CODE_REQUEST_BACK_TOKEN_TIME_OUT = 205;
	/**签名码验证错误 */
	public final static int CODE_REQUSET_BACK_SIGN_CODE_ERROR = 206;
	/**服务器内部错误*/
	public final static int CODE_REQUSET_BACK_INNER_ERROR = 207;
	/**密码错误*/
	public final static int CODE_REQUSET_BACK_PWD_ERROR = 208;
	/**传入参数和数据库不匹配*/
	public final static int CODE_REQUSET_BACK_DATA_MACTH_ERROR = 209;
	/**用户状态错误*/
	public final static int CODE_REQUSET_BACK_USER_STATE_ERROR = 210;
	/**数据更新错误*/
	public final static int CODE_REQUSET_BACK_DATA_UPDATA_ERROR = 211;
	/**用户操作错误*/
	public final static int CODE_REQUSET_BACK_USER_OPER_ERROR = 212;
	/**绑定错误*/
	public final static int CODE_REQUSET_BACK_BINGDING_ERROR = 213;
	/**重复操作*/
	public final static int CODE_REQUSET_BACK_REOPER = 214;
	/**授权出错*/
	public final static int CODE_REQUEST_BACK_ACCREDIT_ERROT = 215;
	/**刷新TOKEN出错*/
	public final static int CODE_REQUEST_BACK_REFRESHTOKEN_ERROR = 216;
	/**ACCESS TOKEN过期 */
	public final static int ERROR_CODE_ACCESSTOKEN_OUTDATA = 4212;
	/**REFRESH TOKEN过期 */
	public final static int ERROR_CODE_REFRESHTOKEN_OUTDATA = 4213;
	/**TOKEN服务器出错 */
	public final static int ERROR_CODE_TOKEN_SERVER_ERROR = 4214;
	/**密码错误 **/
	public final static int ERROR_CODE_PASSWORD_ERROR = 4215;
	
	/**登录校验成功 */
	public final static int LOGIN_OK = 1;
	/**登录失败 */
	public final static int LOGIN_FAIL = -1;
	/**用户名或密码错误*/
	public final static int CODE_USERNAME_OR_PASS_ERROR = -3;
	/**登录名的保存标志*/
	public final static String LOGIN_NAME = "login_name";
	/**登录密码的保存标志*/
	public final static String LOGIN_PASSWORS = "login_pw";
	
	
	/**登录校验成功 */
	public final static int CODE_LOGIN_SUCCESS = 4137;
	/**登录校验失败 */
	public final static int CODE_LOGIN_FAIL = 4144;
	/**注册成功 */
	public final static int CODE_REG_SUCCESS = 4145;
	/**注册失败 */
	public final static int CODE_REG_FAIL = 4146;
	
	/**关闭注册*/
	public final static int CODE_REG_CLOSE = 4227;
	
	/******************************** 请求网络后，数据回调消息常量 ******************************/
	/** 点赞成功与失败 */
	public final static int CODE_REQUEST_PRAISE_OK = 8193;
	/**
	 * Failure half of the praise pair; the doc comment above covers both constants. The failure
	 * value is the success value plus one (8193, then 8194), and the pair sits in the 819x range,
	 * apart from the 4xxx range used by most callback codes that follow.
	 */
	public final static int CODE_REQUEST_PRAISE_FAIL = 8194;
	/** 注册详情 */
	public final static int ACTION_REG_DETAIL = 4100;
	/**回复的成功与失败回调 */
	public final static int CODE_REPLY_SUCCESS = 4101;
	/**
	 * Reply failure, one above CODE_REPLY_SUCCESS (4101 to 4102); the preceding doc comment
	 * describes both.
	 */
	public final static int CODE_REPLY_FAIL = 4102;
	/**评论删除成功与失败的回调 */
	public final static int CODE_COMMENT_DEL_SUCCESS = 4103;
	/**
	 * Comment-deletion failure, paired with CODE_COMMENT_DEL_SUCCESS one below it (4103 to 4104)
	 * under the same doc comment.
	 */
	public final static int CODE_COMMENT_DEL_FAIL = 4104;
	/**关系JSON解析成功与失败的回调 */
	public final static int RELATION_JSON_SUCCESS = 4104;
	/**
	 * Failure of parsing relation JSON, one above RELATION_JSON_SUCCESS (4104 to 4105). Parsing
	 * the current user's own relation data reports through the separate code
	 * RELACTION_JSON_SUCCESS_MYSELF instead.
	 */
	public final static int RELATION_JSON_FAIL = 4105;
	/**解析自己的json 数据回调 */
	public final static int RELACTION_JSON_SUCCESS_MYSELF = 4152;
	
	/**请求作品详情*/
	public final static int CODE_REQUEST_WORKS_DETIAL_ACTION = 4105;
	
	/**举报作品成功回调*/
	public final static int CODE_REPORT_WORK_SUCCESS = 4119;
	/**举报作品失败回调*/
	public final static int CODE_REPORT_WORK_FAIL = 4120;
	
	/**请求作品详情成功回调 */
	public final static int CODE_REQUEST_WORKS_DETAIL_NET_JSON_SUCCESS = 4112;
	/**
	 * Work-detail request failure, paired with CODE_REQUEST_WORKS_DETAIL_NET_JSON_SUCCESS one
	 * below it (4112 to 4113). The 41xx codes are not assigned in declaration order: 4119 and 4120
	 * are declared before 4112. A new value therefore has to be checked against the whole class,
	 * not only against the neighbouring lines.
	 */
	public final static int CODE_REQUEST_WORKS_DETAIL_NET_JSON_FAIL = 4113;
	
	/** 请求对话列表 */
	public final static int CODE_GET_DIALOGUES_SUCCESS = 4114;
	/**
	 * Dialogue-list request failure, one above CODE_GET_DIALOGUES_SUCCESS (4114 to 4115).
	 */
	public final static int CODE_GET_DIALOGUES_FAIL = 4115;
	
	/** 添加对话 */
	public final static int CODE_ADD_DIALOGUES_SUCCESS = 4116;
	/**
	 * Add-dialogue failure, one above CODE_ADD_DIALOGUES_SUCCESS (4116 to 4117). The next code,
	 * ACTION_BLOGIMAGE_DETAIL_GO, continues the run at 4118.
	 */
	public final static int CODE_ADD_DIALOGUES_FAIL = 4117;
	
	/** 跳转到图片详情 */
	public final static int ACTION_BLOGIMAGE_DETAIL_GO = 4118;
	
	/** 注册动作 */
	public final static int CODE_REGISTER_ACTION = 4103;
	/** 进入设置 */
	public final static int ACTION_GOTO_SETTING = 4121;
	/** 推送设置成功与失败 */
	public final static int TAG_SETTING_PUSH_MODEL_SUCCESS = 4128;
	/**
	 * Push-setting failure, one above TAG_SETTING_PUSH_MODEL_SUCCESS (4128 to 4129). Despite the
	 * TAG_ prefix, these two are int codes, unlike the String TAG_ keys found elsewhere in the
	 * class, so they cannot be used where a String key is expected.
	 */
	public final static int TAG_SETTING_PUSH_MODEL_FAIL = 4129;
	
	/**上传头像图片成功*/
	public final static int CODE_HEAD_IMAGE_UPLOAD_SUCCESS = 4130;
	/**上传头像图片失败*/
	public final static int CODE_HEAD_IMAGE_UPLOAD_FAIL = 4131;
	
	/**更新基本个人信息成功*/
	public final static int CODE_PERSON_IFNO_UPDATE_SUCCESS = 4132;
	/**更新基本个人信息失败*/
	public final static int CODE_PERSON_IFNO_UPDATE_FAIL = 4133;
	
	/**更新密码成功*/
	public final static int CODE_PERSON_IFNO_UPDATE_PASSWPRD_SUCCESS = 4134;
	/**更新密码失败*/
	public final static int CODE_PERSON_IFNO_UPDATE_PASSWPRD_FAIL = 4135;
	/**更新密码输入错误*/
	public final static int CODE_PERSON_IFNO_UPDATE_PASSWPRD_INPUT_ERROR = 4136;
	/**进入登录页面*/
	public final static int ACTION_GOTO_LOGIN = 4208;
	/**头像图片上传网络超时*/
	public final static int CODE_HEAD_IMAGE_UPLOAD_NETCONN_OUTTIEM = 4209;
	
	/**跳转到启动页*/
	public final static int ACTION_GO_TO_START = 4149;
	
	
	/**获取通知成功*/
	public final static int ACTION_GET_NOTICS_SUCCESS = 4150;
	/**获取通知失败*/
	public final static int ACTION_GET_NOTICS_FAIL = 4151;
	
	/**作品详情页面请求 图片信息成功 ***/
	public final static int CODE_DOWNLOAD_PHOTOS_SUCCESS = 4153;
	/**作品详情页面请求下载图片 图片信息失败 ***/
	public final static int CODE_DOWNLOAD_PHOTOS_FAIL = 4160;
	
	/**作品详情页面用户属性成功 ***/
	public final static int CODE_GENUS_GET_SUCCESS = 4161;
	/**作品详情页面用户属性失败 ***/
	public final static int CODE_GENUS_GET_FAIL = 4162;
	
	/** 编辑资料 **/
	public final static int ACTION_EDIT_PERSON_INFO = 4163;
	/** 跳到好友主页 **/
	public final static int ACTION_GO_FRIEND_HOMEPAGE = 4164;
	/** 我的活动列表 **/
	public final static int ACTION_GO_MYCENTER_LIST = 4165;
	/** 网络连接错误 ***/
	public final static int ACTION_NET_CONNETION_ERROR = 4166;
	/** 登出成功与失败 ***/
	public final static int ACTION_LOGOUT_SUCCESS = 4167;
	/**
	 * Logout failure, one above ACTION_LOGOUT_SUCCESS (4167 to 4168), with both covered by the
	 * single doc comment above.
	 */
	public final static int ACTION_LOGOUT_FAIL = 4168;
	/** 跳转到发布 ***/
	public final static int ACTION_GO_TO_RELEASE = 4169;
	/** 编辑摘要 ***/
	public final static int ACTION_EDIT_SUMMERY = 4240;
	/** 编辑城市 ***/
	public final static int ACTION_EDIT_CITY = 4352;
	
	/** 跳转的模块名 ***/
	public final static String GO_MODEL_NAME_TAG = "go_model_name";
	/** 发布笔记的分类 ***/
	public final static String TAG_RELEASE_SORT_NAME = "sort_name";
	
	/***关于启动多张图片方面的代码常量标志******/
	/**添加本地图片到图片列表广播*/
	public static final int ACTION_GOTO_ADD_IMAGES = 4176;
	/**进入图片库进行大图片选择*/
	public static final int ACTION_GOTO_BIGIMAGE_SELECT_IMAGE = 4177;
	/**单张图片操作*/
	public static final int ACTION_GOTO_SINGLEIMAGE_OPER_IMAGE = 4178;
	/**编辑图片*/
	public static final int ACTION_GOTO_EDIT_IMAGE = 4179;
	/**编辑文字描述*/
	public static final int ACTION_GOTO_EDIT_SUMMARY = 4180;
	/**编辑文字*/
	public static final int ACTION_GOTO_EDIT_TEXT = 4181;
	/**编辑分类*/
	public static final int ACTION_GOTO_EDIT_SORT = 4182;
	/**请求拍摄工具列表成功*/
	public static final int ACTION_GET_SHOTTING_TOOL_SUCCESS = 4183;
	/**请求拍摄工具列表失败*/
	public static final int ACTION_GET_SHOTTING_TOOL_FAIL = 4184;
	/** 拍摄工具界面跳转 **/
	public static final int ACTION_GOTO_EDIT_SHOTTING_TOOL = 4185;
	
	/**进入编辑相机品牌页面*/
	public static final int ACTION_GOTO_EDIT_CAMREAL_BRAND = 4192;
	/**进入搜索机型页面*/
	public static final int ACTION_GOTO_SEARCH_CAMERA_BRAND_TYPE = 4193;
	/**进入搜地标页面*/
	public static final int ACTION_GOTO_SEARCH_LOCALTION = 4194;
	/**进入发表评论页面**/
	public static final int ACTION_GOTO_REPLY = 4195;
	/**意见反馈**/
	public static final int ACTION_SUGGESS_MESSAGE = 4196;
	
	/** 定位位置加载成功 **/
	public static final int ACTION_LOCATION_SUCCESS = 4197;
	/** 定位位置加载失败 **/
	public static final int ACTION_LOCATION_FAIL = 4198;
	/** 删除用户 **/
	public static final int ACTION_USER_DELETE_SUCESS = 4210;
	/**
	 * Delete-user failure, one above ACTION_USER_DELETE_SUCESS (4210 to 4211). This pair is
	 * declared between the location codes 4198 and 4199, so declaration order does not follow
	 * value order here either.
	 */
	public static final int ACTION_USER_DELETE_FAIL = 4211;
	/** 定位查询加载成功 **/
	public static final int ACTION_LOCATIONQUERRY_SUCCESS = 4199;
	/** 定位查询加载失败 **/
	public static final int ACTION_LOCATIONQUERRY_FAIL = 4200;
	/** 新浪微博登出 **/
	public static final int ACTION_SINA_LOGOUT = 4201;
	
	/**信件内容 */
	public static final int REQUEST_LETTER_SUCCESS = 4230;
	/**
	 * Letter-content failure, one above REQUEST_LETTER_SUCCESS (4230 to 4231), both described by
	 * the shared doc comment above.
	 */
	public static final int REQUEST_LETTER_FAIL = 4231;
	/**
	 * A String key, not a code, although it is declared among int results. A value stored under a
	 * key is only found again by a lookup with identical text, so the writer and the reader of
	 * that value must both go through this constant.
	 */
	public static final String TAG_CMT_ID = "cmt_id";
	/**
	 * Its text differs from TAG_WORK_ACT_ID. An id stored under this key is therefore not returned
	 * by a lookup under that one, and the reverse also holds.
	 */
	public static final String TAG_DELETED_ACT_ID = "deleted_act_id";
	//网络慢状态
	public final static int REQUEST_NET_SLOW_STATE = 4217;
	
	//已登录再次进入登录界面
	public static final int APPLYFOR_RELOGIN = 196609;
	
	//请求设置信息成功
	public static final int REQUEST_USER_SETTING_GET_SUCCESS = 4244;
	/**
	 * Failure half of the user-settings request pair, one above REQUEST_USER_SETTING_GET_SUCCESS
	 * (4244 to 4245).
	 */
	public static final int REQUEST_USER_SETTING_GET_FAIL = 4245;
	
	//请求作品列表
	public static final int REQUEST_WORKS_LIST_GET_SUCCESS= 4246;
	/**
	 * Failure half of the works-list request pair, one above REQUEST_WORKS_LIST_GET_SUCCESS (4246
	 * to 4247). 4247 is the highest value in the 42xx range anywhere in this class, so the next
	 * free 42xx value above it is 4248.
	 */
	public static final int REQUEST_WORKS_LIST_GET_FAIL= 4247;
	/*********************************  常量状态 ***********************************/
	/** 作品是否已点赞 */
	public static final String TAG_WORK_ISLIKE = "works_isLike";
	/** 作品的ACTID */
	public static final String TAG_WORK_ACT_ID = "act_id";
	
	/********************************** 登录状态成功后的贮存JSON数据 **************************************/
	/** 登录的状态，用来控制主界面中的状态 */
	public static final String TAG_LOGIN_STATE_LOGIN = "logined";
	/** 登录的状态的静态字符 */
	public static final String TAG_LOGIN_STATE_FILE = "login_state";
	/** 贮存主页面上的用户基础数据信息 */
	public static final String MAIN_USER_INFO_FILE = "user_info";
	
	/** 编辑资料城市修改名字的JSON数据 */
	public static final String TAG_Edit_CITY_JSON = "city_json";
	
	
	/******************** 首页面传值定义名称******************/
	/** 编辑标题的标志 */
	public static final String TAG_TITLE_TAG = "edit_title_tag";
	
	
	
	
	/*********************************  设置保存页面的JSON数据贮存信息 **************************************/
	/** 作品是否已删除的标志名字 */
	public final static String TAG_IS_WORKS_DELECTED = "work_delected";
	


	/**该用户是否有推送权限 */
	public final static String PUSH_STATE_VALUE_NAME = "push";
	/**保存推送文件的文件名 */
	public final static String PUSH_SHARE_PREFRENCES_NAME = "push_shared";

	
	/************************** 跳转模块定义名字 ***************************/
	public final static String TAG_MODLE = "model";
	/**消息模块**/
	public final static String TAG_MODLE_MESSAGE = "message";
	/**关注feedlist模块**/
	public final static String TAG_MODLE_ATTENTION = "attention";
	/** 发现模块 */
	public final static String TAG_MODLE_DISCOVER = "discover";
	/** 好友的个人中心模块 */
	public final static String TAG_MODLE_CENTER = "Friends_Center";
	/** 个人主页模块 */
	public final static String TAG_MODLE_PERSINAL_HOMEPAGE = "persinal homage";
	/** 我的模块 */
	public final static String TAG_MODLE_MINE = "mine";
	
	
	/**************************忽略历史的SP的TAG ***************************/
	/**字符串 报名，话题信息 */
	public final static String TAG_BLOG_INFO = "item_blog";
	/**是否来自发布页面 */
	public final static String TAG_IS_COMEFROM_RELEASE = "is come from release";
	/**图片列表 */
	public final static String TAG_ALL_PHOTOS = "all_photo";
	/**选中的图片 */
	public final static String TAG_SELECTED_PHOTOS = "selected_photos";
	/** 专题话题传递的TAG */
	public static final String TAG_BLOG_CONTENT = "blog_content";
	/** 专题话题标题 */
	public static final String TAG_BOLG_TITLE = "blog_title";
	/** 原始内容 */
	public static final String TAG_ORG_CONTENT = "org_content";
	/** 原图地址列表 */
	public static final String TAG_ORG_IMAGE_URL = "urlArr";
	/** 缩略图地址列表 */
	public static final String TAG_THUMBARR = "thumbArr";
	/**服务器的返回状态结果值 */
	public final static String TAG_CODE = "CODE";
	
	/**是否有可用的BACK标识*/
	public final static String TAG_BACK_AVAIABLE_ONCE = "once_back";
	/** 是否喜欢 */
	public final static String TAG_IS_LIKE = "is_like";
	
	/** 摘要文字 **/
	public static final String TAG_SUMMARY_TEXT = "summary";
	/** 编辑的标题 **/
	public static final String TAG_EDIT_RESULT_TEXT = "edit_result_text";
	/** 相册列表分类的名字 **/
	public static final String TAG_ALBUM_NAME = "album_name";
	/**记录相机品牌与类型 是否已经保存好数据 */
	public static final String TAG_CAMERA_INFO_SAVE = "camera_save_state";
	/**相机数据库保存状态的SP标志 */
	public static final String TAG_SHARE_PREFRENCE_CAMERA_DB_STATE = "camera_save_state";
	/**是否已获取数据库 */
	public static final String TAG_IS_GET_DB = "is get db";
	/**相机品牌和型号的任务表 */
	public static final String TAG_CAMERA_LIST = "camera_list"; 
	/**相机品牌的集合*/
	public static final String TAG_CARERA_BRAND_TYPES = "brand_types";
	/**相机品牌中文名字*/
	public static final String TAG_CAMERA_BRAND_CN = "camera_brand_cn";
	/**相机品牌全写的英文名字 */
	public static final String TAG_CAMERA_BRAND_EN = "camera_brand_en";
	/**相机的型号 */
	public static final String TAG_CAMERA_TYPE = "camera_type";
	/**相机品牌和型号的数据库名字 */
	public static final String TAG_CAMERA_BRAND_TYPE_DB = "camera_brand_type.db";
	/**相机历史数据库的名字 */
	public static final String TAG_CAMERA_HISTORY_DB = "camera_history.db";
	/**获取相机品牌型号成功 */
	public static final int MSG_REQUEST_DATA_SUCCESS = 100;
	/**获取相机品牌型号失败 */
	public static final int MSG_REQUEST_DATA_FAIL = 101;
	/**从文件中加载相机品牌型号数据成功与失败*/
	public static final int MSG_LOAD_CACHE_SUCCESS = 102;
	/**
	 * Cache-load failure, one above MSG_LOAD_CACHE_SUCCESS (102 to 103). The MSG_ codes form an
	 * unbroken run from 100 to 105 that stays below the 200-series server return codes, so the two
	 * sets never share a value.
	 */
	public static final int MSG_LOAD_CACHE_FAIL = 103;
	/**加载图片成功与失败的返回码 */
	public static final int MSG_LOAD_IMAGE_SUCCESS = 104;
	/**
	 * Image-load failure, one above MSG_LOAD_IMAGE_SUCCESS (104 to 105). It is the last of the six
	 * MSG_ codes and closes the run that starts at MSG_REQUEST_DATA_SUCCESS (100).
	 */
	public static final int MSG_LOAD_IMAGE_FAIL = 105;
	
	/**获取相机品牌*/
	public static final String TAG_CAMERA_INFO_ITEM="camera_info";
	/**获取相机品牌所有的数据*/
	public final static String TAG_CAMERA_INFO_LIST =  "all_camera_brand_type";
	/**发现标签请求地址 */
	public final static String REQUEST_DISCOVER_HOT_URL = "http://m.photo.example/photo/ajax/pub/get_list.php?page=1&type=hot&max=10&_=1416291042467";
	/**首页启动动画存放JSON数据*/
	public final static String TAG_START_COVER_INFO = "cover_ifno";
	/**个人中心首页请求荣耀*/
	public final static String REQUEST_PERSINAL_HOMEPAGE_HONOUR = "http://m.photo.example/photo/ajax/user/honors.php?uid=52491257&_=1416470597831";
	/**个人首页 - 我的关注 */
	public final static String REQUEST_PERSINAL_HOMEPAGE_MYATTENTION = "http://m.photo.example/photo/ajax/user/myfollow.php?uid=52491257&page=1&_=1416470539574";
	/**个人首页- 我的粉丝*/
	public final static String REQUEST_PERSINAL_HOMEPAGE_MYFANS = "http://m.photo.example/photo/ajax/user/myfans.php?uid=52491257&page=1&_=1416470574278";
	/**个人首页 -- 我的数据 */
	public final static String REQUEST_HOMEPAGE_URL = "http://m.photo.example/photo/ajax/user/profile.php?uid=31013812&_=1415604885339";
	/**是否是从发现标签页面进入主页的 */
	public final static String TAG_DISCOVER_IS_OR_NOT = "is_or_not_discover";
	
	/** 个人中心flagment保存的姓名标签名字 */
	public final static String TAG_MINE_HOMEPAGE = "mine_home_page_info";
	
    /** 相片集合 */
	public final static String TAG_PHOTO_SET = "photo_set";
	/**  个人中心首页的姓名标签 */
	public final static String TAG_MINEPAGE_INFO = "mine_page_info";
	/**  当前用户列表的动作grounp的标记 */
	public final static String USER_LIST_TYPE = "user_list_type";
	/** 用户的基础数据 */
	public final static String USER_BASE_BEAN ="base_bean";
	/** JSON文件的扩展名 */
	public final static String FILE_EXTENSION_JSON = "json";
	/** 用户基础信息 */
	public static final String TAG_USER_INFO = "main_base_info";
	/**基本的数据*/
	public static final String APP_USER_INFO = "user_info";
	/** 发现标签模块 */
	public final static String DISCOVER_TAGS_MODEL ="discover_tag_model";
	
	/** 相机信息的文件名 */
	public final static String CAMERA_INFOS_FILE_NAME ="camera_set";
	/** 发现标签的本地存放名称 */
	public final static String DISCOVER_CATCHFILE_NAME = "discover_index_file";
	/** 关注列表的存放文件名 */
	public final static String 	FEEDLIST_FILE_NAME= "FEEDLIST_set";
	/** 宣传发现的标签模块名 */
	public final static String MODEL_NAME_DISCOVER = "poco_discover";
	/** TOPSPEED发现的标签模块名 */
	public final static String TOPSPEED_MODEL_NAME = "Topspeed";
	/** 当前的标签模块名 */
	public final static String CURRENT_MODEL_NAME_TAG = "current_model_name";
	/** 当前选中的模块 */
	public final static String ACTION_CURRENT_CHECKED_MODEL = "current_checked_model";
	/**服务器返回类型值 */
	public static final String TAG_DISCOVER_TYPE = "type";
	/**服务器的发现标题 */
	public static final String TAG_DISCOVER_TITLE = "title";
	/**服务器的发现链接 */
	public static final String TAG_DISCOVER_LINK = "link";
	/**服务器的发现搜索关键字 */
	public static final String TAG_DISCOVER_SEARCH_KEY = "key";
	/**服务器受搜索标签类型 */
	public static final String TAG_DISCOVER_GENUS_ID = "genus_id";
	/**网络地址 */
	public static final String TAG_NET_URL = "url";
	/**上传任务的比较标记*/
	public final static String TAG_TASK_UPLOAD_MARK = "IS_TASK_UPLOADING";
	/** 拍照与上传的CID TAG */
	public final static String TAG_UPLOAD_TASK_CID = "cid";
	/** 分享到微信 */
	public final static String PARAMS_SHARED_WINXIN = "weixin_share";
	/** 分享到QQ空间 */
	public final static String PARAMS_SHARED_QZONE = "qzone_share";
	/** 分享到新浪微博 */
	public final static String PARAMS_SHARED_SINA = "sina_share";
	/** 上传的内容 */
	public final static String PARAMS_CONTENT = "content";
	/** 标题 */
	public final static String PATAMS_TITLE = "title";
	/** 图片地址 */
	public final static String PARAMS_IMAGE_URL = "image_url";
	
	/************************ 上传作品相关的参数***********************/
	public final static String PARAMS_LOCATION_NAME = "location_name";
	/** 是否继续编辑 */
	public final static String PARAMS_CONTINUE_EDIT = "is_continue_edit";
	/** 位置类型 */
	public final static String PARAMS_LOCATION_TYPE = "location_type";
	/** 地址 */
	public final static String PARAMS_LOCATION_ADDR = "location_addr";
	/** 地点参数 */
	public final static String TAG_PLACE_PARAMS = "placeParams";
	/** 相机型号 */
	public final static String PARAMS_CAMERA_TYPE = "camera_type";
	/** X轴坐标*/
	public final static String PARAMS_XCOORDINATE = "xcoordinate";
	/** y轴坐标*/
	public final static String PARAMS_YCOORDINATE = "ycoordinate";
	
	/**裁剪完成的图片*/
	public final static String PARAMS_UPLOADING_IMAGE_INFO = "upload_images";
	/**裁剪完成多图片路径的参数*/
	public final static String PARAMS_IMAGE_PATHS = "image_paths";
	/**裁剪图片*/
	public final static String PARAMS_COVER_URL = "cover_url";
	
	/**报名ID*/
	public final static String PARAMS_ITEM_ID = "item_id";
	/** 类型名字 */
	public final static String PARAMS_CATEGORY_NAME = "category_name";
	
	/** 标签 */
	public final static String PARAMS_TAGS = "tags";
	
	/** 相机品牌与型号的参数 */
	public final static String PARAMS_CAMERA_BRAND_CN = "camera_brand_cn";
	/**
	 * Holds the same text as TAG_CAMERA_BRAND_EN, so both constants name the same key. The same is
	 * true of PARAMS_CAMERA_BRAND_CN and TAG_CAMERA_BRAND_CN, and of PARAMS_CAMERA_TYPE and
	 * TAG_CAMERA_TYPE. A value written under one name of each pair is read back under the other.
	 */
	public final static String PARAMS_CAMERA_BRAND_EN = "camera_brand_en";
	
	/** 过期时间*/
	public final static String TAG_EXPIRE_TIEM = "expire_time";
	

	/******************** 消息功能用到的常量**************************/
	/**第三方登录*/
	public static final int POCOWORLD_PARTNER_LOGIN = 3009;
    
    /**分享到微信朋友 */
    public final static int  POCOWORLD_PARTNER_SHARE_WEIXIN_FRIEND = 3007;
    /**分享到微信朋友圈 */
    public final static int  POCOWORLD_PARTNER_SHARE_WEIXIN =3006;
    /**分享到QQ好友 */
    public final static int  POCOWORLD_PARTNER_SHARE_QQ_FRIEND =3005;
    /**分享到QQ空间 */
    public final static int  POCOWORLD_PARTNER_SHARE_QZONE =3004;
    /**分享到腾讯微博 */
    public final static int  POCOWORLD_PARTNER_SHARE_TENCENT =3003;
    /**分享到新浪微博 */
    public final static int  POCOWORLD_PARTNER_SHARE_WEIBO =3002;
    /**分享到 复制 */
    public final static int  POCOWORLD_PARTNER_SHARE_COPY = 3008;
    
    /**
     * Belongs to the 4xxx request-result range rather than to the 3002 to 3009 partner codes
     * declared just above it. Its value 4225 falls between REQUEST_NET_SLOW_STATE (4217) and
     * CODE_REG_CLOSE (4227), with no other constant in the class using 4218 to 4226.
     */
    public static final int REQUEST_MINE_INFO_SAVE_FAIL = 4225;
	
	
}
