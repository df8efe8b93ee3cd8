/*
 * Mutable, Serializable record of one work and its publishing task. It holds the owner, type and
 * category, title, text and tags, music, location and coordinates, and camera details. It also
 * holds image id and path lists kept as single Strings, cover image data, work id and URL, task
 * state and post type, error code and text, share flags and clock-in data. Only constructors and
 * plain accessors exist. state starts at -1, post_type and both camera ids at 0, and both
 * coordinates at 0.0; every other field starts null.
 */
package cn.garmevio.photo.data.db.table;

import java.io.Serializable;

/**
 * Java serialization can write and read an instance whole; each field is a String, a boxed number
 * or a Boolean, all of which are Serializable.
 */
public class WorksTaskTable implements Serializable {

    /**
     * Serialized forms carry this number; if it changes, instances written under the old value
     * fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 6750764089442242634L;
    /**
     * 主键
     */
    private Long id;
    /**
     * 作品cid
     */
    private String cid;
    /**
     * 作品创建者userid
     */
    private String user_id;
    /**
     * 作品类型
     */
    private Integer works_type;
    /**
     * 类型名称
     */
    private String category_name;
    /**
     * 类型id
     */
    private Integer category_id;
    /**
     * 标题
     */
    private String title;
    /**
     * 作品的内容
     */
    private String content;
    /**
     * H5数据
     */
    private String works_blog_data;
    /**
     * 标签
     */
    private String tags;
    /**
     * 背景音乐
     */
    private String background_music;
    /**
     * 版权限制
     */
    private String copyRight;
    /**
     * X轴的定位
     */
    private Double xcoordinate=0.0;
    /**
     * Y轴的定位
     */
    private Double ycoordinate=0.0;
    /**
     * 位置
     */
    private String location_name;
    /**
     * 位置类型
     */
    private String location_type;
    /**
     *位置地址
     */
    private String location_addr;
    /**
     * 相机中文名
     */
    private String camera_brand_cn;
    /**
     * 相机英文名
     */
    private String camera_brand_en;
    /**
     * 相机类型
     */
    private String camera_type;
    /**
     * 相机品牌id
     */
    private Integer camera_brand_id = 0;
    /**
     * type_id
     */
    private Integer camera_type_id = 0;
    /**
     * 相机品牌名字
     */
    private String camera_brand_name;
    /**
     * 相机的型号名称
     */
    private String camera_model_name;
    /**
     * 图片id数组
     */
    private String image_id_arr;
    /**
     * 图片本地路径数组
     */
    private String image_local_path_arr;
    /**
     * 作品封面url
     */
    private String cover_img_url;
    /**
     * 作品封图片id
     */
    private Integer cover_img_id;
    /**
     * 作品封图片的网络地址
     */
    private String cover_img_file_url;
    /**
     * 作品封图片的本地地址
     */
    private String cover_img_path;
    /**
     * 封面图的保存剪切图的地址
     */
    private String cover_thumb_path;
    /**
     * 作品id
     */
    private Integer works_id;
    /**
     * 作品的访问路径
     */
    private String works_url;
    /**
     * 任务状态，默认 -1
     */
    private Integer state = -1;
    /**
     * 发布的接口类型
     */
    private Integer post_type = 0;
    /**
     * 错误码
     */
    private Integer err_code;
    /**
     * 错误描述
     */
    private String err_desc;
    /**是否分享到qzone**/
    private Boolean isSharedQzone;
    /**是否分享到sina**/
    private Boolean isSharedSina;
    /**是否分享到微信**/
    private Boolean isSharedWechat;

    /**当前的作品的连续打卡天数**/
    private Integer worksClockDays;

    /**是否是当天打卡的第一个作品**/
    private Boolean isDailyFirstWorks;

    /**
     * Keeps the field defaults: state -1, post_type 0, camera_brand_id and camera_type_id 0, and
     * xcoordinate and ycoordinate 0.0; every other field, id included, stays null.
     */
    public WorksTaskTable() {
    }

    /**
     * Takes one argument per field, in declaration order, and assigns each without checks, so any
     * default can be replaced, even by null. With so many neighbouring String and Integer
     * parameters, swapping two of them, such as title and content, still compiles.
     */
    public WorksTaskTable(Long id, String cid, String user_id, Integer works_type, String category_name, Integer category_id, String title, String content, String works_blog_data, String tags, String background_music, String copyRight, Double xcoordinate, Double ycoordinate, String location_name, String location_type, String location_addr, String camera_brand_cn, String camera_brand_en, String camera_type, Integer camera_brand_id, Integer camera_type_id, String camera_brand_name, String camera_model_name, String image_id_arr, String image_local_path_arr, String cover_img_url, Integer cover_img_id, String cover_img_file_url, String cover_img_path, String cover_thumb_path, Integer works_id, String works_url, Integer state, Integer post_type, Integer err_code, String err_desc, Boolean isSharedQzone, Boolean isSharedSina, Boolean isSharedWechat, Integer worksClockDays, Boolean isDailyFirstWorks) {
        this.id = id;
        this.cid = cid;
        this.user_id = user_id;
        this.works_type = works_type;
        this.category_name = category_name;
        this.category_id = category_id;
        this.title = title;
        this.content = content;
        this.works_blog_data = works_blog_data;
        this.tags = tags;
        this.background_music = background_music;
        this.copyRight = copyRight;
        // A null argument here replaces the 0.0 default, and getXcoordinate then returns null.
        this.xcoordinate = xcoordinate;
        this.ycoordinate = ycoordinate;
        this.location_name = location_name;
        this.location_type = location_type;
        this.location_addr = location_addr;
        this.camera_brand_cn = camera_brand_cn;
        this.camera_brand_en = camera_brand_en;
        this.camera_type = camera_type;
        this.camera_brand_id = camera_brand_id;
        this.camera_type_id = camera_type_id;
        this.camera_brand_name = camera_brand_name;
        this.camera_model_name = camera_model_name;
        this.image_id_arr = image_id_arr;
        this.image_local_path_arr = image_local_path_arr;
        this.cover_img_url = cover_img_url;
        this.cover_img_id = cover_img_id;
        this.cover_img_file_url = cover_img_file_url;
        this.cover_img_path = cover_img_path;
        this.cover_thumb_path = cover_thumb_path;
        this.works_id = works_id;
        this.works_url = works_url;
        // Passing null drops the -1 default, and getState then returns null.
        this.state = state;
        this.post_type = post_type;
        this.err_code = err_code;
        this.err_desc = err_desc;
        this.isSharedQzone = isSharedQzone;
        this.isSharedSina = isSharedSina;
        this.isSharedWechat = isSharedWechat;
        this.worksClockDays = worksClockDays;
        this.isDailyFirstWorks = isDailyFirstWorks;
    }

    /**
     * Null until set.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Null until set; unlike post_type, this field has no default.
     */
    public Integer getWorks_type() {
        return works_type;
    }

    public void setWorks_type(Integer works_type) {
        this.works_type = works_type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWorks_blog_data() {
        return works_blog_data;
    }

    public void setWorks_blog_data(String works_blog_data) {
        this.works_blog_data = works_blog_data;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getBackground_music() {
        return background_music;
    }

    public void setBackground_music(String background_music) {
        this.background_music = background_music;
    }

    public String getCopyRight() {
        return copyRight;
    }

    public void setCopyRight(String copyRight) {
        this.copyRight = copyRight;
    }

    /**
     * Returns 0.0 for a new instance and null only when null was stored; unboxing null throws
     * NullPointerException.
     */
    public Double getXcoordinate() {
        return xcoordinate;
    }

    public void setXcoordinate(Double xcoordinate) {
        this.xcoordinate = xcoordinate;
    }

    public Double getYcoordinate() {
        return ycoordinate;
    }

    public void setYcoordinate(Double ycoordinate) {
        this.ycoordinate = ycoordinate;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getLocation_type() {
        return location_type;
    }

    public void setLocation_type(String location_type) {
        this.location_type = location_type;
    }

    public String getLocation_addr() {
        return location_addr;
    }

    public void setLocation_addr(String location_addr) {
        this.location_addr = location_addr;
    }

    public String getCamera_brand_cn() {
        return camera_brand_cn;
    }

    public void setCamera_brand_cn(String camera_brand_cn) {
        this.camera_brand_cn = camera_brand_cn;
    }

    public String getCamera_brand_en() {
        return camera_brand_en;
    }

    public void setCamera_brand_en(String camera_brand_en) {
        this.camera_brand_en = camera_brand_en;
    }

    public String getCamera_type() {
        return camera_type;
    }

    public void setCamera_type(String camera_type) {
        this.camera_type = camera_type;
    }

    /**
     * Returns 0 by default, as getCamera_type_id does.
     */
    public Integer getCamera_brand_id() {
        return camera_brand_id;
    }

    public void setCamera_brand_id(Integer camera_brand_id) {
        this.camera_brand_id = camera_brand_id;
    }

    public Integer getCamera_type_id() {
        return camera_type_id;
    }

    public void setCamera_type_id(Integer camera_type_id) {
        this.camera_type_id = camera_type_id;
    }

    public String getCamera_brand_name() {
        return camera_brand_name;
    }

    public void setCamera_brand_name(String camera_brand_name) {
        this.camera_brand_name = camera_brand_name;
    }

    public String getCamera_model_name() {
        return camera_model_name;
    }

    public void setCamera_model_name(String camera_model_name) {
        this.camera_model_name = camera_model_name;
    }

    /**
     * Returns the whole list as one String, exactly as stored.
     */
    public String getImage_id_arr() {
        return image_id_arr;
    }

    public void setImage_id_arr(String image_id_arr) {
        this.image_id_arr = image_id_arr;
    }

    /**
     * Like getImage_id_arr, this returns the whole list as one stored String.
     */
    public String getImage_local_path_arr() {
        return image_local_path_arr;
    }

    public void setImage_local_path_arr(String image_local_path_arr) {
        this.image_local_path_arr = image_local_path_arr;
    }

    public String getCover_img_url() {
        return cover_img_url;
    }

    public void setCover_img_url(String cover_img_url) {
        this.cover_img_url = cover_img_url;
    }

    /**
     * Unlike camera_brand_id, this field has no default and is null until set.
     */
    public Integer getCover_img_id() {
        return cover_img_id;
    }

    public void setCover_img_id(Integer cover_img_id) {
        this.cover_img_id = cover_img_id;
    }

    public String getCover_img_file_url() {
        return cover_img_file_url;
    }

    public void setCover_img_file_url(String cover_img_file_url) {
        this.cover_img_file_url = cover_img_file_url;
    }

    public String getCover_img_path() {
        return cover_img_path;
    }

    public void setCover_img_path(String cover_img_path) {
        this.cover_img_path = cover_img_path;
    }

    public String getCover_thumb_path() {
        return cover_thumb_path;
    }

    public void setCover_thumb_path(String cover_thumb_path) {
        this.cover_thumb_path = cover_thumb_path;
    }

    public Integer getWorks_id() {
        return works_id;
    }

    public void setWorks_id(Integer works_id) {
        this.works_id = works_id;
    }

    public String getWorks_url() {
        return works_url;
    }

    public void setWorks_url(String works_url) {
        this.works_url = works_url;
    }

    /**
     * Returns -1 for a new instance; setState checks nothing, so any Integer, including null, can
     * replace that.
     */
    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Returns 0 for a new instance.
     */
    public Integer getPost_type() {
        return post_type;
    }

    public void setPost_type(Integer post_type) {
        this.post_type = post_type;
    }

    /**
     * err_code and err_desc are set separately; changing one leaves the other as it was.
     */
    public Integer getErr_code() {
        return err_code;
    }

    public void setErr_code(Integer err_code) {
        this.err_code = err_code;
    }

    public String getErr_desc() {
        return err_desc;
    }

    public void setErr_desc(String err_desc) {
        this.err_desc = err_desc;
    }

    /**
     * Null until set, since there is no default; unboxing null in a boolean test throws
     * NullPointerException.
     */
    public Boolean getIsSharedQzone() {
        return isSharedQzone;
    }

    public void setIsSharedQzone(Boolean isSharedQzone) {
        this.isSharedQzone = isSharedQzone;
    }

    public Boolean getIsSharedSina() {
        return isSharedSina;
    }

    public void setIsSharedSina(Boolean isSharedSina) {
        this.isSharedSina = isSharedSina;
    }

    public Boolean getIsSharedWechat() {
        return isSharedWechat;
    }

    public void setIsSharedWechat(Boolean isSharedWechat) {
        this.isSharedWechat = isSharedWechat;
    }

    /**
     * Null until set; there is no default count.
     */
    public Integer getWorksClockDays() {
        return worksClockDays;
    }

    public void setWorksClockDays(Integer worksClockDays) {
        this.worksClockDays = worksClockDays;
    }

    /**
     * Null until set, like the three share flags.
     */
    public Boolean getIsDailyFirstWorks() {
        return isDailyFirstWorks;
    }

    /**
     * Accepts null, as every setter in this class does.
     */
    public void setIsDailyFirstWorks(Boolean isDailyFirstWorks) {
        this.isDailyFirstWorks = isDailyFirstWorks;
    }
}
