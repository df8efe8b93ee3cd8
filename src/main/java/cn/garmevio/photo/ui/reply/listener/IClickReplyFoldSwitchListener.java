package cn.garmevio.photo.ui.reply.listener;

import cn.garmevio.photo.data.model.reply.list.SecondReplyList;
import cn.garmevio.photo.data.model.reply.other.LoadMoreReplyBean;

import java.util.List;

/**
 * 展开/收起回复按钮的回调
 */
public interface IClickReplyFoldSwitchListener {

    /**
     * 向服务器请求下一页回复
     *
     * @param position 按钮在列表中的位置
     */
    void getTopicReply(int position, LoadMoreReplyBean item);

    /**
     * 收起或再次展开已加载的回复
     *
     * @param position 按钮在列表中的位置
     * @param list     已加载的回复
     * @param isFold   true 收起，false 展开
     */
    void getTopicReply(int position, List<SecondReplyList> list, boolean isFold);
}
