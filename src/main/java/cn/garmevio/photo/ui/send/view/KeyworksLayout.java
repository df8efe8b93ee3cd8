/*
 * Shows a post's keywords as tags in a TagFlowLayout backed by datas, a list also held by
 * KeyWordAdapter, so each change to datas is followed by notifyDataChanged. Keywords arrive as a
 * comma-joined string through setKeyWorkList or one at a time through addKeyWorks, which validates
 * them. getKeyWorks joins them back with commas. Tapping a tag removes it and reports it to
 * ClickCallback; tapping the add view only asks the callback to start adding.
 */
package cn.garmevio.photo.ui.send.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.KeyWordBean;
import cn.garmevio.photo.ui.send.adapter.KeyWordAdapter;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.flowlayout.FlowLayout;
import cn.garmevio.photo.view.flowlayout.TagFlowLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 关键字布局
 */

public class KeyworksLayout extends RelativeLayout implements View.OnClickListener, TagFlowLayout.OnTagClickListener {
    private TextView addView;
    private TagFlowLayout tagFlowLayout;
    /**
     * Changed only in place (clear, addAll, add, remove), never reassigned, so the adapter built
     * over it sees every change.
     */
    private List<KeyWordBean> datas = new LinkedList<>();
    private KeyWordAdapter adapter;
    private ClickCallback clickCallback;

    public KeyworksLayout(Context context) {
        super(context);
        initUI(context);
    }

    public KeyworksLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public KeyworksLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rich_keywork_layout, this);
        addView = (TextView) findViewById(R.id.addView);
        addView.setOnClickListener(this);

        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tagFlowLayout);
        tagFlowLayout.setOnTagClickListener(this);

        adapter = new KeyWordAdapter(datas, this);
        tagFlowLayout.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addView) {
            if (clickCallback != null) {
                clickCallback.clickAddKeyword();
            }
        }
    }

    /**
     * Every tag tap is treated as a delete request; returning true marks the tap handled.
     */
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        delTheKeyWord(position);
        return true;
    }


    /**
     * Items flagged isCompTitle cannot be removed. For others, the callback gets the keyword and
     * id before removal, while they can still be read from the list.
     */
    private void delTheKeyWord(int position) {
        if (datas.get(position).isCompTitle) {
            return;
        }

        if (clickCallback != null) {
            clickCallback.delKeyWord(datas.get(position).keyWord, datas.get(position).id);
        }
        datas.remove(position);
        adapter.notifyDataChanged();
    }


    /**
     * Example: "a,b" gives two beans with isCompTitle false and no id; null or empty gives an
     * empty list. split drops trailing empty pieces, but "a,,b" keeps an empty middle keyword.
     */
    private List<KeyWordBean> keyWordStrToList(String keyWords) {
        if (TextUtils.isEmpty(keyWords)) {
            return new LinkedList<>();
        }

        List<KeyWordBean> keyworks = new LinkedList<>();
        String[] keyWordArgs = keyWords.split(",");
        for (String keyWord : keyWordArgs) {
            KeyWordBean bean = new KeyWordBean();
            bean.isCompTitle = false;
            bean.keyWord = keyWord;
            keyworks.add(bean);
        }

        return keyworks;
    }


    /**
     * Example: keywords a, b and c give "a,b,c"; an empty list gives "".
     */
    private String keyWordListToStr(List<KeyWordBean> keyWordList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keyWordList.size(); i++) {
            if (i == 0) {
                builder.append(keyWordList.get(i).keyWord);
            } else {
                builder.append(",").append(keyWordList.get(i).keyWord);
            }
        }

        return builder.toString();
    }


    public String getKeyWorks() {
        return keyWordListToStr(datas);
    }

    /**
     * Replaces every keyword. Ids from an earlier addKeyWorks are lost, because parsed beans carry
     * none.
     */
    public void setKeyWorkList(String keyWorks) {
        datas.clear();
        datas.addAll(keyWordStrToList(keyWorks));
        adapter.notifyDataChanged();
    }

    /**
     * Checks run in this order: count (five kept at most), trim, empty, exact duplicate, then
     * forbidden characters. Returns true only when the keyword is appended, and each rejection
     * shows its own message.
     */
    public boolean addKeyWorks(String keyWord, String id) {
        if (datas.size() > 4) {
            ToastUtil.getInstance().showShort("最多添加5个标签");
            return false;
        }

        keyWord = keyWord.trim();

        if (TextUtils.isEmpty(keyWord)) {
            ToastUtil.getInstance().showShort("标签不能为空");
            return false;
        }

        for (int position = 0; position < datas.size(); position++) {
            if (keyWord.equals(datas.get(position).keyWord)) {
                Toast.makeText(getContext(), "标签不能重复", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Rejects spaces, ASCII and full-width commas, semicolons and colons, plus # and @. Commas
        // in particular would split the tag when getKeyWorks output is parsed again.
        if (keyWord.contains(" ") || keyWord.contains(",") || keyWord.contains("，")
                || keyWord.contains(";") || keyWord.contains("；") || keyWord.contains("#")
                || keyWord.contains("@") || keyWord.contains("：") || keyWord.contains(":")) {
            ToastUtil.getInstance().showShort("标签不能输入标点符号");
            return false;
        }

        KeyWordBean bean = new KeyWordBean();
        bean.keyWord = keyWord;
        bean.id = id;
        datas.add(bean);
        adapter.notifyDataChanged();

        return true;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void clickAddKeyword();

        void delKeyWord(String keyword, String id);
    }
}
