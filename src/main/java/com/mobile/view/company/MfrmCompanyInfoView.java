/*
 * Displays a company's caption, address, description and safety rating, plus a grid of function
 * blocks built from the ids the caller supplies. initData stores a CompanyInfo and fills the texts
 * and rating icon; refreshSecurityLevel can later replace the rating with a SecurityLevel. Taps on
 * the description area toggle an animated expand/collapse that slides the grid down by a distance
 * taken from the description's line count and resizes the description container. isShow and
 * animator are shared between the tap handler and the animator callbacks. Back, map and grid taps
 * go to the delegate only when it implements MfrmCompanyInfoViewDelegate, and grid taps need
 * initCompanyInfoItem to have built the list first.
 */
package com.mobile.view.company;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.macro.WebServiceMacro;
import com.mobile.util.L;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.FucBlock;
import com.mobile.vo.SecurityLevel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as the grid's item listener in initCompanyInfoItem; views registered in addListener
 * pass this view, and their taps are handled in onClickListener.
 */
public class MfrmCompanyInfoView extends BaseView  implements AdapterView.OnItemClickListener{
    /**为true时下次点击展开描述，默认收缩*/
    private  boolean isShow = true;
    private CompanyInfoAdapter adapter;
    /**company info gridView*/
    private GridView companyInfoGridView;
    /**company description text*/
    private CBAlignTextView companyDescriptionTxt;
    /**company description image*/
    private ImageView descriptionRightImg;
    /**company description image*/
    private ImageView descriptionUpImage;
    /**company caption text*/
    private TextView companyCaptionTxt;
    /**company address text*/
    private TextView companyAddressTxt;
    /**safety rating text*/
    private TextView companySafetyRatingTxt;
    /**company description*/
    private RelativeLayout companyDescriptionRL;
    /**
     * Container whose height grows by the slide distance when expansion starts and shrinks by it
     * when collapse ends, so the translated grid stays inside it.
     */
    private LinearLayout companyDescriptionLL;
    /**company description*/
    private LinearLayout description_right;
    /**company description*/
    private LinearLayout description_up;
    /**circle bar*/
    public CircleProgressBarView circleProgressBarView;
    /**company title back*/
    private LinearLayout backLL;
    /**Map Location image*/
    private ImageView mapLocationImg;
    /**safety rating image*/
    private  ImageView companySafetyRatingImg;
    /**Animator*/
    private ObjectAnimator animator;
    /**company info*/
    private CompanyInfo companyInfo;
    /**ArrayList data*/
    private ArrayList<HashMap<String, Object>> lstImageItem;

    public MfrmCompanyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as root attaches the layout as its children, which initViews
        // then looks up by id.
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_info_view, this);
    }

    @Override
    public void initData(Object... data) {
        if(data[0] == null){
            // A null first argument only logs, so text from any earlier call stays on screen.
            L.e("null == data[0]");
        }else{
            // The first argument is cast directly, so it must be a CompanyInfo.
            this.companyInfo = (CompanyInfo) data[0];
            initViewData();

        }
    }

    private void initViewData(){
        if(companyInfo == null){
            L.e("null == companyInfo");
        }else{
            companyDescriptionTxt.setText(companyInfo.getDescription());//description
            companyCaptionTxt.setText(companyInfo.getCaption());//caption
            companyAddressTxt.setText(companyInfo.getAddress());//address
            // A null or empty level shows the no-grade string; otherwise level and description are
            // joined by a space, e.g. "A" and "Safe" give "A Safe".
            if (companyInfo.getCurrentLevel() == null || "".equals(companyInfo.getCurrentLevel())) {
                companySafetyRatingTxt.setText(R.string.no_grade);//currentLevel
            } else {
                companySafetyRatingTxt.setText(companyInfo.getCurrentLevel() + " " + companyInfo.getCurrentRatingDes());//currentLevel
            }
            // Glide shows default_face while loading and again if the level icon fails to load.
            Glide.with(getContext()).load(companyInfo.getCurrentLevelUrl()).placeholder(R.mipmap.default_face)
                    .error(R.mipmap.default_face).into(companySafetyRatingImg);

        }
    }

    @Override
    protected void initViews() {
        description_up = (LinearLayout) findViewById(R.id.ll_description_up);
        // The up bar starts hidden to match the collapsed state that isShow true stands for.
        description_up.setVisibility(View.GONE);
        description_right = (LinearLayout) findViewById(R.id.ll_description_right);
        companyDescriptionTxt = (CBAlignTextView) findViewById(R.id.txt_company_description);
        companyCaptionTxt = (TextView) findViewById(R.id.txt_company_info_caption);
        companyAddressTxt = (TextView) findViewById(R.id.txt_company_info_address);
        companySafetyRatingTxt = (TextView) findViewById(R.id.txt_safety_rating);
        companySafetyRatingImg = (ImageView) findViewById(R.id.img_safety_rating);
        companyDescriptionRL = (RelativeLayout) findViewById(R.id.rl_company_description);
        companyDescriptionLL = (LinearLayout) findViewById(R.id.ll_company_description);
        backLL = (LinearLayout) findViewById(R.id.ll_title_left);
        mapLocationImg = (ImageView) findViewById(R.id.img_map_location);
        descriptionRightImg = (ImageView) findViewById(R.id.img_description_right);
        descriptionUpImage = (ImageView) findViewById(R.id.img_description_up);
        companyInfoGridView = (GridView) findViewById(R.id.gr_company_info);
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
    }

    /**
     * Replaces the rating text and icon, using default_rating as placeholder and error image
     * rather than the default_face used by initViewData; null input only logs.
     */
    public void refreshSecurityLevel(SecurityLevel securityLevel) {
        if(securityLevel == null){
            L.e("null == securityLevel");
        }else{
            companySafetyRatingTxt.setText(securityLevel.getLevel() + " " + securityLevel.getLevelName());//currentLevel
            Glide.with(getContext()).load(securityLevel.getIconImage()).placeholder(R.mipmap.default_rating)
                    .error(R.mipmap.default_rating).into(companySafetyRatingImg);
        }
    }

    @Override
    protected void addListener() {
        /*txt company description click */
        companyDescriptionTxt.setOnClickListener(this);
        /*company title back*/
        backLL.setOnClickListener(this);
        /**right button*/
        descriptionRightImg.setOnClickListener(this);
        /**up button*/
        descriptionUpImage.setOnClickListener(this);
        /**map location image click*/
        mapLocationImg.setOnClickListener(this);
        /**description area click*/
        companyDescriptionRL.setOnClickListener(this);
        // The bars around the arrows are registered too, so taps beside the small icons also
        // toggle.
        description_up.setOnClickListener(this);
        description_right.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // The arrow icons, their surrounding bars, the description text and its title area all
        // run the same toggle, so each gives a larger tap target.
        switch (v.getId()) {
            case R.id.txt_company_description:
            case R.id.rl_company_description:
            case R.id.img_description_right:
            case R.id.img_description_up:
            case R.id.ll_description_right:
            case R.id.ll_description_up:
                //打开关闭describtion
                showDescription();
                break;
            // Map and back taps are dropped when the delegate does not implement the interface.
            case R.id.img_map_location:
                //点击加载地图
                if (delegate instanceof MfrmCompanyInfoViewDelegate) {
                    ((MfrmCompanyInfoViewDelegate) delegate).onClickMapLocation();
                }
                break;
            case R.id.ll_title_left:
                //点击返回
                if (delegate instanceof MfrmCompanyInfoViewDelegate) {
                    ((MfrmCompanyInfoViewDelegate) delegate).onClickBack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * show description
     */
    private void showDescription(){
        // Taps during a running animation are ignored, so a second slide never starts from a
        // mid-way position and the container height is not changed twice.
        if(animator != null && animator.isRunning()){
            return;
        }
        int lineCount = companyDescriptionTxt.getLineCount();
        /*不足两行时，不可点击，并始终收缩text*/
        if(lineCount<2) {
            return;
        }
        final int distance;
        // The distance is a translationY offset in pixels: three lines slide the grid 115 px, and
        // seven or more lines are capped at 280 like six.
        switch (lineCount){
            case 2:
                distance=80;
                break;
            case 3:
                distance=115;
                break;
            case 4:
                distance=160;
                break;
            case 5:
                distance=220;
                break;
            case 6:
                distance=280;
                break;
            default:
                distance=280;
        }
        // isShow true expands: the grid moves from 0 to distance, the right arrow becomes
        // INVISIBLE and keeps its space, and the up arrow and bar appear; collapsing runs the
        // reverse and removes them with GONE.
        if(isShow){
            animator=ObjectAnimator.ofFloat(companyInfoGridView, "translationY", 0, distance);
            descriptionRightImg.setVisibility(View.INVISIBLE);
            descriptionUpImage.setVisibility(View.VISIBLE);
            description_up.setVisibility(View.VISIBLE);
        }else{
            animator=ObjectAnimator.ofFloat(companyInfoGridView, "translationY", distance, 0);
            descriptionRightImg.setVisibility(View.VISIBLE);
            descriptionUpImage.setVisibility(View.GONE);
            description_up.setVisibility(View.GONE);
        }
        // A new animator and listener are made on each toggle, so each listener serves one
        // animation only.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(isShow){
                    // The container grows before the slide so the grid has room while moving down;
                    // with a 400 px container and four lines it becomes 560 px.
                    companyDescriptionLL.getLayoutParams().height = companyDescriptionLL.getHeight()+ distance;
                    companyDescriptionLL.requestLayout();
                }
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                if(!isShow){
                    // Shrinking waits until the slide back ends so the grid is not clipped on the
                    // way up; the 560 px container returns to 400 px.
                    companyDescriptionLL.getLayoutParams().height = companyDescriptionLL.getHeight()- distance;
                    companyDescriptionLL.requestLayout();
                }
                // The flag flips only here, so during the animation it still tells which direction
                // is running.
                isShow=!isShow;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Both directions take 500 ms.
        animator.setDuration(500);
        animator.start();
    }


    /**
     * Implemented by the host to receive back, map and grid-item taps; onClickItem may throw
     * ParseException, which onItemClick catches.
     */
    public interface MfrmCompanyInfoViewDelegate {
        public void onClickBack();
        public void onClickMapLocation();
        public void onClickItem(String fucBlockId) throws ParseException;
    }

    /**
     * Keeps the order of WebServiceMacro.getCompanyInfoList and only the blocks whose id is in
     * blockIds, so the order of blockIds and any repeated ids in it have no effect; each call
     * replaces the list and adapter.
     */
    public void initCompanyInfoItem(ArrayList blockIds){
        //生成动态数组，加入数据并显示到image和text上
        lstImageItem = new ArrayList<HashMap<String, Object>>();
        //find all list blocks
        for (FucBlock blc : WebServiceMacro.getCompanyInfoList()) {
            if (blockIds.contains(blc.getFucBlockId())){
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("ItemImage", blc.getFucBlockIcon());
                // getFucBlockName is used as a string resource id and resolved to text here.
                map.put("ItemText", getResources().getString(blc.getFucBlockName()));
                // The block id stored here is what onItemClick reads back and hands to the
                // delegate.
                map.put("ItemUUID", blc.getFucBlockId());
                lstImageItem.add(map);
            }
        }

        //生成适配器，数组===》ListItem
        adapter = new CompanyInfoAdapter(context,
                lstImageItem);
        companyInfoGridView.setAdapter(adapter);
        companyInfoGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (delegate instanceof MfrmCompanyInfoViewDelegate) {
            // A null list or an out-of-range position only logs, and no delegate call is made.
            if(lstImageItem == null || position > lstImageItem.size() - 1) {
                L.e("null == lstImageItem");
            }else{
                try {
                    // Grid position is used directly as an index into lstImageItem.
                    String blockId = (String)lstImageItem.get(position).get("ItemUUID");
                    ((MfrmCompanyInfoViewDelegate) delegate).onClickItem(blockId);
                } catch (ParseException e) {
                    // A ParseException from the delegate is printed and not passed on, so the tap
                    // simply has no further effect.
                    e.printStackTrace();
                }
            }
        }
    }
}
