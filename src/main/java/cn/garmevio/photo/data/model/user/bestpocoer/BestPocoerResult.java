package cn.garmevio.photo.data.model.user.bestpocoer;

import java.util.List;

/**
 * What is stored of one tab's list: its ids in page order, the next start, the total and whether
 * more follow. Keyed by typeId.
 */
public class BestPocoerResult {
    public String typeId;
    public List<Integer> ids;
    public int start;
    public int total;
    public boolean hasMore;

    public BestPocoerResult(String typeId, List<Integer> ids, int start, int total, boolean hasMore) {
        this.typeId = typeId;
        this.ids = ids;
        this.start = start;
        this.total = total;
        this.hasMore = hasMore;
    }
}
