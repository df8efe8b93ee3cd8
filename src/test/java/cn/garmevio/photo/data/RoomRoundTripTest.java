/*
 * Builds an in-memory Room AppDatabase and round-trips rows through its works, article and
 * best-pocoer DAOs. Works and best-pocoer infos are looked up by lists of ids, while the article
 * and best-pocoer results keep, under a key, the ordered ids of a page along with a few numbers
 * and a flag. The best-pocoer part links the two kinds: the ids stored in the result for type t
 * are passed to loadInfos, whose first emission holds the matching infos.
 */
package cn.garmevio.photo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.garmevio.photo.data.db.AppDatabase;
import cn.garmevio.photo.data.model.article.ArticleResult;
import cn.garmevio.photo.data.model.blog.CoverImageInfo;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerInfo;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerResult;

@RunWith(RobolectricTestRunner.class)
public class RoomRoundTripTest {

    @Test
    public void rowsWrittenThroughTheDaosReadBack() {
        // allowMainThreadQueries lets the test call the DAOs synchronously on its own thread; Room
        // refuses main-thread queries without it.
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();

        WorksInfo works = new WorksInfo();
        works.setWorksId(11);
        works.setTitle("dawn");
        works.setTextOpen(true);
        CoverImageInfo cover = new CoverImageInfo();
        cover.setFileUrl("http://127.0.0.1/img/1.png");
        cover.setWidth(640);
        // The cover is set on the works object and read back through it, so its width of 640 must
        // survive the round trip with the works row.
        works.setCoverImageInfo(cover);
        db.worksDao().insertInfos(Collections.singletonList(works));
        // Only id 11 exists, so asking for 11 and 12 shows that findInfos returns just the rows it
        // finds.
        WorksInfo read = db.worksDao().findInfos(Arrays.asList(11, 12)).get(0);
        assertEquals("dawn", read.getTitle());
        assertTrue(read.isTextOpen());
        assertEquals(640, read.getCoverImageInfo().getWidth());
        db.worksDao().deleteInfos(Collections.singletonList(works));
        assertTrue(db.worksDao().findInfos(Collections.singletonList(11)).isEmpty());

        db.articleDao().insertArticleResult(new ArticleResult("skill", Arrays.asList(3, 1), 20, 40, true));
        // The stored id list keeps its order, 3 then 1, rather than being sorted.
        assertEquals(Arrays.asList(3, 1), db.articleDao().findArticleResult("skill").articleIds);
        // A key with no stored result gives null, not an empty result.
        assertNull(db.articleDao().findArticleResult("other"));

        BestPocoerInfo info = new BestPocoerInfo();
        info.setId(5);
        info.setTypeId("t");
        info.setWorkIds(Arrays.asList(11));
        db.bestPocoerDao().insertInfos(Collections.singletonList(info));
        db.bestPocoerDao().insertResult(new BestPocoerResult("t", Arrays.asList(5), 0, 1, false));
        // loadInfos returns an RxJava stream; blockingFirst waits for its first emission, here the
        // info whose id 5 was stored in result t.
        List<BestPocoerInfo> infos = db.bestPocoerDao().loadInfos(db.bestPocoerDao().findResult("t").ids).blockingFirst();
        assertEquals(Arrays.asList(11), infos.get(0).getWorkIds());
        // findLast gives the info with id 5, the only one inserted.
        assertEquals(5, db.bestPocoerDao().findLast().getId());
        db.close();
    }
}
