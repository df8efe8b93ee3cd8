/*
 * Mutable holder for one image attached to a work. It keeps the work's cid, the image's own cid,
 * the local path and file name, a cover flag and title, an upload state, a remote item id and URL,
 * and the auth_ signing fields. It also keeps the pixel size and the upload token and name in
 * qiNiuYunToken and qiniuFileName. There is no behaviour beyond plain accessors, so every rule
 * about these values lies in the code that reads and writes them.
 */
package cn.garmevio.photo.data.db.table;

/**
 * 作品中的发布图片
 *
 */

public class WorksImageTable {
    /**
     * 主键
     */
    private Long id;
    /**
     * 作品cid
     */
    private String cid;
    /**
     * 图片cid
     */
    private String image_cid;
    /**
     * 本地图片的路径
     */
    private String image_local_path;
    /**
     * 是否是封面
     */
    private Boolean image_cover;
    /**
     * 图片的标题
     */
    private String image_title;
    /**
     *本地图片的命名
     */
    private String image_filename;
    /**
     * 图片上传状态
     */
    private Integer image_state = 0;
    /**
     * 图片网络id
     */
    private Integer image_item_id = 0;
    /**
     * 图片网络地址
     */
    private String image_item_url;
    /**
     * auth_sign
     */
    private String auth_sign;
    /**
     * auth_time
     */
    private String auth_time;
    /**
     * auth_userid
     */
    private String auth_userid;
    /**
     * Like the three auth_ fields above, a String with no default, null until assigned.
     */
    private String auth_filename;
    /**
     * Null until the setter or the full constructor assigns it.
     */
    private String file_url;
    /**
     * Starts at 0, like image_state, image_item_id, image_width and image_height, so a new
     * instance reports 0 rather than null.
     */
    private Integer media_id = 0;
    /**
     * Null until assigned; nothing here checks its format.
     */
    private String upload_url;
    /**图片的宽度**/
    private Integer image_width = 0;
    /**
     * 图片的高度
     */
    private Integer image_height = 0;

    /**七牛云token**/
    private String qiNiuYunToken;

    /**七牛云文件名字**/
    private String qiniuFileName;


    /**
     * Leaves the five Integer fields at 0 and every other field null, including id and
     * image_cover.
     */
    public WorksImageTable() {
    }

    /**
     * Copies each argument into the field of the same name, in declaration order and with no
     * checks. A null Integer argument replaces the 0 default with null. Because many neighbouring
     * parameters are Strings, two swapped arguments still compile.
     */
    public WorksImageTable(Long id, String cid, String image_cid, String image_local_path, Boolean image_cover, String image_title, String image_filename, Integer image_state, Integer image_item_id, String image_item_url, String auth_sign, String auth_time, String auth_userid, String auth_filename, String file_url, Integer media_id, String upload_url, Integer image_width, Integer image_height, String qiNiuYunToken, String qiniuFileName) {
        this.id = id;
        this.cid = cid;
        this.image_cid = image_cid;
        this.image_local_path = image_local_path;
        this.image_cover = image_cover;
        this.image_title = image_title;
        this.image_filename = image_filename;
        this.image_state = image_state;
        this.image_item_id = image_item_id;
        this.image_item_url = image_item_url;
        this.auth_sign = auth_sign;
        this.auth_time = auth_time;
        this.auth_userid = auth_userid;
        this.auth_filename = auth_filename;
        this.file_url = file_url;
        this.media_id = media_id;
        this.upload_url = upload_url;
        this.image_width = image_width;
        this.image_height = image_height;
        this.qiNiuYunToken = qiNiuYunToken;
        this.qiniuFileName = qiniuFileName;
    }

    /**
     * Null until set, as in an instance made with the no-arg constructor.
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

    public String getImage_cid() {
        return image_cid;
    }

    public void setImage_cid(String image_cid) {
        this.image_cid = image_cid;
    }

    public String getImage_local_path() {
        return image_local_path;
    }

    public void setImage_local_path(String image_local_path) {
        this.image_local_path = image_local_path;
    }

    /**
     * Can return null, since image_cover has no default; unboxing null in a boolean test throws
     * NullPointerException.
     */
    public Boolean getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(Boolean image_cover) {
        this.image_cover = image_cover;
    }

    public String getImage_title() {
        return image_title;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }

    public String getImage_filename() {
        return image_filename;
    }

    public void setImage_filename(String image_filename) {
        this.image_filename = image_filename;
    }

    /**
     * Returns 0 for a new instance, and null only if null was passed in.
     */
    public Integer getImage_state() {
        return image_state;
    }

    /**
     * Accepts any value, including null; no range is enforced here.
     */
    public void setImage_state(Integer image_state) {
        this.image_state = image_state;
    }

    /**
     * Returns 0 until a setter or the full constructor supplies another value.
     */
    public Integer getImage_item_id() {
        return image_item_id;
    }

    public void setImage_item_id(Integer image_item_id) {
        this.image_item_id = image_item_id;
    }

    public String getImage_item_url() {
        return image_item_url;
    }

    public void setImage_item_url(String image_item_url) {
        this.image_item_url = image_item_url;
    }

    public String getAuth_sign() {
        return auth_sign;
    }

    public void setAuth_sign(String auth_sign) {
        this.auth_sign = auth_sign;
    }

    public String getAuth_time() {
        return auth_time;
    }

    public void setAuth_time(String auth_time) {
        this.auth_time = auth_time;
    }

    public String getAuth_userid() {
        return auth_userid;
    }

    public void setAuth_userid(String auth_userid) {
        this.auth_userid = auth_userid;
    }

    public String getAuth_filename() {
        return auth_filename;
    }

    public void setAuth_filename(String auth_filename) {
        this.auth_filename = auth_filename;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public Integer getMedia_id() {
        return media_id;
    }

    public void setMedia_id(Integer media_id) {
        this.media_id = media_id;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    /**
     * Returns 0 until set, the same default as getImage_height.
     */
    public Integer getImage_width() {
        return image_width;
    }

    public void setImage_width(Integer image_width) {
        this.image_width = image_width;
    }

    public Integer getImage_height() {
        return image_height;
    }

    public void setImage_height(Integer image_height) {
        this.image_height = image_height;
    }

    /**
     * Returned exactly as stored; nothing here checks or clears it.
     */
    public String getQiNiuYunToken() {
        return qiNiuYunToken;
    }

    public void setQiNiuYunToken(String qiNiuYunToken) {
        this.qiNiuYunToken = qiNiuYunToken;
    }

    public String getQiniuFileName() {
        return qiniuFileName;
    }

    /**
     * A plain assignment like every other setter here, and it accepts null.
     */
    public void setQiniuFileName(String qiniuFileName) {
        this.qiniuFileName = qiniuFileName;
    }
}
