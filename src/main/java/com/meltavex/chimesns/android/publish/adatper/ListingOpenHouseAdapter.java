/*
 * Backs a list of open-house time slots, each a two-element list of Dates with index 0 as start,
 * index 1 as end, and a time of 0 meaning unset. getView recycles rows and setDataToView fills two
 * read-only fields and wires their taps. A tap builds a fresh CustomDatePicker whose handler
 * validates the choice with startEndCheck, writes it into the slot in place and redraws. Removal
 * goes through an action sheet and then asks the fragment's callback to show its footer.
 */
package com.meltavex.chimesns.android.publish.adatper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.publish.listing.ListingOpenHouseFragment;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.TimeTextFormat;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ListingOpenHouseAdapter extends BaseAdapter {

    /**
     * The titles also act as mode keys: the picker handler and startEndCheck compare against them
     * to decide whether index 0 or index 1 is edited.
     */
    private static final String START_TIME_TITLE = "Set the start time";
    private static final String END_TIME_TITLE = "Set the end time";

    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * Shared, mutable row store; slots are edited in place, and getTimeDataList and
     * getValidTimeDataList return this same list.
     */
    private ArrayList<ArrayList<Date>> mTimeDataList = new ArrayList<ArrayList<Date>>();
    private CustomDatePicker customDatePicker;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * mCurrentData is reset to now whenever a picker is built and is the starting value for an
     * unset field; mCheckData holds the last picked date.
     */
    Date mCheckData, mCurrentData;
    private ListingOpenHouseFragment.InnerCallback mCallBack;

    /**
     * The context is cast to BaseActivity, so any other Context throws ClassCastException.
     */
    public ListingOpenHouseAdapter(Context context) {
        mActivity = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Builds a picker ranging from now to a date in the following year; a chosen date is stored
     * only if startEndCheck accepts it.
     */
    private void initDatePicker(final ArrayList<Date> data, final String startTimeTitle) {
        mCurrentData = new Date();
        String now = sdf.format(new Date());
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so month index 13 rolls past December into the following
        // year, and day 31 may roll further.
        calendar.set(Calendar.MONTH, 13);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        Date nextDate = calendar.getTime();
        String futurn = sdf.format(nextDate);
        customDatePicker = new CustomDatePicker(mActivity,
                new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(Date date) {// 回调接口，获得选中的时间
                        mCheckData = date;
                        if (startEndCheck(data, mCheckData, startTimeTitle)) {
                            // The slot is mutated in place, so mTimeDataList sees the change;
                            // notifyDataSetChanged redraws the row text.
                            data.set(startTimeTitle.equals(START_TIME_TITLE) ? 0 : 1, mCheckData);
                            notifyDataSetChanged();
                            updateDoneState();
                        }
                    }
                }, now, futurn);
        customDatePicker.hideDate();
        customDatePicker.hideTimeDivider();
        customDatePicker.setLoop(false);
        customDatePicker.setTitle(startTimeTitle);
    }


    /**
     * Listeners are reassigned on every bind so they capture the current slot, not the one a
     * recycled row showed before.
     */
    private void setDataToView(final ViewHolder viewHolder, final ArrayList<Date> data, final int pos) {
        // Non-focusable fields make a tap fire the click listener that opens the picker instead of
        // raising the keyboard.
        viewHolder.startTimeView.setCursorVisible(false);// 设置输入框中的光标不可见
        viewHolder.startTimeView.setFocusable(false);// 无焦点
        viewHolder.startTimeView.setFocusableInTouchMode(false);// 触摸时也得不到焦点
        viewHolder.endTimeView.setCursorVisible(false);// 设置输入框中的光标不可见
        viewHolder.endTimeView.setFocusable(false);// 无焦点
        viewHolder.endTimeView.setFocusableInTouchMode(false);// 触摸时也得不到焦点
        // A time of 0 shows as empty text; otherwise TimeTextFormat renders it in style 6.
        String startTime = data.get(0).getTime() != 0 ? new TimeTextFormat(mActivity, data.get(0).getTime()).formatStyle(6) : "";
        viewHolder.startTimeView.setText(startTime);
        String endTime = data.get(1).getTime() != 0 ? new TimeTextFormat(mActivity, data.get(1).getTime()).formatStyle(6) : "";
        viewHolder.endTimeView.setText(endTime);
        viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeData(data);
            }
        });
        viewHolder.startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatePicker(data, START_TIME_TITLE);
                String startDateTime = sdf.format(data.get(0).getTime() != 0 ? data.get(0) : mCurrentData);
                customDatePicker.show(startDateTime);
                viewHolder.startTimeView.setText(data.get(0).getTime() != 0 ? format.format(data.get(0)) : "");
                viewHolder.startTimeView.setText(data.get(0).getTime() != 0 ? new TimeTextFormat(mActivity, data.get(0).getTime()).formatStyle(6) : "");
            }
        });
        viewHolder.endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatePicker(data, END_TIME_TITLE);
                String endDateTime = sdf.format(data.get(1).getTime() != 0 ? data.get(1) : mCurrentData);
                customDatePicker.show(endDateTime);
                viewHolder.endTimeView.setText(data.get(1).getTime() != 0 ? new TimeTextFormat(mActivity, data.get(1).getTime()).formatStyle(6) : "");
            }
        });
    }

    /**
     * Rejects, with a toast, a start after a set end or an end before a set start; equal times
     * pass and an unset opposite bound skips the check. Example: end 14:00, chosen start 15:00
     * gives 15:00 > 14:00, so it returns false and the slot stays unchanged.
     */
    private boolean startEndCheck(ArrayList<Date> data, Date selectDate, String type) {
        if (START_TIME_TITLE.equals(type)) {
            Date endDateTime = data.get(1);
            long endMs = endDateTime.getTime();
            long startMs = selectDate.getTime();
            if (endMs != 0 && startMs > endMs) {
                Methods.showToastByIdWithFlag(R.string.invalid_time_toast, false);
                return false;
            }
        } else if (END_TIME_TITLE.equals(type)) {
            Date startDateTime = data.get(0);
            long startMs = startDateTime.getTime();
            long endMs = selectDate.getTime();
            if (startMs != 0 && endMs < startMs) {
                Methods.showToastByIdWithFlag(R.string.invalid_time_toast, false);
                return false;
            }
        }
        return true;
    }

    private void updateDoneState() {
        for (List<Date> list : mTimeDataList) {
            if (list.get(0).getTime() != 0 || list.get(1).getTime() != 0) {
                break;
            }
        }
    }

    public void clearData() {
        mTimeDataList.clear();
        notifyDataSetChanged();
        updateDoneState();
    }

    @Override
    public int getCount() {
        return mTimeDataList == null ? 0 : mTimeDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimeDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<ArrayList<Date>> getTimeDataList() {
        return mTimeDataList;
    }

    /**
     * Removes, in place, every slot whose start or end is unset and returns the same list, so
     * incomplete rows also vanish from the adapter's own data.
     */
    public ArrayList<ArrayList<Date>> getValidTimeDataList() {
        Iterator<ArrayList<Date>> iterator = mTimeDataList.iterator();
        while (iterator.hasNext()) {
            ArrayList<Date> list = iterator.next();
            if (list.get(0).getTime() == 0 || list.get(1).getTime() == 0) {
                iterator.remove();
            }
        }
        return mTimeDataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArrayList<Date> data = (ArrayList<Date>) getItem(position);
        ViewHolder holder;
        // A null convertView means nothing to recycle, so a row is inflated and its views cached
        // in a ViewHolder tag; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.listing_open_house_item, null);
            holder.removeIcon = (ImageView) convertView.findViewById(R.id.listing_open_house_remove);
            holder.startTimeView = (EditText) convertView.findViewById(R.id.open_house_start_time);
            holder.endTimeView = (EditText) convertView.findViewById(R.id.open_house_end_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setDataToView(holder, data, position);
        return convertView;
    }

    public void insertData(ArrayList<Date> data) {
        mTimeDataList.add(data);
        notifyDataSetChanged();
    }

    public void removeData(final ArrayList<Date> data) {
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity);
        dialog.setItems(mActivity.getResources().getStringArray(R.array.remove_items), new ActionSheetDialog.OnActionClickListener() {
            @Override
            public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem item, int position) {
                if (position == 0) {
                    // ArrayList.remove(Object) compares lists element by element, so it removes
                    // the first slot holding the same two Dates, not necessarily this row.
                    mTimeDataList.remove(data);
                    notifyDataSetChanged();
                    updateDoneState();
                    if (mCallBack != null) {
                        mCallBack.showFooterView();
                    }
                }
            }
        });
        dialog.show();
    }

    public void setCallback(ListingOpenHouseFragment.InnerCallback callback) {
        mCallBack = callback;
    }

    /**
     * Copies the elements into the existing list, so later changes to the caller's outer list do
     * not reach the adapter, though the slot lists themselves are shared.
     */
    public void setData(ArrayList<ArrayList<Date>> data) {
        mTimeDataList.clear();
        mTimeDataList.addAll(data);
        notifyDataSetChanged();
        updateDoneState();
    }

    class ViewHolder {
        EditText startTimeView;
        EditText endTimeView;
        ImageView removeIcon;
    }
}
