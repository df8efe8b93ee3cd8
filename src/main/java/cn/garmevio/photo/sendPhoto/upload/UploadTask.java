/*
 * Posts a message with images in one background run. It first scales each image to maxWidth and
 * saves it as a JPEG in the temporary upload folder. It then uploads all images concurrently as
 * UploadImage callables on a five-thread pool and joins the returned image ids into one string.
 * Only when every image succeeds does it submit an UploadBlog carrying that string and the text,
 * location and mention fields. Start, failure with an UploadErr, or success with the returned blog
 * id is reported to the observer on the thread running run().
 */
package cn.garmevio.photo.sendPhoto.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.garmevio.photo.utils.ImageUtils;
import cn.garmevio.photo.utils.PathUtils;
import cn.garmevio.photo.utils.QLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UploadTask implements Runnable {
    public final static String TAG = "UploadTask";
    
    /**
     * Filled by the UploadImage and UploadBlog callables; run() treats returnCode 0 as success.
     */
    public static class UploadReturn {
        public int returnCode;
        public String imageId;
        public String blogId;
        public String cid;
    }
    
    /**
     * Reasons passed to uploadTaskFail, one per stage that can stop the upload.
     */
    public enum UploadErr {
        UploadErrNone,
        UploadImageFail,
        UploadBlogFail,
        UploadErrScaleImage
    }
    
    
    /**
     * Largest width passed to the image scaler; setMaxWidth has effect only if called before
     * run().
     */
    private int maxWidth = 990;
    
    private Context context;
    private String cid;
    private UploadTaskObserver observer;
    private Handler handler = new Handler();
    private ArrayList<String> imgNameArr;
    private ExecutorService executorService;
    private String text;
    private String uid;
    private String mmk;
    private String atNames;
    private String atUids;
    private String xcoordiate;
    private String ycoordiate;
    
    public class DealImageException extends Exception {
        public DealImageException(String message) {
            super(message);
        }
    }
    
    public interface UploadTaskObserver {
        void uploadTaskStart(String cid);
        void uploadTaskSuccess(String cid, HashMap<String, Object> info);
        void uploadTaskFail(String cid, UploadErr errCode);
    }
    
    
    public UploadTask(Context context,
            String cid,
            ArrayList<String> imgNameArr, 
            String text, 
            String xcoordinate, 
            String ycoordinate,
            String uid,
            String mmk,
            String atNames,
            String atUids) {
        // The same pool runs the per-image uploads and then the blog upload.
        executorService = Executors.newFixedThreadPool(5);//启动5个线程
        this.context = context;
        this.cid = cid;
        this.imgNameArr = imgNameArr;
        this.text = text;
        this.xcoordiate = xcoordinate;
        this.ycoordiate = ycoordinate;
        this.uid = uid;
        this.mmk = mmk;
        this.atNames = atNames;
        this.atUids = atUids;
    }
    
    public void setObserver(UploadTaskObserver observer) {
        this.observer = observer;
    }
    
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
    
    @Override
    public void run() {
        if (observer != null) {
            observer.uploadTaskStart(cid);
        }
        
        ArrayList<String> scaledImgArr = null;
        try {
            // If any one image fails to scale or save, the whole task stops before anything is
            // uploaded.
            scaledImgArr = scaleImage(imgNameArr);
        } catch (DealImageException e1) {
            e1.printStackTrace();
            if (observer != null) {
                observer.uploadTaskFail(cid, UploadErr.UploadErrScaleImage);
            }
            
            return;
        }
        
        List<Future<UploadReturn>> resultList = null;
        ArrayList<Callable<UploadReturn>> callers = new ArrayList<Callable<UploadReturn>>(); 
        
        for (int i = 0; i<scaledImgArr.size(); i++) {
            String filePath = scaledImgArr.get(i);
            // Each image upload gets a fresh random id; this local shadows the field, and the
            // task's own cid is still used for the blog and the observer callbacks.
            String cid = UUID.randomUUID().toString();
            callers.add(new UploadImage(filePath, uid, cid));
        }
        
        try {
            // invokeAll blocks until every image callable has finished, and returns futures in the
            // same order as callers.
            resultList = executorService.invokeAll(callers);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        QLog.i(TAG, "uploadImage all finished");
        
        ArrayList<String> fullUrlArr = new ArrayList<String>();
        Iterator<Future<UploadReturn>> it = resultList.iterator();
         while (it.hasNext()) {
            Future<UploadReturn> fs = it.next();
            try {
                UploadReturn uploadReturn = fs.get();
                // An image counts only when its code is 0 and it returned a non-empty id; futures
                // that threw are skipped, so they also lower the count.
                if (uploadReturn.returnCode == 0 && uploadReturn.imageId != null && uploadReturn.imageId.length() > 0) {
                    fullUrlArr.add(uploadReturn.imageId);
                }
                
                QLog.i(TAG, "returnCode:" + uploadReturn.returnCode + " fullurl:" + uploadReturn.imageId);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            
        }
         
        // All-or-nothing: with 3 images and 2 ids the task reports UploadImageFail; with 2 ids "a"
        // and "b" the joined value is "a|*|#|b".
        if (fullUrlArr.size() == scaledImgArr.size()) {
            String imgUrl = componentsJoinedByString(fullUrlArr, "|*|#|");
            QLog.i(TAG, "imgUrl:" + imgUrl);
            //上传微博
            Future<UploadReturn> blogFuture = executorService.submit(new UploadBlog(imgUrl, text, xcoordiate, ycoordiate, uid, mmk, cid, atNames, atUids));
            UploadReturn blogReturn = null;
            try {
                blogReturn = blogFuture.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            
            // blogReturn stays null when get() threw, which is reported as a blog failure.
            if (blogReturn == null || blogReturn.returnCode != 0) {
                if (observer != null) {
                    observer.uploadTaskFail(cid, UploadErr.UploadBlogFail);
                }
            } else {
                if (observer != null) {
                    HashMap<String, Object> info = new HashMap<String, Object>();
                    // The blog id is handed on under the "art_id" key.
                    info.put("art_id", blogReturn.blogId);
                    observer.uploadTaskSuccess(cid, info);
                }
            }
        } else {
            if (observer != null) {
                observer.uploadTaskFail(cid, UploadErr.UploadImageFail);
            }
        }
        
        executorService.shutdown();
    }
    
    /**
     * Returns null for a null or empty list; otherwise puts the separator only between items, e.g.
     * ["x","y","z"] with "," gives "x,y,z".
     */
    private String componentsJoinedByString(ArrayList<String> arr, String joinString) {
        String retString = null;
        
        if (arr == null || arr.size() == 0) {
            return retString;
        }
        
        retString = "";
        for (int i = 0; i<arr.size(); i++) {
            String addString = arr.get(i);
            if (i == 0) {
                retString += addString;
            } else {
                retString += (joinString + addString);
            }
        }
        
        return retString;
    }
    
    /**
     * Returns the saved paths in the same order as the input paths, and throws on the first image
     * that cannot be processed.
     */
    private ArrayList<String> scaleImage(ArrayList<String> originalImgArr) throws DealImageException {
        ArrayList<String> scaledImgArr = new ArrayList<String>(); 
        
        for (int i = 0; i<originalImgArr.size(); i++) {
            String filePath = originalImgArr.get(i);
            File file = new File(filePath);
            Bitmap bitmap = ImageUtils.scaleAndRoateBitmap(filePath, maxWidth);
            if (bitmap == null) {
                throw new DealImageException("scale and roate image exception");
            }
            
            // The scaled copy keeps the original file's name.
            String savedFilePath = saveBitmap(bitmap, context, file.getName());
            if (savedFilePath == null || savedFilePath.length() <= 0) {
                throw new DealImageException("save image exception");
            }
            
            scaledImgArr.add(savedFilePath);
        }
        
        return scaledImgArr;
    }
    
    private String saveBitmap(Bitmap bitmap, Context context, String fileName) {
        // Any file already at the target path is deleted before writing.
        File file = new File(PathUtils.getTempUploadPath(context), fileName);
        if (file.exists()) {
            file.delete();
        }
        
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Writes JPEG at quality 90; a false return from compress becomes an IOException,
            // caught below, so the method returns null.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("compress fail");
            }
            out.flush();
            out.close();
            
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Null signals any write failure; scaleImage turns it into a DealImageException.
        return null;
    }
    
}
