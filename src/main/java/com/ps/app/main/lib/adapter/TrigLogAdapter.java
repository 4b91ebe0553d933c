/*
 * Renders trigger log entries with BaseQuickAdapter over the list that TrigLogActivity passes in
 * and fills. convert first hides the description, intercom and mail views, then turns on each one
 * whose number appears in the entry's solution types. It also sets a level icon and a time that
 * follows the 12 or 24 hour setting. Its click actions either pass device details to the intercom
 * or open an email draft.
 */
package com.ps.app.main.lib.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.bean.TrigLogBean;
import com.ps.app.main.lib.utils.DataUtils;
import com.ps.app.main.lib.utils.TimeUtils;
import com.ps.app.main.lib.view.IntercomView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrigLogAdapter extends BaseQuickAdapter<TrigLogBean, TrigLogAdapter.MyViewHolder> {


    public TrigLogAdapter(List<TrigLogBean> data) {
        super(R.layout.item_trig_log, data);
    }

    @Override
    protected void convert(MyViewHolder helper, TrigLogBean item) {

        List<Integer> solTypes = item.getSolType();
        // Hidden first because rows are recycled; the loop over solTypes below turns back on only
        // the views this entry lists.
        helper.mLl_mail.setVisibility(View.GONE);
        helper.mLl_intercom.setVisibility(View.GONE);
        helper.mTv_dec.setVisibility(View.GONE);

        helper.mTv_device_name.setText(String.format(mContext.getString(R.string.app_h_01_03), item.getModelName()));
        // indexOf finds the first equal entry, and the bottom spacer is shown only when that index
        // is the last position in mData.
        int index = mData.indexOf(item);
        int endIndex = mData.size() - 1;
        helper.mView_bottom.setVisibility(index == endIndex ? View.VISIBLE : View.GONE);

        helper.mLl_intercom.setOnClickListener((IntercomView.MyOnClickListener) v -> {
            Map<String, String> map = new HashMap<>();
            map.put("device-UUID", item.getDeviceUUID());
            // Example: excCode 12 and excCodeName "E1" give device-code "12-E1"; device-UUID is
            // the value TrigLogActivity copied from its presenter.
            map.put("device-code", item.getExcCode() + "-" + item.getExcCodeName());
            BaseApplication.getInstance().updateIntercomUserInfo(map);
        });

        try {
            // The time is parsed only to get epoch milliseconds for the 12-hour format; in 24-hour
            // mode the stored string is shown as is. If parsing fails, the stack trace is printed
            // and the time text is not updated.
            Date date = mFormat.parse(item.getTime());
            if (DataUtils.get12Hour() == DataUtils.HourSet.HOUR12) {
                helper.mTv_time.setText(TimeUtils.get12TimeYearAa("yyyy-MM-dd hh:mm aa", date.getTime()));
            } else {
                helper.mTv_time.setText(item.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        helper.mLl_mail.setOnClickListener(v -> composeEmail(item.getMail(), item.getExcName()));

        // Levels 0, 1 and 2 map to tips03, tips02 and tips01 in that order; any other level leaves
        // the icon as it was.
        switch (item.getExcLevel()) {
            case 0:
                helper.mIv_level.setImageResource(R.drawable.svg_main_tips03);
                break;
            case 1:
                helper.mIv_level.setImageResource(R.drawable.svg_main_tips02);
                break;
            case 2:
                helper.mIv_level.setImageResource(R.drawable.svg_main_tips01);
                break;
        }


        helper.mTv_title.setText(item.getExcName());
        // Example: solTypes [0, 2] shows the description and the mail row and keeps the intercom
        // hidden; other numbers are ignored.
        for (int type : solTypes) {
            switch (type) {
                case 0:
                    helper.mTv_dec.setVisibility(View.VISIBLE);
                    helper.mTv_dec.setText(item.getDescriptions());
                    break;
                case 1:
                    helper.mLl_intercom.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    helper.mLl_mail.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    /**
     * Parses the time as "yyyy-MM-dd HH:mm:ss"; HH is the 0 to 23 hour field, matching the
     * stored 24-hour time.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static class MyViewHolder extends BaseViewHolder {

        TextView mTv_device_name;
        TextView mTv_title;
        TextView mTv_dec;
        TextView mTv_time;
        View mLl_mail;
        IntercomView mLl_intercom;
        View mLl_fqa;
        ImageView mIv_level;
        View mView_bottom;

        public MyViewHolder(View view) {
            super(view);
            mTv_device_name = view.findViewById(R.id.tv_device_name);
            mTv_title = view.findViewById(R.id.tv_title);
            mTv_dec = view.findViewById(R.id.tv_dec);
            mTv_time = view.findViewById(R.id.tv_time);
            mLl_mail = view.findViewById(R.id.ll_mail);
            mLl_intercom = view.findViewById(R.id.ll_intercom);
            mLl_fqa = view.findViewById(R.id.ll_fqa);
            mIv_level = view.findViewById(R.id.iv_level);
            mView_bottom = view.findViewById(R.id.view_bottom);
        }
    }


    /**
     * Opens an email draft to mail with the given subject; if no app can handle it, the address is
     * copied to the clipboard and a message is shown instead.
     */
    public void composeEmail(String mail, String subject) {
        String[] addresses = {mail };
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // FLAG_ACTIVITY_NEW_TASK is required because the draft is started from the application
        // context, not from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(BaseApplication.getInstance().getPackageManager()) != null) {
            BaseApplication.getInstance().startActivity(intent);
        } else {
            ClipboardUtils.copyText(mail);
            ToastUtils.getDefaultMaker().show(R.string.app_h_01_08);
        }
    }
}
