/*
 * Shows one list of users for a site, either recommended photographers or members, in a
 * RecyclerView built in code. newInstance stores the title and site id as arguments. onCreateView
 * builds an adapter over mList and calls load, which chooses the endpoint from the title. When a
 * reply parses, load replaces mList and notifies the adapter. Both endpoints are parsed with the
 * same PocositeMasterList model.
 */
package cn.garmevio.photo.ui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.ui.main.bean.PocositeMasterList;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.view.main.UserSimpleInfoView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点成员页的一页："推荐摄影师"或"成员"
 */
public class StationMemberFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in load.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_SITE_ID = "site_id";
    /**
     * The exact title that selects the recommend endpoint; any other title, null included, gets
     * the member list.
     */
    private static final String TITLE_RECOMMEND = "推荐摄影师";

    /**
     * Backing list for the adapter; each successful load replaces it whole and never appends to
     * it.
     */
    private final List<PocositeMasterList.DataBean.ListBean> mList = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    public static StationMemberFragment newInstance(String title, int siteId) {
        StationMemberFragment fragment = new StationMemberFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_SITE_ID, siteId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Single view type: every row is a UserSimpleInfoView bound to the item at the same
        // position in mList.
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                UserSimpleInfoView view = new UserSimpleInfoView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((UserSimpleInfoView) holder.itemView).setData(mList.get(position));
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Runs on every view creation, so coming back to this page fetches the list again.
        load();
        return recyclerView;
    }

    private void load() {
        // Expects the arguments set by newInstance; a fragment created another way has none here.
        Bundle args = getArguments();
        String url = TITLE_RECOMMEND.equals(args.getString(ARG_TITLE))
                ? ApiURL.POCOSITE_GET_RECOMMEND_RAMERAMAN_LIST : ApiURL.POCOSITE_GET_POCOSITE_MEMBER_LIST;
        Map<String, Object> params = new HashMap<>();
        // Bundle.getInt returns 0 when no site id was stored.
        params.put("site_id", args.getInt(ARG_SITE_ID));
        VolleyManager.httpGet(url, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replies that arrive after the fragment is detached are dropped.
                if (!isAdded()) {
                    return;
                }
                try {
                    PocositeMasterList list = new Gson().fromJson(response, PocositeMasterList.class);
                    // Only a reply with a non-null list replaces the rows; otherwise the old rows
                    // stay.
                    if (list != null && list.getData() != null && list.getData().getList() != null) {
                        mList.clear();
                        mList.addAll(list.getData().getList());
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (RuntimeException e) {
                    // Malformed JSON from Gson ends up here and leaves the list unchanged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only shows a toast while attached; the list stays as it was.
                if (isAdded()) {
                    ServerMsgToast.show(NetWarnMsg.NET_ERRO);
                }
            }
        }, params);
    }
}
