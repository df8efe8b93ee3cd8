package cn.garmevio.photo.base.config;

/**
 * 配置文件名称
 */

public class ConfigFileName {

    /**
     * 配置文件 SD尺寸类型 ConfigFileFactory.WHICH_CAMERA
     */
    public static final String SD_CAMERA_FILENAME = "camera_v3";

    /**
     * 配置文件 SD族类型 ConfigFileFactory.WHICH_ALL
     */
    public static final String SD_ALL_GENUS_FILENAME = "all_genus_v3";

    /**
     * 配置文件 SD发布分类类型 ConfigFileFactory.WHICH_SEND_SORT
     */
    public static final String SD_SEND_SORT_FILENAME = "send_sort_v3";

    /**
     * 配置文件 SD市级类型 ConfigFileFactory.WHICH_CITY_LIST
     */
    public static final String SD_CITY_LIST = "city_list_v1";

    /**
     * 配置文件 SD作品相应 品牌 ConfigFileFactory.WHICH_RANK_CATEGORY
     */
    public static final String SD_RANK_CATEGORY = "rank_category_v3";


    /**
     * 配置文件 assets尺寸类型 ConfigFileFactory.WHICH_CAMERA
     */
    public static final String ASSETS_CAMERA_FILENAME = "camera.json";

    /**
     * 配置文件 assets族类型 ConfigFileFactory.WHICH_ALL
     */
    public static final String ASSETS_ALL_GENUS_FILENAME = "all_genus.json";

    /**
     * 配置文件 assets发布分类类型 ConfigFileFactory.WHICH_SEND_SORT
     */
    public static final String ASSETS_SEND_SORT_FILENAME = "blog_sort.json";

    /**
     * 配置文件 assets市级类型 ConfigFileFactory.WHICH_CITY_LIST
     */
    public static final String ASSETS_CITY_LIST = "province_city.json";

    /**
     * 配置文件 assets作品相应 品牌 ConfigFileFactory.WHICH_RANK_CATEGORY
     */
    public static final String ASSETS_RANK_CATEGORY = "rank_category.json";


    /**
     * 是否是标准版
     * {@link cn.garmevio.photo.base.config.sp.AppStandModelConfig}
     */
    public static final String IS_STAND_MODEL = "is_stand_model";

    /**
     * 用户的身份
     * {@link cn.garmevio.photo.base.config.sp.UserIndentifyConfig}
     */
    public static final String USER_INDENTIFY = "user_indentify";

    /**
     * 是否需要弹出提示界面{@link cn.garmevio.photo.base.config.sp.PrivateDialogConfig}
     */
    public static final String PRIVATE_DIALOG = "private_dialog";
    /**
     * 是否是第一次发布作品.
     */
    public static final String SEND_FIRST_BLOG = "send_first_blog_v1";

    /**
     * 是否打开系统推送
     */
    public static final String OPEN_SYSTEM_PUSH = "open_system_push_v1";
    /**
     * 设置账户号码
     */
    public static final String SET_ACCOUNT_NUMBER = "set_account_number_v1";

    /**
     * 是否显示引导页{@link cn.garmevio.photo.base.config.sp.ShowGuideConfig}
     */
    public static final String GUIDE = "show_guide";

    /**
     * 用户兴趣配置
     */
    public static final String USER_INTERESTED = "user_interested_v1";

    /**
     * 用户ip
     */
    public static final String USER_IP = "user_ip_v1";

    /**
     * 作品发布时上一次选择的分类{@link cn.garmevio.photo.base.config.sp.CategoryHistoryConfig}
     */
    public static final String CATEGORY_HISTORY = "category_history";

    /**
     * 作品发布时上一次使用的自定义标签
     */
    public static final String CUSTOM_TAG_LIST = "custom_tag_list";

    /**
     * 退出登陆后保存登录账号
     */
    public static final String LOCAL_LOGIN_INFO = "local_login_info";

    /**
     * 保存域名和IP对应信息
     */
    public static final String DOMAIN_TO_IP = "domain_to_ip_v3";

    /**
     * 保存激活标签
     */
    public static final String ACTIVE_TAG = "active_tag_v3";

    /**
     * 保存图片上传的压缩质量
     */
    public static final String IMG_QUALITY = "img_quality";

    /** {@link cn.garmevio.photo.base.config.sp.ApiConfig} **/
    public static final String API_CONFIG = "api_config";

    /** 应用更新提醒 **/
    public static final String APP_UPDATE_REMIND = "app_update_remind_v1";
}
