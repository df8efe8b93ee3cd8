/*
 * Response holder for the recommended-works request: a code, a message and a page of WorksInfo,
 * read through getters only. RecommendFragment shows its page list when data is present.
 */
package cn.garmevio.photo.ui.template.bean;

import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;

/**
 * 编辑推荐作品列表（works/get_recommend_list）的应答
 */
public class RecommendBean {
    private String code;
    private String message;
    private BaseDataListData<WorksInfo> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BaseDataListData<WorksInfo> getData() {
        return data;
    }
}
