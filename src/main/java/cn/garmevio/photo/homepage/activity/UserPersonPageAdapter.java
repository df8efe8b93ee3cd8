/*
 * Builds the rows of one user's profile list from five fixed positions in a shared data list: head
 * info, signature, counts, a grid of works and a "view more" row. getItemViewType must run before
 * getView for the same position, because it stores the row kind in layoutType, which getView then
 * reads to choose both the layout and the binding. Clicks from every row come back to one onClick,
 * which mostly opens other activities for results through the context, so that context must be an
 * Activity. Following or unfollowing runs a network task on a new thread with a callback given
 * mHandler, which updates the relation, refreshes the list and drops the cached profile.
 */
package cn.garmevio.photo.homepage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.BaseNetConnectionTask;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.ConstantsNetConnectParams;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.cursor.view.CircleImageView;
import cn.garmevio.photo.cursor.view.MyGridView;
import cn.garmevio.photo.homepage.HomePageWork;
import cn.garmevio.photo.homepage.UserPersonPageCountsBean;
import cn.garmevio.photo.homepage.UserPersonPageHeadBean;
import cn.garmevio.photo.login.LoginManager;
import cn.garmevio.photo.personletter.PersonLetterActivity;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Acts as the list adapter, as click listener for row views and the popup button, and as
 * item-click listener for the works grid, so one instance handles all interaction on the page.
 */
public class UserPersonPageAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Expected order: index 0 and 1 hold UserPersonPageHeadBean, 2 a UserPersonPageCountsBean, 3
     * and 4 an ArrayList of HomePageWork; getView, onClick and mHandler cast by these indexes. The
     * caller's list is held, not copied, so its changes show after notifyDataSetChanged.
     */
    private ArrayList<Object> mDatas;
    private Context mContext;
    /**
     * Sent as user_id in follow requests and intents; follow requests are skipped while it is 0.
     */
    private int mUserId;
    /**
     * Sent as access_token with follow and unfollow requests; stays null until setAccessToken is
     * called.
     */
    private String mAccessToken;

    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;

    private DisplayImageOptions mHeadOptions;

    //viewType
    private final int LAYOUT_TYPE_HEAD = 1;
    private final int LAYOUT_TYPE_SINGINTURE = 2;
    private final int LAYOUT_TYPE_COUNTS = 3;
    private final int LAYOUT_TYPE_WORKS = 4;
    private final int LAYOUT_TYPE_WORKS_MORE = 5;
    /**
     * Row kind last set by getItemViewType and read by getView; positions past 4 leave the
     * previous value in place.
     */
    private int layoutType;

    private static final int CONNECT_TIMEOUT = 15000;

    /**
     * Relation to the viewed user as processFollowsLayout labels it: -1 or 0 not following, 1
     * following, 2 mutual. mHandler overwrites it after a successful request.
     */
    private int mRelation;
    /**
     * Holds only the latest follow task; each click replaces it.
     */
    private BaseNetConnectionTask followTake;

    /**
     * Full-screen avatar popup, built anew on each avatar click and set back to null when its
     * cancel button dismisses it.
     */
    private PopupWindow mHeadImageWindow;
    private ImageView mHeadWindowImage;
    private Button mHeadWindowBtn;

    /**
     * Id of the viewed user for follow, unfollow, letters and the cache key; set through
     * setMemberId and kept apart from the user id inside the head bean.
     */
    private int mMemberId;

    /**
     * Grid adapter built on the latest bind of the works row; onItemClick reads the clicked work
     * from it.
     */
    private HomePageWorksGridAdapter mAdapter;

    /**
     * The loader and avatar options are fetched once here and shared by every row.
     */
    public UserPersonPageAdapter(Context context, ArrayList<Object> datas, int user_id) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        this.mUserId = user_id;

        mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
        mHeadOptions = BaseImageViewOptions.headImageOption();
    }

    public void setAccessToken(String access) {
        this.mAccessToken = access;
    }

    /**
     * Only read when the head row is bound or follow is clicked, so call notifyDataSetChanged
     * after changing it to redraw the button.
     */
    public void setRelation(int relation) {

        this.mRelation = relation;
    }

    public void setMemberId(int id) {
        this.mMemberId = id;
    }

    @Override
    public int getItemViewType(int position) {

        // Maps positions 0 to 4 onto the five layout types; e.g. position 3 sets 4, the works
        // grid.
        switch (position) {
            case 0:
                layoutType = 1;
                break;

            case 1:
                layoutType = 2;
                break;

            case 2:
                layoutType = 3;
                break;

            case 3:
                layoutType = 4;
                break;

            case 4:
                layoutType = 5;
                break;

            default:
                break;
        }

        //返回-1：不复用 convertView，getView 按 layoutType 创建布局
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Five kinds of rows exist, though getItemViewType reports none of them to the recycler.
        return 5;
    }

    @Override
    public int getCount() {

        // Null data counts as zero rows, so getView is never asked for a row.
        return null != mDatas ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return null != mDatas ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * One holder class serves all five layouts; only the fields of the inflated layout are set and
     * the rest stay null.
     */
    class ViewHolder {

        //view:关注
        public View addCenterView;

        //view:私信和中间
        public View letterAndCenter;

        //view:私信
        public TextView letterView;

        //imageview:加号或者对号
        public ImageView leftView;

        //textview:关注或是互相关注
        public TextView rightText;

        //progressbar;
        public ProgressBar progressBar;




        //基本信息:原头像
        public CircleImageView headView;

        //基本信息：原名称
        public TextView mNickName;

        //基本信息：原位置
        public TextView mAddress;

        //基本信息：原poco号
        public TextView mPocoNumber;

        //基本信息:原个性签名
        public TextView mMotto;

        //基本信息:原编辑按钮
        public TextView mEditInfo;


        //头部统计图:原作品数量
        public RelativeLayout mPocoWorkViews;
        public TextView mWorkCount;

        //头部统计图:原关注人数
        public RelativeLayout mPocoMyAttentionViews;
        public TextView mMyAttentionCount;

        //头部统计图:原粉丝数
        public RelativeLayout mPocoAttentionMeViews;
        public TextView mAttentMeCount;

        //头部统计图:原勋章数
        public TextView mHonourCount;
        public RelativeLayout mPocoHonourViews;



        //Grid和layout
        public MyGridView mMineWorkGrid;//GRid
        public FrameLayout mWorksNullLayout;//没有作品的layout
        public TextView mLoadMoreText;//查看更多
        public View mNullView;//填补空隙void

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder ;

        // With type -1 no view is kept for reuse, so convertView is usually null and this branch
        // inflates a fresh layout picked by layoutType.
        if (null == convertView) {

            holder = new ViewHolder();

            switch (layoutType) {
                case LAYOUT_TYPE_HEAD:

                    //显示头部基本信息：头像、昵称、位置、poco号、编辑或关注按钮
                    convertView = mInflater.inflate(R.layout.user_personpage_head_layout, null, false);
                    holder.headView = (CircleImageView) convertView.findViewById(R.id.poco_mine_headImage);
                    holder.headView.setOnClickListener(this);

                    holder.mNickName = (TextView) convertView.findViewById(R.id.poco_info_nickname);
                    holder.mAddress = (TextView) convertView.findViewById(R.id.poco_info_address);
                    holder.mPocoNumber = (TextView) convertView.findViewById(R.id.poco_info_poco_number);

                    holder.mEditInfo = (TextView) convertView.findViewById(R.id.poco_info_editInfo);
                    holder.mEditInfo.setOnClickListener(this);

                    holder.letterAndCenter = convertView.findViewById(R.id.poco_letter_and_center);
                    holder.letterView = (TextView) convertView.findViewById(R.id.poco_letter_btn);
                    holder.letterView.setOnClickListener(this);
                    // This view also gets the holder as its tag when the head row is bound, so
                    // onClick can reach the icon, text and progress bar.
                    holder.addCenterView = convertView.findViewById(R.id.poco_person_info_add_center_stub);
                    holder.addCenterView.setOnClickListener(this);
                    holder.leftView = (ImageView)convertView.findViewById(R.id.poco_add_center_left_image);
                    holder.rightText = (TextView) convertView.findViewById(R.id.poco_add_center_right_text);
                    holder.progressBar = (ProgressBar)convertView.findViewById(R.id.poco_add_center_progress_image);
                    break;

                case LAYOUT_TYPE_SINGINTURE:

                    //1显示个性签名的卷标
                    convertView = mInflater.inflate(R.layout.user_personpage_head_motto_item_layout, null, false);
                    holder.mMotto = (TextView) convertView.findViewById(R.id.poco_info_motto);

                    break;

                case LAYOUT_TYPE_COUNTS:

                    convertView = mInflater.inflate(R.layout.user_personpage_head_count_summary_item_layout, null, false);
                    holder.mWorkCount = (TextView) convertView.findViewById(R.id.poco_work_counts);
                    holder.mPocoWorkViews = (RelativeLayout) convertView.findViewById(R.id.poco_work_views);
                    holder.mPocoWorkViews.setOnClickListener(this);

                    holder.mMyAttentionCount = (TextView) convertView.findViewById(R.id.poco_myattention_counts);
                    holder.mPocoMyAttentionViews = (RelativeLayout) convertView.findViewById(R.id.poco_myattention_views);
                    holder.mPocoMyAttentionViews.setOnClickListener(this);

                    holder.mAttentMeCount = (TextView) convertView.findViewById(R.id.poco_attentionme_counts);
                    holder.mPocoAttentionMeViews = (RelativeLayout) convertView.findViewById(R.id.poco_attentionme_views);
                    holder.mPocoAttentionMeViews.setOnClickListener(this);

                    holder.mHonourCount = (TextView) convertView.findViewById(R.id.poco_honour_counts);
                    holder.mPocoHonourViews = (RelativeLayout) convertView.findViewById(R.id.poco_honour_views);
                    holder.mPocoHonourViews.setOnClickListener(this);

                    break;

                case LAYOUT_TYPE_WORKS:

                    convertView = mInflater.inflate(R.layout.user_personpage_workslist_item_layout,null ,false) ;

                    holder.mMineWorkGrid = (MyGridView) convertView.findViewById(R.id.poco_mine_works_grid);

                    holder.mWorksNullLayout = (FrameLayout) convertView.findViewById(R.id.poco_minework_noon);


                    holder.mNullView = convertView.findViewById(R.id.null_view) ;
                    holder.mNullView.setOnClickListener(this);

                    holder.mMineWorkGrid.setOnItemClickListener(this);

                    break;

                case LAYOUT_TYPE_WORKS_MORE:

                    convertView = mInflater.inflate(R.layout.user_personpage_workslist_more_item_layout, null, false) ;

                    holder.mLoadMoreText = (TextView) convertView.findViewById(R.id.poco_homepage_loadText) ;
                    holder.mLoadMoreText.setOnClickListener(this);

                    break;
            }
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Binding is skipped on empty data; otherwise the item is cast according to layoutType, so
        // a list in another order throws ClassCastException.
        if (null != mDatas && mDatas.size() > 0) {
            Object obj = mDatas.get(position);

            switch (layoutType) {
                case LAYOUT_TYPE_HEAD:

                    if (null != mDatas) {

                        //添加图片
                        String headImage = ((UserPersonPageHeadBean) obj).getAvatars().getSize165();
                        // An empty or null avatar URL becomes "", so the loader is always handed a
                        // non-null string.
                        if (TextUtils.isEmpty(headImage)) {
                            headImage = "";
                        }
                        mImageLoader.displayImage(headImage, holder.headView, mHeadOptions);

                        //添加nickname 和性别
                        String nicakname = ((UserPersonPageHeadBean) obj).getNickname();//昵称
                        if (TextUtils.isEmpty(nicakname)) {
                            nicakname = "匿名用户";
                        }

                        // Only "male" picks the male icon; null or any other value shows the
                        // female icon.
                        String gender = ((UserPersonPageHeadBean) obj).getGender();
                        if (gender != null && gender.equals("male")) {
                            // The name is HTML-unescaped and given a trailing space so the icon
                            // sits apart; e.g. "Tom" becomes "Tom ", which is never empty, so
                            // addNickNameAndGender cannot return null here.
                            holder.mNickName.setText(addNickNameAndGender(mContext, R.drawable.gender_male, StringEscapeUtil.unescapeHtml(nicakname) + " "));
                        } else {
                            holder.mNickName.setText(addNickNameAndGender(mContext, R.drawable.gender_female, StringEscapeUtil.unescapeHtml(nicakname) + " "));
                        }

                        //添加位置
                        String address = ((UserPersonPageHeadBean) obj).getLocation();
                        holder.mAddress.setText(address);

                        //添加poco号
                        int poco = ((UserPersonPageHeadBean) obj).getUserId();
                        holder.mPocoNumber.setText("POCO号： " + poco);

                        //添加编辑或是加关注按钮
                        LoginManager login = LoginManager.sharedManager(mContext);
                        // Own profile shows the edit button and hides letter and follow; another
                        // user's profile shows them, tags the follow view with this holder for
                        // onClick, and draws the follow button from mRelation rather than from the
                        // bean.
                        if (login.isMyself(poco)) {
                            holder.mEditInfo.setVisibility(View.VISIBLE);
                            holder.letterAndCenter.setVisibility(View.GONE);
                        } else {
                            holder.mEditInfo.setVisibility(View.GONE);
                            holder.letterAndCenter.setVisibility(View.VISIBLE);
                            holder.addCenterView.setTag(holder);
                            holder.letterView.setText(initLetterBtn(mContext, R.drawable.letter_btn_icon, " 私信"));
                            processFollowsLayout(holder, mRelation);
                        }
                    }

                    break;

                case LAYOUT_TYPE_SINGINTURE:

                    // An empty or null signature clears and hides the line.
                    String singnature = ((UserPersonPageHeadBean) obj).getSignature() ;
                    if(TextUtils.isEmpty(singnature))
                    {
                        holder.mMotto.setText("");
                        holder.mMotto.setVisibility(View.GONE);
                    } else {
                        holder.mMotto.setText(singnature);
                        holder.mMotto.setVisibility(View.VISIBLE);

                    }

                    break;

                case LAYOUT_TYPE_COUNTS:

                    // Counts become text by string concatenation, e.g. 12 becomes "12".
                    int workCount = ((UserPersonPageCountsBean) obj).getActCnt() ;
                    holder.mWorkCount.setText(workCount + "");

                    int followCount = ((UserPersonPageCountsBean) obj).getFollowCnt();
                    holder.mMyAttentionCount.setText(followCount + "");

                    int fansCount = ((UserPersonPageCountsBean) obj).getFansCnt();
                    holder.mAttentMeCount.setText(fansCount + "") ;

                    int bandsCount = ((UserPersonPageCountsBean) obj).getMedalCnt();
                    holder.mHonourCount.setText(bandsCount + "");



                    break;

                case LAYOUT_TYPE_WORKS:
                    // worklist is one shared list, refilled on each bind and wrapped in a new grid
                    // adapter, so the grid and onItemClick see only the latest bind's works. A
                    // null entry counts as empty and shows the empty layout.
                    worklist.clear() ;
                    worklist.addAll(((ArrayList<HomePageWork>)obj) == null?new ArrayList<HomePageWork>() : (ArrayList<HomePageWork>)obj) ;
                    if (worklist.size() > 0)
                    {
                        holder.mWorksNullLayout.setVisibility(View.GONE);
                        holder.mMineWorkGrid.setVisibility(View.VISIBLE);
                        mAdapter = new HomePageWorksGridAdapter(mContext, worklist);
                        mAdapter.setImageLoader(mImageLoader);

                        holder.mMineWorkGrid.setAdapter(mAdapter);
                    } else {
                        holder.mMineWorkGrid.setVisibility(View.GONE);
                        holder.mWorksNullLayout.setVisibility(View.VISIBLE);
                    }

                    break;

                case LAYOUT_TYPE_WORKS_MORE:
                    // The "view more" text shows once the list holds at least nine works: 9 shows
                    // it, 8 hides it.
                    if (((ArrayList<HomePageWork>)obj).size() >= 9)
                    {
                        holder.mLoadMoreText.setVisibility(View.VISIBLE);
                    } else {
                        holder.mLoadMoreText.setVisibility(View.GONE);
                    }
                    break;

            }

        }
        return convertView;
    }

    /**
     * Lives as long as the adapter and is passed to each new HomePageWorksGridAdapter.
     */
    private ArrayList<HomePageWork> worklist = new ArrayList<HomePageWork>() ;

    @Override
    public void onClick(View v) {

        // All click targets share this switch and are told apart by view id.
        switch (v.getId()) {
            case R.id.poco_mine_headimage_cancel:

                //点击隐藏头部大图
                if (mHeadImageWindow != null && mHeadImageWindow.isShowing()) {
                    mHeadImageWindow.dismiss();
                    mHeadImageWindow = null;
                }
                break;

            //进入作品列表
            case R.id.poco_work_views:
            case R.id.poco_homepage_loadText:

                //根据数据源获取需要的数据
                UserPersonPageHeadBean workInfo = (UserPersonPageHeadBean) mDatas.get(0);

                Intent workIntent = new Intent(mContext, PocoWorksListShowActivity.class) ;
                // The search type travels as its enum ordinal, so the receiver must map the int
                // back.
                workIntent.putExtra("search_type", PocoWorksListShowActivity.SearchType.SEARCH_BY_USER.ordinal());
                workIntent.putExtra("member_id", workInfo.getUserId());
                ((Activity)mContext).startActivityForResult(workIntent,0);
                ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;

            //点击进入关注列表
            case R.id.poco_myattention_views:
                UserPersonPageHeadBean attentionInfo = (UserPersonPageHeadBean) mDatas.get(0);

                Intent attentionIntent = new Intent(mContext, MyCenterActivity.class);
                // user_list_type 0 opens the following list; the fans case passes 1 to the same
                // activity.
                attentionIntent.putExtra("user_list_type", 0);
                attentionIntent.putExtra("model", "mine");
                attentionIntent.putExtra("member_id", attentionInfo.getUserId());
                attentionIntent.putExtra("user_id",mUserId);
                ((Activity) mContext).startActivityForResult(attentionIntent, CommonCanstants.ACTION_GO_MYCENTER_LIST);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            //点击进入粉丝列表
            case R.id.poco_attentionme_views:

                UserPersonPageHeadBean fansInfo = (UserPersonPageHeadBean) mDatas.get(0);

                Intent fansIntent = new Intent(mContext, MyCenterActivity.class);
                fansIntent.putExtra("user_list_type", 1);
                fansIntent.putExtra("member_id", fansInfo.getUserId());
                fansIntent.putExtra("model", "mine");
                fansIntent.putExtra("user_id",mUserId);
                ((Activity) mContext).startActivityForResult(fansIntent, CommonCanstants.ACTION_GO_MYCENTER_LIST);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;

            //荣誉列表
            case R.id.poco_honour_views:

                UserPersonPageHeadBean honourInfo = (UserPersonPageHeadBean) mDatas.get(0);
                Intent my_honour_intent = new Intent(mContext, MyHonourActivity.class);
                my_honour_intent.putExtra("user_id", mUserId);
                my_honour_intent.putExtra("member_id", honourInfo.getUserId());
                my_honour_intent.putExtra("go_model_name", "honour");
                my_honour_intent.putExtra("model", "mine");
                ((Activity) mContext).startActivityForResult(my_honour_intent, 0);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;

            //查看大头像
            case R.id.poco_mine_headImage:

                UserPersonPageHeadBean headBean = (UserPersonPageHeadBean) mDatas.get(0);
                String headUrl = headBean.getAvatars().getSize468();
                // Each click builds a new popup around the 468 size avatar and shows it centred
                // over the screen.
                initHeadImageWindow(headUrl);
                mHeadImageWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                break;

            //编辑资料
            case R.id.poco_info_editInfo:

                UserPersonPageHeadBean personInfoBean = (UserPersonPageHeadBean)mDatas.get(0);
                Intent editInfoIntent = new Intent(mContext,EditPersonMessageActivity.class);
                // The bean goes along only when index 0 is not null.
                if(null != personInfoBean) {
                    editInfoIntent.putExtra("main_base_info",personInfoBean);
                }
                ((Activity) mContext).startActivityForResult(editInfoIntent, CommonCanstants.ACTION_EDIT_PERSON_INFO);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            case R.id.poco_person_info_add_center_stub:
                LoginManager login = LoginManager.sharedManager(mContext);
                // Guests are sent to visitor login and no request is made.
                if (!login.isLogin())
                {
                    LoginManager.visitorLogin(mContext);
                    return;
                }
                // Holder attached in getView while binding the head row of another user.
                ViewHolder h = (ViewHolder)v.getTag();

                processFollow(h,mRelation,mMemberId);

                break;

            case R.id.poco_letter_btn:
                LoginManager lm = LoginManager.sharedManager(mContext);
                // Guests get a prompt and the login flow; logged-in users open the letter screen
                // for mMemberId.
                if (!lm.isLogin())
                {
                    Toast.makeText(mContext,"请登录后再发送私信",300).show();
                    LoginManager.visitorLogin(mContext);
                    return;
                }
                Intent intent = new Intent(mContext, PersonLetterActivity.class);
                intent.putExtra("user_id", mUserId);
                intent.putExtra("member_id", mMemberId);
                ((Activity) mContext).startActivityForResult(intent, 0);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.pop_right_out);
                break;

            default:

                break;
        }

    }

    /**
     * Loads the large avatar through the global ImageLoader instance with its own options rather
     * than mImageLoader, hooks the cancel button to onClick, and sizes the window to the full
     * screen.
     */
    private void initHeadImageWindow(String url) {

        //headimage
        View view = LayoutInflater.from(mContext).inflate(R.layout.poco_mine_headimage_layout, null);
        mHeadWindowImage = (ImageView) view.findViewById(R.id.poco_mine_headimage);
        ImageLoader.getInstance().displayImage(url, mHeadWindowImage, new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).build());

        //imagebtn
        mHeadWindowBtn = (Button) view.findViewById(R.id.poco_mine_headimage_cancel);
        mHeadWindowBtn.setOnClickListener(this);

        mHeadImageWindow = new PopupWindow(view, Screen.getWidth(mContext), Screen.getHeight(mContext));

    }

    /**
     * @param context
     * @param imgggid
     * @param content
     * @return 返回末尾带性别图标的昵称
     */
    public SpannableString addNickNameAndGender(Context context, int imgggid, String content) {
        // Empty text returns null with no icon.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(imgggid);
        // Bounds keep the icon's natural size but move it 2dp down: top is 2dp and bottom is the
        // height plus 2dp, so it sits lower against the baseline.
        drawable.setBounds(0, Screen.dip2px(context, 2), drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight() + Screen.dip2px(context, 2));
        //需要处理的文本，"gender"是需要被替代的文本
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // The placeholder "gender" is appended and then covered by the span; e.g. "Tom " gives
        // "Tom gender", and the span runs from 4 to 10, so those six letters draw as the icon.
        SpannableString spannable = new SpannableString(content + "gender");
        System.out.println(spannable.toString());
        //要让图片替代指定的文字就要用ImageSpan
        spannable.setSpan(span, content.length(), content.length() + "gender".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
        //最后一个参数类似数学中的集合,[5,12)表示从5到12，包括5但不包括12
        return spannable;
    }

    /**
     * Resets to icon and text with the spinner hidden, so a rebind after a request clears the
     * spinner; then picks style and label by relation. Values outside -1 to 2 keep the previous
     * style.
     */
    private void processFollowsLayout(ViewHolder holder, int relation) {
        holder.leftView.setVisibility(View.VISIBLE);
        holder.rightText.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);

        switch (relation) {
            case -1:
            case 0:

                //加关注
                setAddCeneterState(holder, R.drawable.poco_homepage_edit_attention_noon_bg_selector, R.drawable.homepage_edit_left_2, ColorStateList.valueOf(-1),"加关注");
                break;

            case 1:
                //已关注
                setAddCeneterState(holder, R.drawable.poco_homepage_edit_have_attention_bg_selector, R.drawable.poco_homepage_edit_left_selector_0,mContext.getResources().getColorStateList(R.color.color_gray_to_white), "已关注");
                break;

            case 2:
                //互相关注
                setAddCeneterState(holder, R.drawable.poco_homepage_edit_have_attention_bg_selector, R.drawable.poco_homepage_edit_left_selector_1,mContext.getResources().getColorStateList(R.color.color_gray_to_white), "互相关注");
                break;


        }
    }


    /**
     * Created with no looper argument, so it runs on the thread that built the adapter, which must
     * have a looper; the view changes here rely on that being the UI thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what)
            {
                //关注状态改变
                case CommonCanstants.RELATION_JSON_SUCCESS:
                    // arg1 carries the new relation; both head beans get it so they match
                    // mRelation, and notifyDataSetChanged redraws the button, which also hides the
                    // spinner.
                    mRelation = msg.arg1 ;
                    ((UserPersonPageHeadBean)mDatas.get(0)).setRelation(mRelation);
                    ((UserPersonPageHeadBean)mDatas.get(1)).setRelation(mRelation);
                    notifyDataSetChanged();

                    // The key is the MD5 form of the profile request for this user and member;
                    // removing it means a later load cannot reuse the entry holding the old
                    // relation.
                    String cacheName = ConstantsNetConnectParams.getFullUrl_MD5(mContext, false, "user/profile.php", "user_id,member_id", mUserId, mMemberId);
                    ACache.get(mContext).remove(cacheName);
                    break;

                //请求失败
                case CommonCanstants.RELATION_JSON_FAIL:
                    Toast.makeText(mContext,"请求失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Shows progress in place of the icon and text, then sends follow or unfollow on a background
     * thread. The result arrives through mHandler as RELATION_JSON_SUCCESS or RELATION_JSON_FAIL.
     */
    private void processFollow(ViewHolder holder,int relation,int member_id) {
        // Stays null for relation values outside -1 to 2.
        String act = null ;
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.leftView.setVisibility(View.GONE);
        holder.rightText.setVisibility(View.GONE);

        switch (relation) {
            case -1:
            case 0:
                act = "follow" ;
                break;

            case 1:
            case 2:
                act = "unfollow" ;
                break;
        }


        // No request is made unless both ids are non-zero and an action was chosen.
        if (mUserId != 0 && member_id != 0 && act != null)
        {
            followTake = new BaseNetConnectionTask(mContext, CONNECT_TIMEOUT, 0, "user/relation.php", "act,user_id,member_id,access_token", act, mUserId, member_id, mAccessToken);
            RelationCallBack call = new RelationCallBack(mHandler);
            followTake.setResultCallBack(call);
            // The request runs on a plain new thread, so its result must reach the UI through
            // mHandler.
            Thread act_follow = new Thread(followTake);
            act_follow.start();
        }
    }



    /**
     * Despite the parameter names, the first two are drawable resources: the button background and
     * the left icon.
     */
    public void setAddCeneterState(ViewHolder holder,int containColor,int leftImageColor,ColorStateList rightTextColor,String rightTextStr) {

        holder.addCenterView.setBackgroundResource(containColor);
        holder.leftView.setImageResource(leftImageColor);
        holder.rightText.setText(rightTextStr);
        holder.rightText.setTextColor(rightTextColor);

    }

    /**
     * Builds the letter label with the icon in front, the reverse order of addNickNameAndGender.
     */
    private SpannableString initLetterBtn(Context context, int imggid, String content) {
        SpannableString spannable = null;
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(imggid);
        // A zero offset keeps the icon at its natural bounds.
        drawable.setBounds(0, Screen.dip2px(context, 0), drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight() + Screen.dip2px(context, 0));
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // e.g. content " 私信" gives "letter   私信"; the span covers indexes 0 to 8, the word and the
        // two spaces, so the icon replaces them and the label reads icon, space, text.
        spannable = new SpannableString("letter" + "  " + content);
        spannable.setSpan(span, 0, "letter".length() + "  ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The head bean at index 0 supplies the owner id; the work comes from mAdapter, the
        // adapter built at the latest works bind.
        UserPersonPageHeadBean workInfo = (UserPersonPageHeadBean) mDatas.get(0);
        HomePageWork work = (HomePageWork)mAdapter.getItem(position);
        //进入作品详情页
        Intent intent = new Intent(parent.getContext(), WorksDetailShowActivity.class);

        // The work's act id and both user ids are what the detail screen receives.
        intent.putExtra("user_id", mUserId);
        intent.putExtra("member_id", workInfo.getUserId());
        intent.putExtra("act_id", work.getActId());
        intent.putExtra("model", "persinal homage");

        ((Activity) parent.getContext()).startActivityForResult(intent, CommonCanstants.CODE_REQUEST_WORKS_DETIAL_ACTION);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
