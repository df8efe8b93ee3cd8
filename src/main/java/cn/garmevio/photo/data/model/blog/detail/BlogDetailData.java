/*
 * Gson target for a blog work detail: the current work, the next work's id and info, and two page
 * counters. There are no setters, so the values are fixed once parsed. All five JSON keys also
 * appear in WrapDetail.
 */
package cn.garmevio.photo.data.model.blog.detail;

import cn.garmevio.photo.data.model.blog.WorksInfo;
import com.google.gson.annotations.SerializedName;

public class BlogDetailData {
    @SerializedName("works_info")
    private WorksInfo worksInfo;
    @SerializedName("next_works")
    private BlogDetailData.NextWorks nextWorks;
    @SerializedName("next_works_info")
    private WorksInfo nextWorksInfo;
    /**
     * These are primitive ints, so a missing works_page_count or now_works_page_pointer key leaves
     * 0, which looks the same as an explicit 0.
     */
    @SerializedName("works_page_count")
    private int worksPageCount;
    @SerializedName("now_works_page_pointer")
    private int nowWorksPagePointer;

    public WorksInfo getWorksInfo() {
        return worksInfo;
    }

    public BlogDetailData.NextWorks getNextWorks() {
        return nextWorks;
    }

    public WorksInfo getNextWorksInfo() {
        return nextWorksInfo;
    }

    public int getWorksPageCount() {
        return worksPageCount;
    }

    public int getNowWorksPagePointer() {
        return nowWorksPagePointer;
    }

    /**
     * The work after this one in the list the detail was opened from; works_id 0 when there is none.
     */
    public static class NextWorks implements java.io.Serializable {
        /**
         * This is the only field; a JSON works_id too large for an int makes the Gson parse fail.
         */
        @SerializedName("works_id")
        private int works_id;

        public int getWorks_id() {
            return works_id;
        }
    }
}
