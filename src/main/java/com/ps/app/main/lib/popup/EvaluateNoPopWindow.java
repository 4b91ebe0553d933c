/*
 * Bottom popup for rating a device, with two panels: an edit panel and a view panel. The edit
 * panel has five selectable stars, a score label, a recommend/not-recommend toggle, a text box
 * with a character counter and a save button; the view panel shows a saved rating read-only, with
 * a button that switches back to editing. Both panels share the fields starSelectPosition,
 * isRecommend and describe. Star taps write starSelectPosition through the edit adapter's
 * listener, and save hands the 1-based score, the text and the recommend flag to
 * OnPopClickListener.compete. updateEvaluateBean fills both panels from an existing evaluation and
 * shows the view panel, setDeviceBean fills its icon and name, show() dims the host activity and
 * dismiss() restores it and notifies the listener.
 */
package com.ps.app.main.lib.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.bean.EvaluateBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价的弹出框
 */
public class EvaluateNoPopWindow extends PopupWindow {

    private EditText mEdit;
    private TextView mScore_text;
    private View mRecommend_rel;
    private View mRecommend_not_rel;
    private StarAdapter mStarAdapter;
    private final View view;
    private final Activity context;
    private OkStarAdapter mOkStarAdapter;
    private View mSave;
    private final View mEvaluate_no_rel;
    private final View mEvaluate_ok_rel;
    private ImageView mOk_image;
    private TextView mOk_name;
    private DeviceBean mDeviceBean;
    private View mOk_remark_rel;
    private TextView mOk_remark_text;
    private View mOk_recommend_rel;
    private ImageView mOk_recommend_image;
    private TextView mOk_recommend_text;
    private TextView mOk_describe;

    /**
     * Five zero entries are added in the constructor; both star adapters take their item count
     * from its size, so it fixes the number of stars.
     */
    private final List<Integer> list = new ArrayList<>();
    /**
     * -1 means neither choice was made, 0 not recommended, 1 recommended; the value is sent as is
     * to compete.
     */
    private int isRecommend = -1;
    private String describe = "";
    /**
     * Zero-based index of the chosen star, -1 for none; the reported score is this plus one.
     */
    private int starSelectPosition = -1;

    public EvaluateNoPopWindow(Activity context){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popup_lib_main_evaluate, null);
        this.context = context;
        for (int i = 0 ; i < 5 ; i++){
            list.add(0);
        }
        mEvaluate_no_rel = view.findViewById(R.id.evaluate_no_rel);
        mEvaluate_ok_rel = view.findViewById(R.id.evaluate_ok_rel);
        initNoView();
        initOkView();
        initPopWindow();
    }

    private void initOkView() {

        mOk_image = view.findViewById(R.id.ok_image);
        mOk_name = view.findViewById(R.id.ok_name);

        mOk_remark_rel = view.findViewById(R.id.ok_remark_rel);
        mOk_remark_text = view.findViewById(R.id.ok_remark_text);

        mOk_recommend_rel = view.findViewById(R.id.ok_recommend_rel);
        mOk_recommend_image = view.findViewById(R.id.ok_recommend_image);
        mOk_recommend_text = view.findViewById(R.id.ok_recommend_text);

        TextView modify = view.findViewById(R.id.ok_modify);
        mOk_describe = view.findViewById(R.id.ok_describe);

        RecyclerView recyclerView = view.findViewById(R.id.ok_recycler);
        // The adapter gets a copy of starSelectPosition (-1 here), so later changes reach it only
        // through setStarPosition.
        mOkStarAdapter = new OkStarAdapter(context, list,starSelectPosition);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mOkStarAdapter);

        // Only swaps panel visibility; the edit panel still holds the values written into it by
        // updateEvaluateBean.
        modify.setOnClickListener(v -> {
            mEvaluate_no_rel.setVisibility(View.VISIBLE);
            mEvaluate_ok_rel.setVisibility(View.GONE);
        });
    }

    private void initNoView() {

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        mScore_text = view.findViewById(R.id.score_text);
        mStarAdapter = new StarAdapter(context, list,starSelectPosition);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mStarAdapter.setClickListener(selectPosition -> starSelectPosition = selectPosition);
        // This listener replaces the one set just above, since the adapter keeps a single
        // listener. It also runs when setStarPosition is called from code, not only on taps, so
        // updateEvaluateBean passes through here too.
        mStarAdapter.setClickListener(selectPosition -> {
            starSelectPosition = selectPosition;
            mSave.setAlpha(1f);
            // The selected state marks the label as carrying a real rating; position -1 clears it
            // and shows the fallback text from getScoreText.
            mScore_text.setSelected(selectPosition != -1);
            mScore_text.setText(getScoreText(selectPosition));
        });
        recyclerView.setAdapter(mStarAdapter);

        mSave = view.findViewById(R.id.save);
        mSave.setOnClickListener(view1 -> {
            // Without a chosen star, a toast is shown and nothing is reported.
            if (starSelectPosition == -1){
                ToastUtils.getDefaultMaker().show(R.string.app_g_06_30);
                return;
            }
            if (listener != null){
                // describe is refreshed from the text box only here, so it keeps its last value
                // when no listener is set. Example: the third star is picked (position 2), the
                // text is "ok" and recommend is tapped, giving compete(3, "ok", 1).
                describe = mEdit.getText().toString();
                listener.compete(starSelectPosition + 1,describe,isRecommend);
            }
        });

        mRecommend_not_rel = view.findViewById(R.id.recommend_not_rel);
        mRecommend_rel = view.findViewById(R.id.recommend_rel);
        // The two toggles are mutually exclusive: each click sets isRecommend, selects its own
        // view and clears the other.
        mRecommend_not_rel.setOnClickListener(v -> {
            isRecommend = 0;
            mRecommend_not_rel.setSelected(true);
            mRecommend_rel.setSelected(false);
        });
        mRecommend_rel.setOnClickListener(v -> {
            isRecommend = 1;
            mRecommend_not_rel.setSelected(false);
            mRecommend_rel.setSelected(true);
        });

        mEdit = view.findViewById(R.id.edit);
        TextView txt_size = view.findViewById(R.id.txt_size);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 100; for example, 12 characters give
                // "12/100". This watcher only displays the count and does not trim the text.
                if (TextUtils.isEmpty(s)) {
                    txt_size.setText("0/100");
                } else {
                    String newString = s.length() + "/100";
                    txt_size.setText(newString);
                }
            }
        });
    }

    public void setDeviceBean(DeviceBean bean) {
        mDeviceBean = bean;
        // With a null bean, the view panel keeps whatever icon and name it already had.
        if (mDeviceBean != null){
            // Glide shows the default face drawable while loading and on failure, cropped to a
            // circle.
            Glide.with(context)
                    .load(mDeviceBean.getIconUrl())
                    .error(R.drawable.svg_face_default)
                    .placeholder(R.drawable.svg_face_default)
                    .circleCrop()
                    .into(mOk_image);
            mOk_name.setText(String.format(context.getString(R.string.app_g_06_32),bean.getName()));
        }
    }

    public void updateEvaluateBean(EvaluateBean bean) {
        // Scores 1 to 5 become positions 0 to 4; a score of 0 yields -1, which shows as no rating.
        starSelectPosition = bean.getScore() - 1;
        describe = bean.getContent();
        isRecommend = bean.getRecommend();

        //修改页面的文字
        mEvaluate_no_rel.setVisibility(View.GONE);
        mEdit.setText(describe);
        mRecommend_not_rel.setSelected(isRecommend == 0);
        mRecommend_rel.setSelected(isRecommend == 1);
        mScore_text.setSelected(starSelectPosition != -1);
        mScore_text.setText(getScoreText(starSelectPosition));
        // Besides redrawing the stars, this fires the edit adapter's listener with the same
        // position, which sets starSelectPosition again and brings the save button to full
        // opacity.
        mStarAdapter.setStarPosition(starSelectPosition);

        //查看页面的文字
        mEvaluate_ok_rel.setVisibility(View.VISIBLE);
        // The view panel's describe label shows the score text, not the written content; the
        // content goes to the remark row below.
        mOk_describe.setText(getScoreText(starSelectPosition));

        mOk_remark_rel.setVisibility(TextUtils.isEmpty(describe) ? View.GONE : View.VISIBLE);
        mOk_remark_text.setText(describe);
        // With isRecommend at -1 the row is hidden, so the image and text chosen below only matter
        // for 0 and 1.
        mOk_recommend_rel.setVisibility(isRecommend == -1 ? View.GONE : View.VISIBLE);
        mOk_recommend_image.setImageResource(isRecommend == 0 ? R.drawable.lib_common_00016 : R.drawable.lib_common_00017);
        mOk_recommend_text.setText(isRecommend == 0 ? R.string.app_g_06_21 : R.string.app_g_06_22);

        // The view adapter has no select listener set, so this only redraws its stars.
        mOkStarAdapter.setStarPosition(starSelectPosition);
    }

    /**
     * Maps positions 0 to 4 to five rating labels; any other value, including -1, gets the
     * no-rating label.
     */
    private String getScoreText(int selectPosition) {
        if (selectPosition == 0){
            return context.getString(R.string.app_g_06_23);
        } else if (selectPosition == 1){
            return context.getString(R.string.app_g_06_24);
        } else if (selectPosition == 2){
            return context.getString(R.string.app_g_06_25);
        } else if (selectPosition == 3){
            return context.getString(R.string.app_g_06_26);
        } else if (selectPosition == 4){
            return context.getString(R.string.app_g_06_27);
        } else {
            return context.getString(R.string.app_g_06_28);//-1
        }
    }

    private void initPopWindow() {
        setContentView(view);
        setWidth(-1);
        setHeight(-2);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.lib_main_pop_bottom_anim_style);
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void show(){
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        setBackgroundDrawable(dw);
        backgroundAlpha(context,0.5f);
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Unlike show(), this centres the popup with a vertical offset and neither sets the
     * transparent background nor dims the activity.
     */
    public void showChange(int offsetY){
        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, offsetY);
    }

    @Override
    public void dismiss() {
        // Restores the activity to full opacity before notifying the listener; saving does not
        // dismiss the popup by itself.
        super.dismiss();
        backgroundAlpha(context,1.f);
        if (listener != null){
            listener.dismiss();
        }
    }

    private OnPopClickListener listener;

    public void setPopClickListener(OnPopClickListener listener){
        this.listener = listener;
    }

    public interface OnPopClickListener{
        void dismiss();
        /**
         * score is 1 to 5, content may be empty, and recommend is -1, 0 or 1.
         */
        void compete(int score,String content,int recommend);
    }

    /**
     * Read-only star row for the view panel: selection is turned off and a different item layout
     * is used.
     */
    static class OkStarAdapter extends StarAdapter{
        public OkStarAdapter(Context mContext, List<Integer> mList,  int starPosition){
            super(mContext,mList,starPosition);
            setCanSelect(false);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_pop_ok_stars, null));
        }
    }

    /**
     * Draws one star per entry of the shared list, filling every position up to starPosition.
     * Example: starPosition 2 fills stars 0, 1 and 2 and leaves 3 and 4 empty; -1 leaves all of
     * them empty.
     */
    static class StarAdapter extends RecyclerView.Adapter<StarAdapter.ViewHolder> {

        private final List<Integer> mList;
        protected final Context mContext;
        private int starPosition;
        /**
         * False for the view panel's adapter, which ignores taps.
         */
        private boolean canSelect = true;

        public StarAdapter(Context mContext, List<Integer> mList, int starPosition){
            this.mList = mList;
            this.mContext = mContext;
            this.starPosition = starPosition;
        }

        /**
         * Notifies the listener even though the change came from code, so callers receive the same
         * callback as for a tap.
         */
        public void setStarPosition(int position) {
            starPosition = position;
            notifyDataSetChanged();
            if (mSelectListener != null){
                mSelectListener.onItemClick(position);
            }
        }

        public int getStarPosition() {
            return starPosition;
        }

        public void setCanSelect(boolean canSelect) {
            this.canSelect = canSelect;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_pop_stars, null));
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.item_image.setImageResource(position <= starPosition ? R.drawable.lib_common_00015 :
                    R.drawable.lib_common_00014);
            // The click handler captures the bound position, and with canSelect false taps do
            // nothing. A tap stores the position, reports it, then redraws all items so earlier
            // stars fill and later ones empty.
            holder.itemView.setOnClickListener(v -> {
                if (canSelect){
                    starPosition = position;
                    if (mSelectListener != null){
                        mSelectListener.onItemClick(position);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            ImageView item_image;

            public ViewHolder(View view) {
                super(view);
                item_image = view.findViewById(R.id.item_image);
            }
        }

        public void setClickListener(StarSelectListener listener) {
            this.mSelectListener = listener;
        }

        public StarSelectListener mSelectListener;

        public interface StarSelectListener {
            void onItemClick(int selectPosition);
        }
    }
}
