/*
 * Wraps greenDAO access for works tasks and their images in a process-wide singleton. Tasks and
 * images are linked by a shared cid. Deleting a task by cid also removes every image row with that
 * cid, and both clearDB variants delete the matching tasks and then delete images by cid. The
 * queries treat task state 0 as a draft, 1–3 as still to upload and 4 as published. Writes go
 * through DAO save, which inserts rows without a key and updates those with one, so the same
 * methods serve both the first save and later updates.
 */
package cn.garmevio.photo.ui.send.db;

import android.content.Context;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.data.db.table.WorksImageTable;
import cn.garmevio.photo.data.db.table.WorksTaskTable;
import cn.garmevio.photo.greendao.gen.WorksImageTableDao;
import cn.garmevio.photo.greendao.gen.WorksTaskTableDao;

import java.util.ArrayList;
import java.util.List;

public class WorksDBManager {
    /**
     * volatile, so a thread that sees a non-null reference in the unlocked check in getInstance
     * also sees a fully constructed manager.
     */
    private static volatile WorksDBManager mManager;

    private WorksImageTableDao mWorksImageTableDao;
    private WorksTaskTableDao mWorksTaskTableDao;

    /**
     * Both DAOs are read from the application's DaoSession once and kept for the singleton's
     * lifetime, so that session must exist before the first getInstance call.
     */
    private WorksDBManager() {
        mWorksImageTableDao = MyApplication.getInstances().getDaoSession().getWorksImageTableDao();
        mWorksTaskTableDao = MyApplication.getInstances().getDaoSession().getWorksTaskTableDao();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building one.
     */
    public static WorksDBManager getInstance() {
        if (mManager == null) {
            synchronized (WorksDBManager.class) {
                if (mManager == null) {
                    mManager = new WorksDBManager();
                }
            }
        }
        return mManager;
    }


    /**
     * 服务器返回cid-->insert
     * 作品任务更新-->update
     */
    public boolean saveOrUpdateWorksTask(WorksTaskTable task) {
        // save inserts when the entity's key is null and updates otherwise; the method returns
        // true on every path that completes.
        mWorksTaskTableDao.save(task);
        return true;
    }

    /**
     * 服务器返回cid-->insert
     * 作品图片更新-->update
     */
    public boolean saveOrUpdateWorksImage(String cid, WorksImageTable image) {
        mWorksImageTableDao.save(image);
        return true;
    }

    /**
     * 根据user_id获取状态为1、2、3的作品任务
     */
    public List<WorksTaskTable> getTaskWillUploadFromDB(String user_id) {
        // greenDAO ANDs the where clause with the whereOr group, giving user_id = ? AND (state = 1
        // OR state = 2 OR state = 3).
        List<WorksTaskTable> list = mWorksTaskTableDao.queryBuilder().where(WorksTaskTableDao.Properties.User_id.eq(user_id)).whereOr(WorksTaskTableDao.Properties.State.eq(1), WorksTaskTableDao.Properties.State.eq(2),
                WorksTaskTableDao.Properties.State.eq(3)).build().list();
        return list;
    }

    /**
     * 根据cid、local_path获取某张图片
     */
    public WorksImageTable getImageFromDB(String cid, String localPath) {
        // unique returns null when no row matches and throws if more than one row has this cid and
        // local path, so that pair must identify at most one image.
        return mWorksImageTableDao.queryBuilder().where(WorksImageTableDao.Properties.Image_local_path.eq(localPath), WorksImageTableDao.Properties.Cid.eq(cid)).build().unique();
    }

    /**
     * 根据cid获取未上传的图片
     */
    public ArrayList<WorksImageTable> getImagesFromDB(String cid) {
        // An image counts as not uploaded only when its state is 0 and it has no item URL yet; a
        // state-0 row that already has an item URL is excluded.
        ArrayList<WorksImageTable> list = (ArrayList) mWorksImageTableDao.queryBuilder().where(WorksImageTableDao.Properties.Cid.eq(cid), WorksImageTableDao.Properties.Image_state.eq(0),
                WorksImageTableDao.Properties.Image_item_url.isNull()).build().list();
        return list;
    }

    /**
     * 根据cid获取上传图片
     */
    public List<WorksImageTable> getUploadImages(String cid) {
        // Unlike getImagesFromDB, this returns every image of the cid regardless of upload state.
        return mWorksImageTableDao.queryBuilder().where(WorksImageTableDao.Properties.Cid.eq(cid))
                .build()
                .list();
    }

    /**
     * 更新上传图片状态
     */
    public boolean updateUploadImageState(String cid, String image_local_path,
                                          WorksImageTable worksImageTable) {
        mWorksImageTableDao.save(worksImageTable);
        return true;
    }

    /**
     * 删除作品任务(含对应的图片)
     */
    public void deleteTask(String cid) {
        // unique throws if several tasks share the cid. When no task exists, images are still
        // deleted, so image rows left for that cid are cleared too.
        WorksTaskTable task = mWorksTaskTableDao.queryBuilder().where(WorksTaskTableDao.Properties.Cid.eq(cid)).build().unique();
        if (task != null) {
            mWorksTaskTableDao.delete(task);
        }
        deleteWorksImage(cid);
    }


    /**
     * 根据cid删除对应的作品图片数据
     */
    public boolean deleteWorksImage(String cid) {
        // deleteInTx removes all matched rows in one transaction; with no matches it deletes
        // nothing and the method still returns true.
        List<WorksImageTable> list = mWorksImageTableDao.queryBuilder().where(WorksImageTableDao.Properties.Cid.eq(cid)).build().list();
        mWorksImageTableDao.deleteInTx(list);
        return true;
    }

    /**
     * 根据userId和cid删除作品任务及其图片
     */
    public void clearDB(Context context, String userId, String cid) {
        // Tasks are matched on both user and cid but images only on cid, so the cid's images go
        // even when no task of this user matched.
        List<WorksTaskTable> taskTables = mWorksTaskTableDao.queryBuilder().where(WorksTaskTableDao.Properties.User_id.eq(userId),
                WorksTaskTableDao.Properties.Cid.eq(cid)).build().list();
        mWorksTaskTableDao.deleteInTx(taskTables);
        List<WorksImageTable> list = mWorksImageTableDao.queryBuilder().where(WorksImageTableDao.Properties.Cid.eq(cid)).build().list();
        mWorksImageTableDao.deleteInTx(list);
    }

    /**
     * 根据userId和works_type删除作品任务，并删除第一个任务的图片
     */
    public void clearDB(Context context, String userId, int works_type) {
        // Tasks are deleted before the emptiness check. For example, two matching tasks with cids
        // a and b both get deleted, but only a's images are removed.
        List<WorksTaskTable> taskList = mWorksTaskTableDao.queryBuilder().where(WorksTaskTableDao.Properties.User_id.eq(userId),
                WorksTaskTableDao.Properties.Works_type.eq(works_type)).build().list();
        mWorksTaskTableDao.deleteInTx(taskList);
        if (taskList.isEmpty()) {
            return;
        }
        List<WorksImageTable> list = mWorksImageTableDao.queryBuilder().where(WorksImageTableDao.Properties.Cid.eq(taskList.get(0).getCid())).build().list();
        mWorksImageTableDao.deleteInTx(list);
    }

    //获取发布成功的所有任务
    public List<WorksTaskTable> getSuccessTasks(String userId) {
        // State 4 marks a published task; both conditions are ANDed.
        return mWorksTaskTableDao.queryBuilder()
                .where(WorksTaskTableDao.Properties.State.eq(4), WorksTaskTableDao.Properties.User_id.eq(userId))
                .build()
                .list();
    }

    /**
     * 是否有blog草稿未发布
     */
    public boolean hasBlogTaskToEdit(String userId) {
        //works_type=1, state=0
        WorksTaskTable table = getDraftTaskFromDB(userId, 1);
        // getDraftTaskFromDB throws rather than returning if more than one state-0 task of this
        // type exists for the user.
        return table != null;
    }

    /**
     * 是否有富文本草稿未发布
     */
    public boolean hasRichTaskToEdit(String userId) {
        //works_type=2, state=0
        WorksTaskTable table = getDraftTaskFromDB(userId, 2);
        return table != null;
    }

    /**
     * 根据user_id&works_type&state=0 获取草稿
     */
    public WorksTaskTable getDraftTaskFromDB(String user_id, int worksType) {
        // unique yields null when the user has no draft of this type, which hasBlogTaskToEdit and
        // hasRichTaskToEdit turn into false.
        return mWorksTaskTableDao.queryBuilder()
                .where(WorksTaskTableDao.Properties.User_id.eq(user_id), WorksTaskTableDao.Properties.Works_type.eq(worksType),
                        WorksTaskTableDao.Properties.State.eq(0))
                .build()
                .unique();
    }

    /**
     * 图片的授权字段是否都不为空
     */
    public boolean hasImgAuth(WorksImageTable worksImageTable) {
        // TextUtils.isEmpty treats null and "" alike, so each text field needs at least one
        // character, and the media id must be non-zero, for the image to count as authorized.
        return !TextUtils.isEmpty(worksImageTable.getAuth_sign())
                && !TextUtils.isEmpty(worksImageTable.getAuth_time())
                && !TextUtils.isEmpty(worksImageTable.getAuth_filename())
                && !TextUtils.isEmpty(worksImageTable.getAuth_userid())
                && !TextUtils.isEmpty(worksImageTable.getFile_url())
                && !TextUtils.isEmpty(worksImageTable.getUpload_url())
                && worksImageTable.getMedia_id().intValue() != 0;
    }

}
