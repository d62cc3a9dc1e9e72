package com.evvirio.mph.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityLawsAndRegulations;
import com.evvirio.mph.component.ActivityOnLineManageCar;
import com.evvirio.mph.component.ActivitySelectNumExplain;
import com.evvirio.mph.component.ActivitySelectNumber;
import com.evvirio.mph.component.ActivityServiceGuide;
import com.evvirio.mph.component.ActivityUpdateCarInformation;
import com.evvirio.mph.ui.onlinemanagecar.ListViewOnLineManageCar;
import com.evvirio.mph.ui.selectdata.SelectDataDialog;
import com.example.trafficmanager3.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineCarBusinessTest {

	@Test
	public void menuEntriesOpenTheirScreens() throws Exception {
		MyApplication.setLogin(false);
		ActivityOnLineManageCar menu = Cars.fromHome(R.integer.home_online_manage_car, ActivityOnLineManageCar.class);
		ListViewOnLineManageCar rows = menu.findViewById(R.id.listview);
		Class<?>[] screens = { ActivitySelectNumExplain.class, ActivityUpdateCarInformation.class, ActivityLawsAndRegulations.class,
				ActivityServiceGuide.class };
		for (int i = 0; i < screens.length; i++) {
			Cars.tapRow(rows, i);
			assertEquals(screens[i].getName(), Host.nextStarted(menu).getComponent().getClassName());
		}
		View recycled = rows.getAdapter().getView(3, rows.getAdapter().getView(0, null, rows), rows);
		assertEquals("办事指南", Cars.text(recycled, R.id.item_description));
		rows.performItemClick(recycled, 3, 3);
		assertEquals(ActivityServiceGuide.class.getName(), Host.nextStarted(menu).getComponent().getClassName());
	}

	@Test
	public void plateSelectionFollowsTheRuleAndReservesThePlate() throws Exception {
		MyApplication.setLogin(false);
		ActivityOnLineManageCar menu = Cars.fromHome(R.integer.home_online_manage_car, ActivityOnLineManageCar.class);
		Cars.tapRow((ListView) menu.findViewById(R.id.listview), 0);
		ActivitySelectNumExplain explain = Cars.next(menu, ActivitySelectNumExplain.class);
		assertTrue(Cars.text(explain, R.id.content).startsWith("机动车号牌自编自选须知"));
		ActivitySelectNumber select = Cars.open(explain, R.id.accept, ActivitySelectNumber.class);
		Host.runUntil(() -> Cars.text(select, R.id.guide).length() > 0);
		assertTrue(Cars.text(select, R.id.guide).startsWith("号牌前缀：津A\n号码位数：5\n"));

		Cars.press(select, R.id.selelct_number_sure);
		assertEquals("请填写完整信息", Cars.toast());
		Cars.type(select, R.id.name_or_organization, "李华");
		Cars.type(select, R.id.identification_paper_number, "120102198506150025");
		Cars.type(select, R.id.car_identification_code, "LFV3A23C5H3012345");
		Cars.type(select, R.id.select_number_license_plate, "1AB2C");
		Cars.type(select, R.id.select_number_phone, "13800000002");
		Cars.type(select, R.id.select_number_address, "天津市河西区");
		Cars.press(select, R.id.selelct_number_sure);
		assertEquals("车辆识别代号不正确", Cars.toast());
		Cars.type(select, R.id.car_identification_code, "lfv3a23c6h3012345");
		Cars.press(select, R.id.selelct_number_sure);
		assertEquals("号牌号码格式不正确", Cars.toast());
		Cars.type(select, R.id.select_number_license_plate, "88888");
		Cars.press(select, R.id.selelct_number_sure);
		assertEquals("该记录已存在", Cars.toast());
		Cars.type(select, R.id.select_number_license_plate, "津a 12b34");
		((RadioButton) select.findViewById(R.id.no_import_car)).setChecked(true);
		Cars.press(select, R.id.selelct_number_sure);
		assertTrue(Cars.toast().startsWith("号牌津A12B34已为您保留"));
		JSONObject taken = Host.server().state().table("plates").getJSONObject("taken").getJSONObject("津A12B34");
		assertEquals("LFV3A23C6H3012345", taken.getString("vin"));
	}

	@Test
	public void ownerUpdatesContactDetailsOfARegisteredCar() throws Exception {
		MyApplication.setLogin(false);
		ActivityOnLineManageCar menu = Cars.fromHome(R.integer.home_online_manage_car, ActivityOnLineManageCar.class);
		Cars.tapRow((ListView) menu.findViewById(R.id.listview), 1);
		ActivityUpdateCarInformation update = Cars.next(menu, ActivityUpdateCarInformation.class);
		update.findViewById(R.id.update_car_information_license_plate_type).performClick();
		SelectDataDialog types = Cars.dialog(SelectDataDialog.class);
		ListView list = types.findViewById(R.id.listview);
		assertEquals(10, list.getAdapter().getCount());
		Cars.tapRow(list, 1);
		Host.runUntil(() -> Cars.text(update, R.id.update_car_information_license_plate_type).equals("小型汽车"));
		Cars.type(update, R.id.identification_paper_number, "120101198001010012");
		Cars.type(update, R.id.car_identification_code, "LSVAU218XN2183294");
		Cars.type(update, R.id.update_car_information_license_plate_number, "A12345");
		Cars.type(update, R.id.update_car_information_driver_license_number, "120100000000");
		Cars.type(update, R.id.update_car_information_postalcode, "300061");
		Cars.press(update, R.id.sure);
		assertEquals("没有查询到相关数据", Cars.toast());
		Cars.type(update, R.id.update_car_information_driver_license_number, "120100654321");
		Cars.type(update, R.id.update_car_information_phone, "13811112222");
		Cars.press(update, R.id.sure);
		assertEquals("号牌津A12345的联系方式已更新", Cars.toast());
		JSONObject car = Host.server().state().table("vehicles").getJSONObject("cars").getJSONObject("A12345");
		assertEquals("13811112222 300061", car.getString("sjhm") + " " + car.getString("yzbm"));
		assertEquals("小型汽车", ((TextView) update.findViewById(R.id.update_car_information_license_plate_type)).getText());
	}
}
