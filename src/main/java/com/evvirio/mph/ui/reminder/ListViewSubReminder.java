package com.evvirio.mph.ui.reminder;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.component.ActivityReminder;

/**
 * Lists the reminder categories defined by R.array.subreminderlistview. Tapping a row that has a
 * push type opens its reminders, or the login screen when not logged in.
 */
public class ListViewSubReminder extends ListView implements AdapterView.OnItemClickListener {
    
    MyAdapter mMyAdapter;
    LayoutInflater mInflater;
    Context mContext;

    public ListViewSubReminder(Context context) {
        super(context, null);
    }
    
    public ListViewSubReminder(Context context, AttributeSet attrs ) {
        super(context, attrs);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mMyAdapter = new MyAdapter();
        this.setAdapter( mMyAdapter );
        this.setOnItemClickListener( this );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        // The tag is the row's nested TypedArray set in getView. Index 4 is the push type; a row
        // without it reads -1 and does nothing on tap.
        TypedArray typearray =(TypedArray) view.getTag();
        Log.e("ying", "............."+typearray.getInt(0, -1) );
        int type = typearray.getInt(4, -1);
        
        if (type != -1) {//如果不为－1要求登录
            if (!MyApplication.isLogin()) {//如果没有登录，跳转到登录界面
                // Ends the tap after opening login; the reminder screen does not follow once login
                // completes, so the user taps the row again.
                mContext.startActivity(new Intent(mContext, ActivityLogin.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return ;
            }
            //如果登录了，跳转都提醒界面
            mContext.startActivity(new Intent(mContext, ActivityReminder.class).putExtra("type", type));
        }
    }
    
    class MyAdapter extends BaseAdapter {
        
        /**
         * Each entry is the resource id of a nested typed array describing one row, so the row
         * count equals this array's length.
         */
        TypedArray mTypeArray = getResources().obtainTypedArray( R.array.subreminderlistview);

        @Override
        public int getCount() {
            return mTypeArray.length();
        }

        @Override
        public Object getItem(int position) {
            return mTypeArray.getResourceId( position, 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * 获取该类型的新消息数量
         * @param type 消息类型
         * @return 新消息数量，违法类型不计入5_1子类型
         */
        private int getNewMessageCount( int type ) {
            // Badge count for a push type. Illegal-traffic messages of subtype 5_1 are left out: 7
            // new illegal-traffic messages, 2 of them 5_1, give 5.
            int count = 0;
            if ( type==mContext.getResources().getInteger( R.integer.push_type_illegal_traffic )) {
                int count1 = ManagerDBHelper.getInstance( mContext ).getNewMessageCount( type );
                int count2 = ManagerDBHelper.getInstance( mContext ).getNewMessageCount( mContext.getResources().getInteger( R.integer.push_type_illegal_traffic ),
                        mContext.getResources().getInteger(R.integer.push_subtype_5_1));
                count = count1 - count2;
            } else {
                count = ManagerDBHelper.getInstance( mContext ).getNewMessageCount( type );
            }
            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            final int totalHeight = getHeight();  
            final int padding = getPaddingTop() + getPaddingBottom() ;  
            final int deva = getDividerHeight()*(getCount()-1);  
            
            //创建视图
            convertView = mInflater.inflate(R.layout.struct_list_item_1, null);
            ImageView imageHead = (ImageView)convertView.findViewById(R.id.item_image);
            TextView description = (TextView)convertView.findViewById(R.id.item_description);
            TextView reminderRed = (TextView)convertView.findViewById(R.id.reminder_red);
            ImageView imageMore = (ImageView)convertView.findViewById(R.id.item_image_more);
            
            // Nested array layout: 1 leading icon, 2 description, 3 trailing icon, 4 push type.
            // Index 0 is only logged on tap.
            TypedArray array = getResources().obtainTypedArray( mTypeArray.getResourceId( position, -1));
            imageHead.setImageDrawable( array.getDrawable( 1) );
            description.setText( array.getString( 2));
            imageMore.setImageDrawable( array.getDrawable( 3) );
            // A missing type counts here as type 0, while a tap reads it as -1 and ignores the
            // row.
            int newCount = getNewMessageCount(array.getInt( 4, 0));
            if (newCount != 0) {
                reminderRed.setVisibility(TextView.VISIBLE);
                reminderRed.setText( String.valueOf( newCount));
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
                // count line up.
                reminderRed.setVisibility(TextView.INVISIBLE);
            }
            convertView.setTag( array);
            return convertView;
        }
        
    }
}
