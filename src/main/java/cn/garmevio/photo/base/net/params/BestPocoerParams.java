package cn.garmevio.photo.base.net.params;

/**
 * The request of a best-photographer list page: offset, page length, category and user.
 */
public class BestPocoerParams {

    public final int start;
    public final int length;
    public final String typeId;
    public final String userId;

    public BestPocoerParams(int start, int length, String typeId, String userId) {
        this.start = start;
        this.length = length;
        this.typeId = typeId;
        this.userId = userId;
    }
}
