/*
 * A removable form row that collects a driver name and a licence number, checks the number's
 * length against an integer resource and reports a failure with a toast. The two-argument
 * constructor, used by XML inflation, caches the context and resources, and onFinishInflate finds
 * the child views and sends clicks on the find and delete buttons to onClick. The delete button
 * detaches the row from its parent, and the find button opens a hint dialog showing an image.
 * Through the add-item callback, callers fill the row from JSON, validate it, and read it back as
 * a map under the same "xm" and "dabh" keys.
 */
package com.evvirio.mph.ui.register;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.widget.UIToolsAddItemCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StructRegisterDriverLicenceItem extends LinearLayout implements UIToolsAddItemCallBack, View.OnClickListener {
    EditText mDriverName;
    EditText mDriverLicence;
    Context mContext;
    Resources mRes;
    ImageView mDelButton;
    Button find;

    public StructRegisterDriverLicenceItem(Context context) {
        super(context, null);
    }

    /**
     * Inflation from XML calls this constructor, which stores the context and resources that the
     * length check, the toast and the hint dialog read later.
     */
    public StructRegisterDriverLicenceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRes = mContext.getResources();
    }

    @Override
    protected void onFinishInflate() {
        // The children exist only once inflation has finished, so they are looked up here, and
        // every other method depends on these fields being set first.
        super.onFinishInflate();
        mDriverName = (EditText) findViewById(R.id.register_driver_name);
        mDriverLicence = (EditText) findViewById(R.id.register_driver_licence_num);
        find= (Button) findViewById(R.id.find);
        find.setOnClickListener(this);
        mDelButton = (ImageView) findViewById(R.id.driver_del_button);
        mDelButton.setOnClickListener(this);
    }

    /**
     * Hiding the delete button leaves the row with no way to remove itself; the GONE test skips a
     * repeated visibility change.
     */
    public void removeTitle() {
        if (mDelButton.getVisibility() != GONE) {
            mDelButton.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find:
                Log.e("ying", ".......");
                showHint();
                break;
            case R.id.driver_del_button: {
                Log.e("ying", ".......");
                // The cast assumes the row sits directly inside a ViewGroup, and removing it takes
                // its entered values out of that container.
                ViewGroup gp = (ViewGroup) getParent();
                gp.removeView(this);
            }
            break;
        }
    }

    @Override
    public boolean check() {
        return checkDriverLicence();
    }

    @Override
    public HashMap<String, String> getItemListHashMap() {
        // A fresh map is built on each call, using the same keys that initialize reads from JSON.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("xm",mDriverName.getText().toString());
        map.put("dabh", mDriverLicence.getText().toString());
        return map;
    }

    private boolean checkDriverLicence() {
        String driverLicence = mDriverLicence.getText().toString();
        // The length must match exactly, unlike the minimum used for phone numbers; for example,
        // if the resource were 12, entries of both 11 and 13 characters fail.
        if (driverLicence != null && driverLicence.length() == mRes.getInteger(R.integer.driver_licence_length)) {
            return true;
        }
        Toast.makeText(mContext, mRes.getString(R.string.toast_error_driver_licence_archives_error), Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void initialize(JSONObject json) {
        try {
            // If "xm" is missing, getString throws before "dabh" is read, so the licence field
            // keeps its previous text and the exception is only printed.
            mDriverName.setText(json.getString("xm"));
            mDriverLicence.setText(json.getString("dabh"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showHint() {
        // The builder gets the hint drawable's resource id, and the dialog is created and shown at
        // once on each tap of the find button.
        HelpFindDialog.Builder builder = new HelpFindDialog.Builder(mContext);
        builder.setBitmap(R.drawable.driver_licence_hint);
        builder.create().show();
    }

}
