/*
 * Holds one picked camera as plain mutable fields: a nullable id, brand text, a type, numeric
 * brand_id and type_id, and camera brand and model names. Every field has a getter and setter that
 * store or return the value with no checks or conversion.
 */
package cn.garmevio.photo.data.db.table;

/**
 * A camera picked for an earlier work.
 */
public class CameraHistory {

    /**
     * Boxed Long, so it is null after the no-argument constructor.
     */
    private Long id;
    private String brand_cn;
    private String brand_en;
    private String type;
    /**
     * Primitive ints start at 0 and cannot hold null, so an unset brand_id or type_id reads as 0.
     */
    private int brand_id;
    private int type_id;
    private String camera_brand_name;
    private String camera_model_name;

    public CameraHistory() {
    }

    /**
     * Stores all eight arguments as given, in parameter order; nothing is validated.
     */
    public CameraHistory(Long id, String brand_cn, String brand_en, String type, int brand_id, int type_id, String camera_brand_name, String camera_model_name) {
        this.id = id;
        this.brand_cn = brand_cn;
        this.brand_en = brand_en;
        this.type = type;
        this.brand_id = brand_id;
        this.type_id = type_id;
        this.camera_brand_name = camera_brand_name;
        this.camera_model_name = camera_model_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBrand_cn() {
        return brand_cn;
    }

    public void setBrand_cn(String brand_cn) {
        this.brand_cn = brand_cn;
    }

    public String getBrand_en() {
        return brand_en;
    }

    public void setBrand_en(String brand_en) {
        this.brand_en = brand_en;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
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
}
