/*
 * Collects app usage statistics in a local file and sends them to a statistics endpoint. A lazily
 * created singleton opens SharedPreferences, updates run counters and timestamps, and creates the
 * statistics file on first use. writerToFile then appends one header line of client fields and one
 * line per event. doGet sends a single launch report as URL query parameters on a background
 * thread. doPost, once the file reaches CATCH_MAX_SIZE bytes, copies it to a timestamped snapshot
 * and uploads that; mHandler receives the reply and on success rebuilds the file from a fresh
 * header plus any events logged after the copy.
 */
package cn.garmevio.tongji_poco;

import cn.garmevio.photo.utils.MD5Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计功能工具类
 */
public class TongjiUtils {

    /**
     * Static state shared by the singleton and its handler; set in the constructor, or for the
     * preferences by saveRunStopTime when no instance has been built in this process.
     */
    private static Context mContext;
    private static SharedPreferences setPref;
    private static SharedPreferences.Editor editor;

    /** 统计的xml 名 */
    public static String PreferencesName = "app_tongji_poco";

    /** 单例 */
    private static TongjiUtils Inatance;

    // 获取参数方式的请求
    private static final String PHONE_TJ_GET_URL = "http://stats.example/tmpfile/phone_tj.php";

    // 以文件形式提交的请求
    private static final String PHONE_TJ_POST_URL = "http://stats.example/tmpfile/phone_tj_post.php";

    /** get 请求成功 */
    public static final int REQUEST_GET_OK = 10001;

    /** get 请求失败 */
    public static final int REQUEST_GET_FAIL = 10002;

    /** post 请求成功 */
    public static final int REQUEST_POST_OK = 10003;

    /** post 请求失败 */
    public static final int REQUEST_POST_FAIL = 10004;

    /**
     * startTime is the first recorded start, since app_start_time is written once and never
     * changed here; endTime is the last stored stop time. Both are loaded in saveRunState and used
     * to derive run_interval.
     */
    private Long startTime;
    private Long endTime;

    /** 大约多大，进行一次POST */
    public static int CATCH_MAX_SIZE = 512;

    private static TongjiHttpUtils httpUtils;

    /**
     * Append-only statistics file in the app's files directory, named by MD5Utils.toMD5 applied to
     * fileName; every record and every upload snapshot goes through it.
     */
    private static File tFile;
    private String fileName = "events_tongji";
    private TongjiUtils() {
    }

    /**
     * The preferences must be open before saveRunState runs. mHandler, an instance field
     * initializer, already exists when it is passed to TongjiHttpUtils. A failure creating the
     * file is only printed, and writerToFile(event) recreates the file later.
     */
    private TongjiUtils(Context context) {
        mContext = context;
        setPref = context.getApplicationContext().getSharedPreferences(PreferencesName, 0);
        saveRunState();

        httpUtils = new TongjiHttpUtils(mHandler);

        try {
            tFile = new File(mContext.getFilesDir() + "/" + MD5Utils.toMD5(fileName));
            if (!tFile.exists()) {
                tFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lazy singleton with no locking; the context is used only on the first call, and later calls
     * return the same instance whatever context they pass.
     */
    public static TongjiUtils getInstance(Context context) {
        if (Inatance == null) {
            Inatance = new TongjiUtils(context);
        }

        return Inatance;
    }

    /**
     * 保存第一次启动时间 及 运行次数
     */
    private void saveRunState() {
        // The editor is kept in the static field and reused by every later write. The run count
        // starts at 1 and grows by one each time an instance is built, e.g. a stored 4 becomes 5.
        editor = setPref.edit();

        if (!setPref.contains("app_first_start_time")) {
            editor.putLong("app_first_start_time", System.currentTimeMillis());
        }

        if (!setPref.contains("app_start_time")) {
            startTime = System.currentTimeMillis();
            editor.putLong("app_start_time", startTime);
        } else {
            startTime = setPref.getLong("app_start_time", 0);
        }

        if (!setPref.contains("app_run_num")) {
            editor.putInt("app_run_num", 1);
        } else {
            int runNum = setPref.getInt("app_run_num", 0);
            runNum = runNum + 1;
            editor.putInt("app_run_num", runNum);
        }

        // Reuses a stop time saved earlier; otherwise stores the current time so that
        // saveRunStopTime, which only updates an existing key, has a key to update.
        if (setPref.contains("app_end_time")) {
            endTime = setPref.getLong("app_end_time", System.currentTimeMillis());
        } else {
            editor.putLong("app_end_time", System.currentTimeMillis());
            endTime = System.currentTimeMillis();
        }
        editor.commit();
    }

    /**
     * get 方式 发送一次启动APP信息
     * 
     * @param tj_ver
     * @param sub_type
     * @param client_id
     */
    protected void doGet(String tj_ver, String sub_type, String client_id) {
        // 开启新线程做网络请求
        try {
            TongjiParamsInfo params = new TongjiParamsInfo(mContext);
            params.setClient_id(client_id);
            params.setSub_type(sub_type);
            params.setTj_ver(tj_ver);

            // run_interval is the last stored stop time minus the first start time, e.g. start
            // 1000 and end 5000 give "4000"; zero or a negative difference is sent as "0".
            long Run_interva = endTime - startTime;
            if (endTime - startTime > 0) {
                params.setRun_interval(Long.toString(Run_interva));
            } else {
                params.setRun_interval("0");
            }

            params.setRun_num(Integer.toString(setPref.getInt("app_run_num", 1)));

            // Any exception while building the parameters or the URL is printed and no request is
            // sent; the request itself runs on a new thread so the caller never waits on the
            // network.
            final String url = spliceUrl(PHONE_TJ_GET_URL, getGetMap(params));

            // 开启新线程 发送网络请求
            new Thread() {
                public void run() {
                    httpUtils.doGet(url);
                };
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存基本参数并把基本信息写入统计文件
     * 
     * @param tj_ver
     * @param sub_type
     * @param client_id
     */
    protected void writerToFile(String tj_ver, String sub_type, String client_id) {

        // These stored values are read back to write a new header when the file is recreated by
        // writerToFile(event) or after a successful upload.
        if (setPref != null && editor != null) {
            editor.putString("tj_ver", tj_ver);
            editor.putString("sub_type", sub_type);
            editor.putString("client_id", client_id);
            editor.commit();
        }

        TongjiParamsInfo params = new TongjiParamsInfo(mContext);
        params.setClient_id(client_id);
        params.setSub_type(sub_type);
        params.setTj_ver(tj_ver);

        long Run_interva = endTime - startTime;
        if (endTime - startTime > 0) {
            params.setRun_interval(Long.toString(Run_interva));
        } else {
            params.setRun_interval("0");
        }

        params.setRun_num(Integer.toString(setPref.getInt("app_run_num", 1)));

        // The header line holds the getWriteMap fields joined by spliceParams, starting on a new
        // line.
        String info = spliceParams(getWriteMap(params));

        writeOpertion(info);
    }

    /**
     * post 发送统计events信息 (其结构是 baseinfo events[])
     */
    public void doPost() {
        /** 判段是否是超过最大值 (读取失败时也提交) */
        int size = 0;
        // isOver starts true, so a failure to open or measure the file still leads to an upload;
        // only a successful measurement below CATCH_MAX_SIZE skips it. For example, 300 bytes
        // returns early with the default 512, while 600 bytes uploads.
        boolean isOver = true;
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(tFile);
            size = inStream.available();

            if (size < CATCH_MAX_SIZE) {
                isOver = false;
            } else {
                isOver = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != inStream) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!isOver) {
            return;
        }

        new Thread() {
            public void run() {
                super.run();
                // Snapshot name is events-<client_id>-<seconds>.txt, with "id" when no client_id
                // is stored. The path is saved before uploading so the handler can find and delete
                // it; a second doPost before the reply replaces the saved path.
                String filePathName = mContext.getFilesDir() + "/" + "events-" + setPref.getString("client_id", "id") + "-"
                        + System.currentTimeMillis() / 1000 + ".txt";

                editor.putString("event_info_file", filePathName);
                editor.commit();

                File newFile = new File(filePathName);

                try {
                    newFile.createNewFile();
                    // copyfile returns without error when the source is missing or unreadable, so
                    // an empty snapshot can still be uploaded.
                    copyfile(tFile, newFile, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The upload map is keyed by the snapshot's file name.
                HashMap<String, File> files = new HashMap<String, File>();
                files.put(newFile.getName(), newFile);

                try {
                    httpUtils.doPost(PHONE_TJ_POST_URL, files);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            };
        }.start();
    }

    /**
     * 只以&event_Id=&event_time=记录
     * 
     * @param event_Id 统计策略 id
     */
    public void writerToFile(String event_Id) {
        writerToFile(event_Id, null);
    }

    /**
     * 
     * @param event_Id 统计策略 id
     * @param params 需要记录的参数值 （&params=）
     */
    public void writerToFile(String event_Id, HashMap<String, String> params) {
        // When the file is missing it is recreated with only a header built from stored values or
        // defaults; the event passed in is recorded only in the branch where the file already
        // exists.
        if (!tFile.exists()) {
            try {
                tFile.createNewFile();

                if (setPref != null && editor != null) {
                    String tj_ver = "2.0";
                    if (setPref.contains("tj_ver")) {
                        tj_ver = setPref.getString("tj_ver", "2.0");
                    }

                    String sub_type = "run";
                    if (setPref.contains("sub_type")) {
                        sub_type = setPref.getString("sub_type", "run");
                    }

                    String client_id = "104_testtest";
                    if (setPref.contains("client_id")) {
                        client_id = setPref.getString("client_id", "104_testtest");
                    }
                    writerToFile(tj_ver, sub_type, client_id);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // For event_Id "e1" and params {k=v} the appended line is
            // "\r\nevent_Id=e1&event_time=<ms>&k=v". Names and values are not encoded, so an & or
            // = inside them splits fields.
            String info = splicParams(event_Id);

            if (params != null) {
                info = spliceParamsNext(info, params);
            }
            writeOpertion(info);
        }
    }

    /**
     * 写操作 循环写入文件
     * 
     * @param info
     */
    private static void writeOpertion(String info) {
        // Uses the default charset. The buffer is 100 bytes larger than the whole content, so the
        // loop normally writes once, and append mode keeps everything already in the file.
        InputStream ins = new ByteArrayInputStream(info.getBytes());
        try {
            FileOutputStream outputStream = new FileOutputStream(tFile, true);

            int size = ins.available();
            byte[] buffer = new byte[size + 100];

            int len = 0;
            while ((len = ins.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }

            ins.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼接只有event id 的string
     * 
     * @param event_Id
     * @return
     */
    private String splicParams(String event_Id) {
        // The leading \r\n puts each appended record on its own line.
        StringBuffer sb = new StringBuffer();
        sb.append("\r\n").append("event_Id=").append(event_Id).append("&").append("event_time=")
                .append(Long.toString(System.currentTimeMillis()));

        return sb.toString();
    }

    /**
     * 拼接写入文件的string
     * 
     * @param info 拼接前缀 如 splicParams(event_Id);
     * @param params
     * @return
     */
    private String spliceParamsNext(String info, HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer(info);

        // Extra parameters follow HashMap iteration order, not the caller's insertion order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            sb.append("&").append(name).append("=").append(value);
        }

        return sb.toString();
    }

    /**
     * get 请求需要的参数 (含设备信息)
     * 
     * @param info
     * @return
     */
    private HashMap<String, String> getGetMap(TongjiParamsInfo info) {
        // Twelve keys; phone_type, screen, memory and run_interval go only into the GET request,
        // while the file header uses the eight in getWriteMap.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tj_ver", info.getTj_ver());
        params.put("client_id", info.getClient_id());
        params.put("client_ver", info.getClient_ver());
        params.put("uid", info.getUid());
        params.put("os", info.getOs());
        params.put("os_ver", info.getOs_ver());
        params.put("run_num", info.getRun_num());
        params.put("run_interval", info.getRun_interval());
        params.put("sub_type", info.getSub_type());

        params.put("phone_type", info.getPhone_type());
        params.put("screen", info.getScreenSize());
        params.put("memory", info.getMemorySize());

        return params;
    }

    /**
     * 填写文件需要的信息
     * 
     * @param info
     * @return
     */
    private HashMap<String, String> getWriteMap(TongjiParamsInfo info) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tj_ver", info.getTj_ver());
        params.put("client_id", info.getClient_id());
        params.put("client_ver", info.getClient_ver());
        params.put("uid", info.getUid());

        params.put("os", info.getOs());
        params.put("os_ver", info.getOs_ver());
        params.put("run_num", info.getRun_num());

        params.put("sub_type", info.getSub_type());

        return params;
    }

    /**
     * 拼接字串 (多行的拼接 起始添加 \r\n)
     * 
     * @param params
     * @return
     */
    private String spliceParams(HashMap<String, String> params) {
        // The first entry is prefixed with \r\n and later ones with &, e.g. {a=1, b=2} gives
        // "\r\na=1&b=2" in map order; an empty map gives "".
        Boolean flag = true;
        StringBuffer sb = new StringBuffer();

        if (params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if (flag) {
                    sb.append("\r\n").append(name).append("=").append(value);
                    flag = !flag;
                } else {
                    sb.append("&").append(name).append("=").append(value);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 拼接url路径
     * 
     * @param path
     * @param params
     * @return
     */
    private String spliceUrl(String path, HashMap<String, String> params) {
        // Adds ? before the first pair and & before the rest. Values are URL-encoded as UTF-8 but
        // names are not, e.g. {os=Android 9} appends "?os=Android+9"; an empty map returns the
        // path unchanged.
        Boolean flag = true;
        StringBuffer sb = new StringBuffer();
        sb.append(path);

        try {
            if (params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String name = entry.getKey();
                    String value = entry.getValue();
                    if (flag) {
                        sb.append("?").append(name).append("=").append(URLEncoder.encode(value, "UTF-8"));
                        flag = !flag;
                    } else {
                        sb.append("&").append(name).append("=").append(URLEncoder.encode(value, "UTF-8"));
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 记录退出APP 时候的退出时间
     * 
     * @param context
     */
    public void saveRunStopTime(Context context) {
        // Lets the stop time be recorded even if getInstance never ran in this process.
        if (setPref == null) {
            setPref = context.getApplicationContext().getSharedPreferences(PreferencesName, 0);
            editor = setPref.edit();
        }

        // The stop time is updated only when the key already exists. saveRunState always creates
        // it, but on fresh preferences with no instance nothing is written.
        if (setPref.contains("app_end_time")) {
            editor.remove("app_end_time");
            editor.putLong("app_end_time", System.currentTimeMillis());
            editor.commit();
        }
    }

    /**
     * A文件复制到B的路径下(包括文件名)
     * 
     * @param fromFile	
     * @param toFile
     * @param rewrite 路径上文件是否覆盖
     * @throws Exception 
     */
    private static void copyfile(File fromFile, File toFile, Boolean rewrite) throws Exception {
		// 记录所有不满足的条件
		int failCount = 0;
		// Each failed check is logged; any failure returns without throwing and without touching
		// the destination.
		if (!fromFile.exists()) {
			failCount++;
			Log.i("tongjiji","copy---nonono---1-");
		}
		if (!fromFile.isFile()) {
			failCount++;
			Log.i("tongjiji","copy---nonono--2--");
		}
		if (!fromFile.canRead()) {
			failCount++;
			Log.i("tongjiji","copy---nonono---3-");
		}
		if (failCount > 0) {
			return ;
		}
		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		// doPost passes false here, but FileOutputStream truncates the destination anyway, so old
		// content is replaced either way.
		if (toFile.exists() && rewrite) {
			toFile.delete();  
		}
		
		FileInputStream fosfrom = new FileInputStream(fromFile);
		FileOutputStream fosto= new FileOutputStream(toFile);
		
		byte bt[] = new byte[1024];
		int c;
		while ((c = fosfrom.read(bt)) > 0) {
			fosto.write(bt, 0, c); //将内容写到新文件当中
		}
		fosfrom.close();
		fosto.close();
	}

    private static byte[] readFrom(File f, long offset) throws IOException {
        // Returns the bytes from offset to the end, or an empty array when offset is at or past
        // the length; e.g. length 650 and offset 600 give 50 bytes. The whole tail is read into
        // memory.
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            long len = raf.length() - offset;
            if (len <= 0) {
                return new byte[0];
            }
            byte[] buf = new byte[(int) len];
            raf.seek(offset);
            raf.readFully(buf);
            return buf;
        } finally {
            raf.close();
        }
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, so
     * replies run there; GET outcomes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REQUEST_GET_FAIL:

                break;

            case REQUEST_GET_OK:

                break;

            case REQUEST_POST_FAIL:
                // Records that the last upload failed; the snapshot, its saved path and the
                // statistics file are left as they are, so the next doPost copies the full file
                // again.
                editor.putBoolean("file_has_post", false);
                editor.commit();
                
                break;

            // Only acts if doPost stored a snapshot path. The snapshot is deleted, and the
            // statistics file is recreated with a header line, keeping the events recorded after
            // the snapshot was copied.
            case REQUEST_POST_OK:
                /** post 成功后删除已提交的文件并重建统计文件 */
                if (setPref.contains("event_info_file")) {

                    String event_filePath = setPref.getString("event_info_file", null);

                    File file = new File(event_filePath);
                    // sentLen is the snapshot size, which is the number of bytes uploaded, so
                    // events appended after the copy start at that offset. For example, a 600-byte
                    // snapshot and a 650-byte file keep a 50-byte tail. A missing snapshot gives
                    // -1 and no tail, so the file is rebuilt with only a header.
                    long sentLen = file.exists() ? file.length() : -1;
                    if (file.exists()) {
                        file.delete();
                    }

                    if (tFile != null && tFile.exists()) {
                        byte[] rest = new byte[0];
                        if (sentLen >= 0) {
                            try {
                                rest = readFrom(tFile, sentLen);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The file is deleted and recreated. The header is written through
                        // writerToFile with the stored values, which saves the same values again,
                        // and the kept tail is appended after it.
                        tFile.delete();

                        try {
                            tFile.createNewFile();

                            if (setPref != null && editor != null) {
                                String tj_ver = "2.0";
                                if (setPref.contains("tj_ver")) {
                                    tj_ver = setPref.getString("tj_ver", "2.0");
                                }

                                String sub_type = "run";
                                if (setPref.contains("sub_type")) {
                                    sub_type = setPref.getString("sub_type", "run");
                                }

                                String client_id = "104_testtest";
                                if (setPref.contains("client_id")) {
                                    client_id = setPref.getString("client_id", "104_testtest");
                                }
                                writerToFile(tj_ver, sub_type, client_id);
                            }
                            if (rest.length > 0) {
                                FileOutputStream out = new FileOutputStream(tFile, true);
                                out.write(rest);
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Set once the saved snapshot path has been handled, even if the file could
                    // not be rebuilt.
                    editor.putBoolean("file_has_post", true);
                    editor.commit();

                }
                break;

            default:
                break;
            }
        }
    };

}
