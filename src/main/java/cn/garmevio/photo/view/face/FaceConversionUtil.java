/*
 * Loads the emoji table from the asset emoji.json with Gson into a shared singleton and hands out
 * copies of it. Text conversion only wraps the string, since the emojis are plain Unicode
 * characters.
 */
package cn.garmevio.photo.view.face;

import android.content.Context;
import android.text.SpannableString;

import cn.garmevio.photo.data.model.send.ChatEmoji;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 表情：从 assets/emoji.json 读出表情表，把含表情的文字转成可显示的 SpannableString
 */
public class FaceConversionUtil {

    private static final String EMOJI_FILE = "emoji.json";
    private static FaceConversionUtil sInstance;

    /**
     * volatile so that a list loaded on a worker thread is seen by the UI thread; the list is
     * always replaced as a whole and never changed in place.
     */
    private volatile List<ChatEmoji> mEmojis = Collections.emptyList();

    private FaceConversionUtil() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized FaceConversionUtil getInstace() {
        if (sInstance == null) {
            sInstance = new FaceConversionUtil();
        }
        return sInstance;
    }

    public boolean hasInitEmoji() {
        return !mEmojis.isEmpty();
    }

    /**
     * 读取表情表（耗时，放在子线程调用）
     */
    public void getFileText(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(EMOJI_FILE), "UTF-8")) {
            List<ChatEmoji> emojis = new Gson().fromJson(reader, new TypeToken<List<ChatEmoji>>() {
            }.getType());
            // On a read or parse error the old list stays and the stack trace is printed; a null
            // parse result becomes an empty list.
            mEmojis = emojis == null ? Collections.<ChatEmoji>emptyList() : emojis;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 表情表，未读取时先读取
     */
    public List<ChatEmoji> getEmojis(Context context) {
        // An empty list, whether never loaded or loaded from an empty array, triggers a
        // synchronous read on the calling thread every time.
        if (mEmojis.isEmpty()) {
            getFileText(context);
        }
        // A copy is returned so callers cannot change the shared table.
        return new ArrayList<>(mEmojis);
    }

    /**
     * 表情是 Unicode 字符，系统字体直接显示，文字原样包成 SpannableString
     */
    public SpannableString getExpressionString(Context context, String text) {
        // Null text becomes an empty string.
        return new SpannableString(text == null ? "" : text);
    }
}
