/*
 * Builds request addresses for the app's server interface from paired constants: each NET_KEY
 * string lists, comma-separated and in order, the query parameter names for the NET_URL path of
 * the same meaning. getFullUrl splits such a key list and pairs each name with the argument at the
 * same position. It hands the pairs to HttpURLUtils to form the query text, and puts the base
 * address that HttpURLUtils derives from the path in front of it. getFullUrl_MD5 reduces that same
 * address to an MD5 string, so identical arguments give identical digests.
 */
package cn.garmevio.photo.base.common;

import android.content.Context;

import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.MD5Utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 网络URL缓存KEY管理类
 */
public class ConstantsNetConnectParams {

	/**
	 * 接口参数KEY
	 */
	public static class NET_KEY{
		/**
		 * Each KEYS_ constant is a comma-separated list of parameter names. Callers of getFullUrl
		 * must pass one value per name in exactly this order, or the values end up under the wrong
		 * names.
		 */
		public static final String KEYS_REFRESH_ACCESS_PARAMS = "user_id,refresh_token" ;//刷新access_token			[]
		public static final String KEYS_LOGIN_PARAMS = "platform,user_id,token,pwd" ;//登陆			[]
		public static final String KEYS_REG_PARAMS = "user_id,pwd" ;//注册			[]
		public static final String KEYS_USER_PROFILE_PARAMS = "user_id,member_id" ;//用户信息			[]
		public static final String KEYS_MYFOLLOW_PARAMS = "user_id,member_id,start,length" ;//我关注用户			[]
		public static final String KEYS_RELATION_PARAMS = "act,user_id,member_id,access_token" ;//关注操作			[]
		public static final String KEYS_WORKS_SINGLE_INFO_PARAMS = "user_id,member_id,act_id,is_get_cmt" ;//单个作品信息			[]
		public static final String KEYS_WORKS_DELECT_PARAMS = "user_id,act_id,access_token" ;//删除作品			[]
		public static final String KEYS_GET_SETTING_PARAMS = "user_id" ;//获取我的设置			[]
		public static final String KEYS_SET_SETTING_PARAMS = "user_id,push,access_token" ;//转                                                                                                                                                                              	保存设置			[]
		public static final String KEYS_MESSAGE_ADD_PARAMS = "user_id,member_id,text,access_token" ;//发送私信(验证)			[]
		public static final String KEYS_FEEDS_INDEX_PARAMS = "user_id,start,length" ;//动态首页			[]
		/**
		 * Unlike the first-page list above, the next page is addressed by max_id instead of a
		 * start offset.
		 */
		public static final String KEYS_FEEDS_NEXT_PARAMS = "user_id,max_id,length" ;//动态下一页			[]
		public static final String KEYS_PUSH_COUNT_PARAMS = "user_id" ;//推送			[]
		public static final String KEYS_NOTIC_PARAMS = "user_id,start,length" ;//提醒表列			[]
		public static final String KEYS_DIALOGUES_GET_PARAMS = "user_id,member_id,start,length" ;//私信列表			[]
		public static final String KEYS_CONVERSATION_PARAMS = "user_id,start,length" ;//私信会话列表			[]
		public static final String KEYS_COMMENT_GET_PARAMS = "act_id,user_id,topic_id,start,length" ;//评论列表			[]
		public static final String KEYS_COMMENT_DEL_PARAMS = "topic_id,user_id,cmt_id,access_token" ;//删除评论			[]
		public static final String KEYS_COMMENT_ADD_PARAMS = "act_id,user_id,member_id,text,access_token" ;//添加评论			[]
		/**
		 * Same as the list above plus cmt_id before text, so a caller using this list must pass
		 * six values, not five.
		 */
		public static final String KEYS_COMMENT_ADD2_PARAMS = "act_id,user_id,member_id,cmt_id,text,access_token" ;//添加评论			[]
		/**
		 * Carries no access_token; its last value is the act name.
		 */
		public static final String KEYS_ACT_PRAISE_PARAMS = "act_id,user_id,member_id,act" ;//点赞操作			[]
		public static final String KEYS_USER_UPDATA_PARAMS = "user_id,nickname,signature,gender,locationId,access_token" ;//转                                                                                                                                                                               	用户信息更新			[]
		/**
		 * Eighteen names, so a call with this list needs eighteen values in this order, ending
		 * with user_id and access_token.
		 */
		public static final String KEYS_UPLOAD_BLOG_PARAMS = "xcoordinate,ycoordinate,location_name,location_type,location_addr,title,content,category_name,camera_brand_cn,camera_brand_en,camera_type,tags,item_id,img_url,item_title,cover_img_url,user_id,access_token" ;//转                                                                                                                                                                               	活动发布			[]
		public static final String KEYS_REPORT_PARAMS = "act_id,user_id,member_id,type_word" ;//举报			[]
		public static final String KEYS_ACCESS_STATUS_PARAMS = "user_id,access_token" ;//验证access_token			[]
		public static final String KEYS_GET_INDEX_PUB_WORKS_LIST_PARAMS = "user_id,type,genus,genus_id,start,length" ;//公共作品列表			[]
		public static final String KEYS_GET_INDEX_ACT_WORKS_LIST_PARAMS = "user_id,member_id,start,length" ;//			[]
		public static final String KEYS_HONORS_PARAMS = "member_id" ;//	[]
		public static final String KEYS_ITEM_LIST_GET_PARAMS = "act_id,member_id" ;//			[]
		/**
		 * Five values: user_id, the old password, the new one twice, then access_token.
		 */
		public static final String KEYS_MODIFY_PWD_PARAMS = "user_id,old_pwd,new_pwd,new_pwd_confirm,access_token" ;//转                                                                                                                                                                              	修改密码			[]
		/**
		 * An empty list sends getFullUrl down its no-parameter branch, where the values are never
		 * read.
		 */
		public static final String KEYS_NULL = "" ;//转                                                                                                                                                                              	空参数			[]
	}


	/**
	 * 接口地址
	 * Tips:新增接口递增追加到底端。
	 */
	public static class NET_URL{


		/**
		 * The entries here carry no scheme or host; getFullUrl passes them through
		 * HttpURLUtils.getBaseUrl before the query text is appended.
		 */
		public static final String URL_REFRESH_ACCESS = "user/refresh_access.php" ;//刷新access_token			[]
		public static final  String URL_LOGIN  = "account/login.php" ;//登陆			[]
		public static final  String URL_REG  = "account/reg.php" ;//注册			[]
		public static final  String URL_USER_PROFILE  = "user/profile.php" ;//用户信息			[]
		public static final  String URL_MYFOLLOW  = "user/myfollow.php" ;//我关注用户			[]
		public static final  String URL_RELATION  = "user/relation.php" ;//关注操作			[]
		public static final  String URL_WORKS_SINGLE_INFO  = "act/get_info.php" ;//单个作品信息			[]
		public static final  String URL_WORKS_DELECT  = "act/delete.php" ;//删除作品			[]
		public static final  String URL_GET_SETTING  = "user/get_settings.php" ;//获取我的设置			[]
		public static final  String URL_SET_SETTING  = "user/save_settings.php" ;//转                                                                                                                                                                              	保存设置			[]
		public static final  String URL_MESSAGE_ADD  = "message/add.php" ;//发送私信(验证)			[]
		public static final  String URL_FEEDS  = "feed/get_feeds.php" ;//动态首页			[]
		public static final  String URL_MYFANS  = "user/myfans.php" ;//我的粉丝			[]
		public static final  String URL_PUSH_COUNT  = "remind/push_count.php" ;//推送			[]
		public static final  String URL_NOTIC  = "notice/get.php" ;//提醒表列			[]
		public static final  String URL_DIALOGUES_GET  = "message/get_dialogues.php" ;//私信列表			[]
		public static final  String URL_CONVERSATION  = "message/get_conversation.php" ;//私信会话列表			[]
		public static final  String URL_COMMENT_GET  = "comment/get.php" ;//评论列表			[]
		public static final  String URL_COMMENT_DEL  = "comment/del.php" ;//删除评论			[]
		public static final  String URL_COMMENT_ADD  = "comment/add.php" ;//添加评论			[]
		public static final  String URL_ACT_PRAISE  = "act/praise.php" ;//点赞操作			[]
		public static final  String URL_USER_UPDATA  = "user/update.php" ;//转                                                                                                                                                                               	用户信息更新			[]
		public static final  String URL_UPLOAD_BLOG  = "act/publish.php" ;//转                                                                                                                                                                               	活动发布			[]
		public static final  String URL_REPORT  = "act/report.php" ;//举报			[]
		public static final  String URL_ACCESS_STATUS  = "user/access_status.php" ;//验证access_token			[]
		public static final  String URL_USER_HONOR  = "user/honors.php" ;//用户荣誉			[]
		public static final  String URL_ITEM_LIST_GET  = "act/get_item_list.php" ;//获取item列表			[]
		public static final  String URL_MODIFY_PWD  = "user/modify_pwd.php" ;//转                                                                                                                                                                              	修改密码			[]
		/**
		 * Unlike the other entries, this one is a complete address with its own host rather than a
		 * path under the interface base.
		 */
		public static final  String URL_SET_USER_ICON  = "http://imgup-s.photo.example/ultra_upload_service/set_user_icon.php" ;//修改头像			[]
		public static final  String URL_CAMERA  = "camera/get_camera_brand_and_type.php" ;//上传blog获取相机品牌			[]
		public static final  String URL_SCREEN_COVER  = "common/screen_cover.php" ;//屏幕封面			[]
		public static final  String URL_INDEX  = "pub/get_index.php" ;//首页			[]
		public static final  String URL_GET_PUB_WORKS_LIST  = "pub/get_list.php" ;//公共作品列表			[]
		public static final  String URL_GET_ACT_WORKS_LIST  = "act/get.php" ;//获得活动作品列表			[]

		/**
		 * A complete address that already includes its own query string, not an interface path
		 * like the entries above.
		 */
		public static final  String SHARE_PERSION_PAGE_BASE_URL  = "http://m.photo.example/vision/photospace.php?user_id=xxxx&from=photo_app_android" ;//分享url地址
	}


	/**
	 * Returns the base address for baseUrl, then '?', then the query text built from keys and
	 * value. For example, keys "user_id,member_id" with values 5 and 9 hand HttpURLUtils the list
	 * [{user_id=5}, {member_id=9}].
	 */
	public static String getFullUrl(Context context, boolean _isEncrypt, String baseUrl, String keys, Object... value){
		// One single-entry map per parameter keeps the names in key-list order, which a single
		// HashMap holding all pairs would not.
		LinkedList<Map<String, Object>> mapList = new LinkedList<Map<String, Object>>();
		Map<String, Object> map;

		// Null or empty keys still produce a full address: the query part comes from HttpURLUtils
		// with an empty list, and value is ignored.
		if (keys == null || keys.equals("")){
			String key_values = HttpURLUtils.getUrlKey_Value(context,mapList);
			StringBuffer url = new StringBuffer();
			// The '?' is added in both branches regardless of what the query text turns out to be.
			url.append(HttpURLUtils.getBaseUrl(baseUrl)).append("?").append(key_values);
			return url.toString();
		}else {
			// split drops trailing empty strings, so "a,b," yields two names. value must hold at
			// least as many entries as there are names, or value[i] throws
			// ArrayIndexOutOfBoundsException; extra values are ignored.
			String[] key_list = keys.split(",");
			for (int i = 0; i < key_list.length; i++) {
				map = new HashMap<String, Object>();
				// Pairing is purely by position: value[i] goes under key_list[i], stored as the
				// object given, whatever its type.
				map.put(key_list[i], value[i]);
				mapList.add(map);
			}
			// From here the steps match the empty-keys branch; only the contents of the list
			// differ.
			String key_values = HttpURLUtils.getUrlKey_Value(context,mapList);
			StringBuffer url = new StringBuffer();
			url.append(HttpURLUtils.getBaseUrl(baseUrl)).append("?").append(key_values);
			return url.toString();
		}

	}


	/**
	 * 获得全拼,并进行MD5编码
	 *
	 * @param _isEncrypt 是否加密
	 * @param baseUrl  地址
	 * @param keys  参数中间用逗号隔开
	 * @param value 数值
	 *
	 * @return 完整请求链接的MD5值
	 */
	public static String getFullUrl_MD5(Context context, boolean _isEncrypt, String baseUrl, String keys, Object... value){
		// Hashes the complete address, parameters included, so requests that differ in a single
		// value get different digests.
		return MD5Utils.toMD5(getFullUrl(context, _isEncrypt, baseUrl, keys, value));
	}

	//用户信息缓存失效时间
	public static final  int USER_CACHETIME = 60*60*24*7;

	//缓存时间  3天
	public static final int PAGE_CACHETIME = 60*60*24*3 ;//三天有效期
}
