package cn.garmevio.photo.data.model.article;

import java.util.List;

/**
 * What is stored of one tab's list: its ids in page order, the next start, the total and whether
 * more follow. Keyed by typeId.
 */
public class ArticleResult {
    public String typeId;
    public List<Integer> articleIds;
    public int start;
    public int total;
    public boolean hasMore;

    public ArticleResult(String typeId, List<Integer> articleIds, int start, int total, boolean hasMore) {
        this.typeId = typeId;
        this.articleIds = articleIds;
        this.start = start;
        this.total = total;
        this.hasMore = hasMore;
    }
}
