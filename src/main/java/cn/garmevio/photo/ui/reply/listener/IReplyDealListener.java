package cn.garmevio.photo.ui.reply.listener;

/**
 * 评论操作回调：点赞、回复、置顶、举报、删除
 */
public interface IReplyDealListener {

    /**
     * @param position  列表位置
     * @param commentId 评论id
     * @param type      like 或 unlike
     */
    void onClickLike(int position, int commentId, String type);

    /**
     * @param position           列表位置
     * @param topicId            话题（作品）id
     * @param type               话题类型
     * @param commentId          被回复的评论id
     * @param toNickname         被回复者昵称
     * @param toUserId           被回复者id
     * @param isReplySecondLayer 是否回复第二层评论
     */
    void onClickReply(int position, String topicId, int type, int commentId, String toNickname,
                      int toUserId, boolean isReplySecondLayer);

    /**
     * @param type top 或 untop
     */
    void onClickToTop(int position, int commentId, String type);

    void onClickReport(int type, int workId, int commentId);

    void onClickDelete(int position, int commentId);
}
