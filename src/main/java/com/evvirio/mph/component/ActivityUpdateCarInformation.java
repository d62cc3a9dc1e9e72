/*
 * Collects a vehicle owner's identity, vehicle and contact details, validates them, and submits
 * them to a remote service. onCreate builds the views through init, then creates the shared
 * handler in response. The click listeners only read the handler field when they are clicked, so
 * it exists by then. The vehicle-type picker and the HTTP request both report back through that
 * handler, keyed by message code: CAR_TYPE stores the chosen SelectData in carType, and UPDATE
 * shows a toast for the server's reply. identityType and carType are state that the listeners set
 * and the submit step reads.
 */
package com.evvirio.mph.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.selectdata.SelectData;
import com.evvirio.mph.ui.selectdata.SelectDataDialog;
import com.evvirio.mph.util.CheckCarInfo;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.List;

public class ActivityUpdateCarInformation extends ActivityBasic2 {
    private EditText identification_paper_number, car_identification_code,
            update_car_information_license_plate_number,
            update_car_information_driver_license_number,
            update_car_information_phone, update_car_information_address,update_car_information_postalcode;
    private TextView update_car_information_license_plate_type; // 号牌种类
    private Button sure;
    /**
     * Vehicle types read once from a raw resource; while it is null, taps on the type field do
     * nothing.
     */
    private List<SelectData> list;
    /**
     * Message codes shared by the request and the type picker; the handler's switch dispatches on
     * them, so the two values must stay distinct.
     */
    private final int UPDATE = 0;
    private final int CAR_TYPE = 1;
    /**
     * Null until the user picks a type; check() refuses submission while it is null, which keeps
     * carType.getId() in the request from being reached with no selection.
     */
    private SelectData carType; // 车辆型号
    private Handler handler;
    private RadioButton resident_identification_card_radio;
    /**
     * Starts as the resident card type set in init, changes between the resident and organisation
     * types with the radio button, and is sent as the first request parameter.
     */
    private String identityType; // 身份证类型
    /**
     * Holds this activity so inner listeners can pass it as both ActivityBasic and ManagerCallBack
     * to the request.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getResources().getString(
                R.string.lab_activity_update_car_information));
        mMessageBar.setVisibility(View.GONE);
        init();
        response();
        sendRecord(38);
    }

    @Override
    public void addContents() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_update_car_information, null);
        // init finds its widgets through findViewById, so this layout must be attached before init
        // runs.
        addContentSingleItem(view, lp);
    }

    /**
     * 初始化
     */
    private void init() {
        identification_paper_number = (EditText) findViewById(R.id.identification_paper_number);
        car_identification_code = (EditText) findViewById(R.id.car_identification_code);
        update_car_information_license_plate_number = (EditText) findViewById(R.id.update_car_information_license_plate_number);
        update_car_information_driver_license_number = (EditText) findViewById(R.id.update_car_information_driver_license_number);
        update_car_information_phone = (EditText) findViewById(R.id.update_car_information_phone);
        update_car_information_address = (EditText) findViewById(R.id.update_car_information_address);
        update_car_information_postalcode = (EditText) findViewById(R.id.update_car_information_postalcode);
        resident_identification_card_radio = (RadioButton) findViewById(R.id.resident_identification_card_radio);
        update_car_information_license_plate_type = (TextView) findViewById(R.id.update_car_information_license_plate_type);
        sure = (Button) findViewById(R.id.sure);
        list = Util.readStructData(this, R.raw.car_type);
        identityType = getString(R.string.resident_identification_card_type);
        context = this;
        initListener();
    }

    private void initListener() {
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation runs in three stages, each stopping with its own toast: required
                // fields present, then ID card number format, then VIN check code; only when all
                // three pass is the request sent.
                if (!check())
                    Toast.makeText(context,R.string.toast_error_informatiuon_no_complete,Toast.LENGTH_SHORT).show();
                else {
                    if(!Util.checkIDCard( identification_paper_number.getText().toString())){
                        Toast.makeText(getApplicationContext(), R.string.toast_error_identify_card_error,
                                Toast.LENGTH_SHORT).show();
                    }else if(!CheckCarInfo.getCheckCode_VIN(car_identification_code.getText().toString())){
                        Toast.makeText(getApplicationContext(), R.string.toast_error_vin,
                                Toast.LENGTH_SHORT).show();
                    }else{
                        // Optional contact fields fall back to empty strings when the Editable is
                        // null, so the request always gets non-null values; check() already
                        // required at least one of them to be non-blank.
                        String phone, address, postalCode;
                        if (update_car_information_phone.getText() == null) {
                            phone = "";
                        } else {
                            phone = update_car_information_phone.getText()
                                    .toString();
                        }
                        if (update_car_information_address.getText() == null) {
                            address = "";
                        } else {
                            address = update_car_information_address.getText()
                                    .toString();
                        }
                        if (update_car_information_postalcode.getText() == null) {
                            postalCode = "";
                        } else {
                            postalCode = update_car_information_postalcode.getText()
                                    .toString();
                        }
                        // The request reports its result to handler under the code UPDATE; the
                        // activity is cast to ManagerCallBack, so it must implement that interface
                        // or the cast throws ClassCastException.
                        UtilHttpRequest
                                .executeRequest(
                                        (ActivityBasic) context,
                                        "http://203.0.113.10:8081/mobilePhoneClient/server.do",
                                        "addJdc",
                                        UtilHttpRequest.generateParamasUpdateInformation(identityType,identification_paper_number.getText().toString(), car_identification_code.getText().toString(), carType.getId(), update_car_information_license_plate_number.getText()
                                                .toString(), update_car_information_driver_license_number.getText()
                                                .toString(), phone, address,postalCode),
                                        (ManagerCallBack) context, handler,
                                        UPDATE, true);
                    }

                }
            }
        });
        update_car_information_license_plate_type
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Hands the dialog the handler and the CAR_TYPE code; the CAR_TYPE branch
                        // in response() reads the selection from msg.obj as a SelectData.
                        if (list != null) {
                            SelectDataDialog.Builder builder = new SelectDataDialog.Builder(
                                    context);
                            builder.setList(list);
                            builder.setHandler(handler);
                            builder.setIndex(CAR_TYPE);
                            builder.create().show();
                        }
                    }

                });
        resident_identification_card_radio
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Unchecked means the organisation type is in effect; the request carries
                        // the resource string itself, not a boolean.
                        if (isChecked) {
                            identityType = getString(R.string.resident_identification_card_type);
                        } else {
                            identityType = getString(R.string.organization_identification_card_type);
                        }
                    }
                });
    }

    /**
     * Whitespace is stripped before each emptiness test, so a field holding only spaces counts as
     * empty. ID number, VIN, plate and licence must all be filled and a type must be chosen, but
     * only one of phone, address and postal code is needed: for example, phone "  " with address
     * "5 Road" passes.
     */
    private boolean check() {
        return identification_paper_number.getText() != null
                &&!identification_paper_number.getText().toString().replaceAll("\\s", "").equals("")
                && car_identification_code.getText() != null
                &&!car_identification_code.getText().toString().replaceAll("\\s", "").equals("")
                && carType != null
                && update_car_information_license_plate_number.getText() != null
                &&!update_car_information_license_plate_number.getText().toString().replaceAll("\\s", "").equals("")
                && update_car_information_driver_license_number.getText() != null
                &&!update_car_information_driver_license_number.getText().toString().replaceAll("\\s", "").equals("")
                && ((update_car_information_phone.getText() != null
                &&!update_car_information_phone.getText().toString().replaceAll("\\s", "").equals(""))
                ||(update_car_information_address.getText() != null
                &&!update_car_information_address.getText().toString().replaceAll("\\s", "").equals(""))

                ||(update_car_information_postalcode.getText() != null
                &&!update_car_information_postalcode.getText().toString().replaceAll("\\s", "").equals("")));
    }

    private void response() {
        // The handler is created here on the thread running onCreate, so its messages are handled
        // on that thread and may update views directly.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // The server reply arrives as a JSON string under json_result; result stays null
                // when the message carries no such key, as with the type selection.
                Bundle b = msg.getData();
                String result = null;
                if (b != null) {
                    result = b.getString("json_result");
                }
                switch (msg.what) {
                    case CAR_TYPE:
                        carType = (SelectData) msg.obj;
                        update_car_information_license_plate_type
                                .setText(carType.getName());
                        break;
                    case UPDATE:
                        // When ret is 0 and message is 0, the server's content text is shown. When
                        // ret is 0 with a non-zero message, or ret is 1, the ErrorMap text for the
                        // message code is shown. Any other ret shows nothing.
                        switch (Util.getRet(result)) {
                            case 0:
                                if (Util.getMessage(result) == 0) {
                                    Toast.makeText(context,
                                            Util.getContent(result),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context,
                                            Constant.ErrorMap.get(Util
                                                    .getMessage(result)),
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                Toast.makeText(context,
                                        Constant.ErrorMap.get(Util
                                                .getMessage(result)),
                                        Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }
        });

    }
}
