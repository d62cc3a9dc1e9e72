/*
 * A LinearLayout header that shows the user's phone number, today's driving-restriction numbers
 * and a weather summary. initialize must be called after inflation: it fills in the phone from
 * MyApplication.mUserStruct, works out the restriction numbers for the current day in GMT+8
 * through RestricUtils, and passes stored connect message 21 to update. The weather views are
 * static and update is static, so whichever instance was inflated last receives the weather text,
 * and the static setters skip work while those views are still null.
 */
package com.evvirio.mph.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.evvirio.mph.ui.datastruct.DayItem;
import com.evvirio.mph.ui.datastruct.RestrictHolidayItem;
import com.evvirio.mph.ui.datastruct.RestrictItem;
import com.evvirio.mph.util.RestricUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class UIActionBar3 extends LinearLayout {

    Context mContext;

    TextView mPhoneNumber;

    /**
     * Holds one ImageView per restricted number, and is rebuilt on each call to setRestrictNumber.
     */
    LinearLayout mRestrictNum;

    // mWatherDes 天气描述
    static TextView mWetherDes;

    // mwatherTemp 温度描述
    static TextView mWetherTemp;

    // 洗车描述
    static TextView mWashCar;

    // 穿衣描述
    static TextView mCloth;

    // 污染描述
    static TextView mPm;

    /**
     * Static like the weather text views, so the static update can set the icon without an
     * instance.
     */
    static ImageView mWetherPic;

    private List<DataConnectMessage> connectMessages;

    public UIActionBar3(Context context) {
        super(context, null);
    }

    public UIActionBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPhoneNumber = (TextView) findViewById(R.id.phonenumber);
        mRestrictNum = (LinearLayout) findViewById(R.id.restrict_number);
        mWetherPic = (ImageView) findViewById(R.id.weatherpic);
        mWetherDes = (TextView) findViewById(R.id.weatherdescription);
        mWetherTemp = (TextView) findViewById(R.id.temperature);
        mWashCar = (TextView) findViewById(R.id.washcar);
        mCloth = (TextView) findViewById(R.id.clouth);
        mPm = (TextView) findViewById(R.id.pm);

    }

    /**
     * Needs onFinishInflate to have run first, because it writes to mPhoneNumber and mRestrictNum.
     */
    public void initialize() {
        System.out.println("UIACTIONBAR#:init");
        // With no user struct the phone text is left as it is; an empty phone shows the
        // action_bar_3_phone placeholder string instead.
        if (MyApplication.mUserStruct != null) {
            if (!MyApplication.mUserStruct.getPhone().equals("")) {
                setmPhoneNumber(MyApplication.mUserStruct.getPhone());
            } else {
                setmPhoneNumber(mContext.getString(R.string.action_bar_3_phone));
            }
        }
        // Any exception while looking up restrictions is printed, and setRestrictNumber is then
        // skipped, so the previous number images stay.
        try {
            List<RestrictItem> l = RestricUtils.getRestricList(mContext);
            List<RestrictHolidayItem> hl = RestricUtils.getRestricHolidayList(mContext);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // The time zone is changed after the instant is set, so the field writes below
            // truncate to midnight in GMT+8, whatever the device's own zone is.
            c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // Holiday entries are checked first; if today matches one, list stays null and the
            // no-restriction image is shown.
            RestrictHolidayItem cuttentHolidayItem = RestricUtils.getRestrictItem_2(c.getTimeInMillis(), hl);
            ArrayList<Integer> list = null;
            if (cuttentHolidayItem == null) {
                RestrictItem cuttentItem = RestricUtils.getRestrictItem(c.getTimeInMillis(), l);
                if (cuttentItem != null) {
                    // The day entry is taken from the matching restriction period, and its number
                    // list drives the images.
                    DayItem currentDay = cuttentItem.getRestrictDay(c);
                    list = currentDay.getmNumberListInteger();
                }
            }
            setRestrictNumber(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same type-21 message as UIActionBar, but here every "_#" part is used. With no
        // message, update("") splits into a single part, index 1 throws, the catch prints it, and
        // the weather views are left unchanged.
        connectMessages = ManagerDBHelper.getInstance(mContext).getConnectMessage(21);
        if (connectMessages == null) {
            String content = "";
            update(content);
        } else {
            String message = connectMessages.get(0).getContent().getMessage();
            update(message);

        }
    }

    /**
     * Parts are applied in a fixed order: picture first, then pollution (index 5). A message with
     * the picture part but fewer than six parts updates the icon and then throws before any of the
     * text views change.
     */
    public static void update(String content) {
        // 天气情况_#天气图片ID，如fine_#天气温度_#洗车描述_#穿衣描述_#污染指数
        String[] weatherInfo = content.split("_#");
        try {
            // Resolves the icon by reflection on R.drawable, adding the prefix "w_" to the id, so
            // "fine" looks up the field w_fine; an unknown id throws NoSuchFieldException and
            // nothing is updated.
            Class R_drawable = R.drawable.class;
            setWetherPic(R_drawable.getDeclaredField("w_" + weatherInfo[1]).getInt(null));
            setmPm(weatherInfo[5]);
            setmWashCar(weatherInfo[3]);
            setmCloth(weatherInfo[4]);
            setmWetherDes(weatherInfo[0]);
            setmWetherTemp(weatherInfo[2]);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber.setText(mPhoneNumber);
    }

    /**
     * The static views are null until some UIActionBar3 has been inflated, so each static setter
     * checks for null first.
     */
    public static void setWetherPic(int value) {
        if (mWetherPic != null) {
            mWetherPic.setImageResource(value);
        }
    }

    public static void setmWetherDes(String wetherDes) {
        if (mWetherDes != null) {
            mWetherDes.setText(wetherDes);
        }
    }

    public static void setmWetherTemp(String wetherTemp) {
        if (mWetherTemp != null) {
            mWetherTemp.setText(wetherTemp);
        }
    }

    public static void setmWashCar(String washCar) {
        if (mWashCar != null) {
            mWashCar.setText(washCar);
        }
    }

    public static void setmCloth(String cloth) {
        if (mCloth != null) {
            mCloth.setText(cloth);
        }
    }

    public static void setmPm(String Pm25) {
        if (mPm != null) {
            mPm.setText(Pm25);
        }
    }

    /**
     * 设置限号
     * 
     * @param list 限号列表
     */
    public void setRestrictNumber(ArrayList<Integer> list) {
        // The 5-pixel left margin applies only to the number images; the single no-restriction
        // image is added without these params.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 0, 0);
        // Old images are cleared first, so repeated calls replace the row instead of adding to it.
        mRestrictNum.removeAllViews();
        if (list == null || list.isEmpty()) {
            // 设置为不限号
            ImageView item = new ImageView(mContext);
            item.setImageResource(R.drawable.restrict_number_3_no);
            mRestrictNum.addView(item);
        } else {
            // Each number in the list is used as an index into the restrictsunnumber3 drawable
            // array, so [1, 6] shows the drawables at positions 1 and 6. The array is recycled
            // once the loop ends.
            TypedArray array = mContext.getResources().obtainTypedArray(R.array.restrictsunnumber3);

            for (Integer index : list) {
                ImageView item = new ImageView(mContext);
                item.setImageDrawable(array.getDrawable(index));
                mRestrictNum.addView(item, params);
            }
            array.recycle();
        }
    }

}
