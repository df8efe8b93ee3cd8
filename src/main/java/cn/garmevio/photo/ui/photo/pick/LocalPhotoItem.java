/*
 * Serializable model for one photo in the pick grid. It holds the local file path and thumbnail
 * path, a network id and path, selection and cover flags, title, file name, size and grid
 * position. Equality and hashing use only image_local_path, so two items with the same path are
 * equal whatever their other fields hold. Natural ordering sorts by image_position in descending
 * order and ignores the path, so it does not match equals. image_net_id starts at -1 until a
 * network id is set.
 */
package cn.garmevio.photo.ui.photo.pick;

import java.io.Serializable;

/**
 * 本地图片实体类
 */
public class LocalPhotoItem implements Serializable,Comparable<LocalPhotoItem> {
    /**
     * A fixed serial version keeps serialized items readable across builds of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 本地图片路径
     */
    private String image_local_path;

    /**
     * 本地图片缩略图路径
     */
    private String image_thumb_path;
    /**
     * 本地图片ID
     */
    private long image_local_id;

    /**
     * 网络图片路径
     */
    private String image_net_path;

    /**
     * 网络图片ID
     */
    private int image_net_id = -1;

    /**
     * 显示位置
     */
    private int image_position;

    /**
     * 描述信息
     */
    private String image_title;

    /**
     * 图片是否被选中
     */
    private boolean image_item_isSel;

    /**
     * 图片是否被设置为封面
     */
    private boolean image_cover;

    /**
     * 文件名
     */
    private String image_filename;

    /**
     * 图的宽度
     */
    private int image_width;

    /**
     * 图的高度
     */
    private int image_height;

    // 按显示位置倒序排列
    @Override
    public int compareTo(LocalPhotoItem localPhotoItem) {
        // Descending order by position: positions 3 and 1 give -1, so the item at 3 sorts first.
        // Equal positions compare as 0, even for different paths.
        if(this.image_position > localPhotoItem.image_position){
            return -1;
        } else if(this.image_position < localPhotoItem.image_position){
            return 1;
        }
        return 0;
    }

    public String getImage_thumb_path() {
        return image_thumb_path;
    }

    public void setImage_thumb_path(String image_thumb_path) {
        this.image_thumb_path = image_thumb_path;
    }

    @Override
    public int hashCode() {
        // Only the path feeds the hash, which matches equals. A null path hashes to 31 * 1 + 0 =
        // 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((image_local_path == null) ? 0 : image_local_path.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match is required, so a subclass instance is never equal to this class.
        if (getClass() != obj.getClass())
            return false;
        LocalPhotoItem other = (LocalPhotoItem) obj;
        // Two items with null paths count as equal.
        if (image_local_path == null) {
            if (other.image_local_path != null)
                return false;
        } else if (!image_local_path.equals(other.image_local_path))
            return false;
        return true;
    }

    /**
     * 图片是否被选中
     */
    public boolean isImage_item_isSel() {
        return image_item_isSel;
    }

    /**
     * 设置图片是否被选中为true 否则设置未false
     */
    public void setImage_item_isSel(boolean image_item_isSel) {
        this.image_item_isSel = image_item_isSel;
    }

    /**
     * 获取图片地址路径
     */
    public String getImage_local_path() {
        return image_local_path;
    }

    /**
     * 设置本地图片路径
     */
    public void setImage_local_path(String image_local_path) {
        this.image_local_path = image_local_path;
    }

    public long getImage_local_id() {
        return image_local_id;
    }

    public void setImage_local_id(long image_local_id) {
        this.image_local_id = image_local_id;
    }

    /**
     * 图片是否被设置为封面
     */
    public boolean isImage_cover() {
        return image_cover;
    }

    /**
     * 设置图片是否被设置为封面
     */
    public void setImage_cover(boolean image_cover) {
        this.image_cover = image_cover;
    }

    /**
     * 获取图片展示的位置
     */
    public int getImage_position() {
        // PhotoAdapter overwrites this with the item's grid index each time the cell is bound, and
        // updateItemView uses it to find the item again.
        return image_position;
    }

    /**
     * 设置图片位置信息
     */
    public void setImage_position(int image_position) {
        this.image_position = image_position;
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

    public int getImage_net_id() {
        return image_net_id;
    }

    public void setImage_net_id(int image_net_id) {
        this.image_net_id = image_net_id;
    }

    public String getImage_net_path() {
        return image_net_path;
    }

    public void setImage_net_path(String image_net_path) {
        this.image_net_path = image_net_path;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }
}
