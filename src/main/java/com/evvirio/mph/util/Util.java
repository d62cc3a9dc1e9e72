/*
 * Static helpers for an Android client. They build request parameter maps, optionally
 * RSA-encrypted under Settings.RSA_PUBLIC_KEY, and read the ret and content fields of server JSON
 * replies. They also show update, install, download and agreement dialogs, read raw resources and
 * private files, and keep login state in SharedPreferences. For each phone they keep a JSON file
 * of per-plate reminder records; the add, update and delete methods rewrite that whole file and
 * set or cancel timers through MutualServiceUtil. The static context field is shared state:
 * update, instalTTS and downloadTTSPrompt write it, and startSofewareVersionActivity reads it
 * later.
 */
package com.evvirio.mph.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.file.download.util.DownLoadFileListener;
import com.file.download.util.DownloadUtils;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.constant.Settings;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.component.ActivityRegitster;
import com.evvirio.mph.component.ActivitySofewareVersionInformation;
import com.evvirio.mph.component.other.DialogProtocol;
import com.evvirio.mph.component.other.InstallPromptDialog;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.pushserver.DownLoadService;
import com.evvirio.mph.ui.admin.IntersectionStatus;
import com.evvirio.mph.ui.datastruct.AlarmPrompt;
import com.evvirio.mph.ui.datastruct.RestrictSettingSturct;
import com.evvirio.mph.ui.datastruct.UserStruct;
import com.evvirio.mph.ui.datastruct.VersionInformation;
import com.evvirio.mph.ui.selectdata.SelectData;
import com.umeng.message.UmengRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	/**
	 * Prefix for update downloads; update appends the server-supplied app file name to it and
	 * stores the result in allUrl.
	 */
	public static String url = "http://203.0.113.1:8081/mobilePhoneClient/resource/app/";
	/**
	 * Written by update before its dialog appears and read only when the confirm button is
	 * pressed, so each call to update replaces the URL that any dialog still open will use.
	 */
	public static String allUrl = "";
	/**
	 * Holds the last context passed to update, instalTTS or downloadTTSPrompt; it stays null until
	 * one of them has run, and startSofewareVersionActivity casts it to Activity.
	 */
	private static Context context;

	/** 获取进程号对应的进程名 */
	public static String getProcessName(Context cxt, int pid) {
		// Scans the running processes linearly for the pid. It returns null both when the system
		// gives no list and when no entry matches, so callers cannot tell the two cases apart.
		ActivityManager am = (ActivityManager) cxt
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}
	
	/**
	 * Builds the dialog but does not show it. The rows come from the array resource itemID, and
	 * tapping row n calls the callback's int overload with n; for example, the third row gives 2.
	 * This dialog never calls the String overload.
	 */
	public static AlertDialog getDialog(Context context,String Title,int itemID,SelectedItemCallBack callback){
		final SelectedItemCallBack callbackTemp = callback;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// The title view is inflated with no parent, so layout parameters declared on the root of
		// dialog_title are not applied when it becomes the custom title.
		TextView t = (TextView) LayoutInflater.from(context).inflate(
				R.layout.dialog_title, null);
		t.setText(Title);
		builder.setCustomTitle(t);
		
		
		builder.setIcon(R.drawable.navigation_button_background);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				callbackTemp.selectedItemCallBack(which);
			}
			
		};
		builder.setItems(itemID, listener);
		return builder.create();
	}
	
	
	
	// bitmap转化为base64
	public static String bitmapToBase64(Bitmap bitmap) {
		// Returns null for a null bitmap. Otherwise it compresses to JPEG at quality 100 and
		// encodes with Base64.DEFAULT, which wraps the output into lines.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * base64转为bitmap
	 * 
	 * @param base64Data
	 *            base64字符串
	 * @return bitmap
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		System.out.println("base64Data:"+base64Data);
		// Starts empty so that if decode throws on malformed or null input, decodeByteArray
		// receives a zero-length array and returns null, and the method does not throw.
		byte[] bytes=new byte[0];
		try {
			bytes = android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	// 生成参数列表
	public static HashMap<String, String> generateParams(String method,
			String jsonString, boolean encrypt) {
		// The returned map always holds method, info, id and userid. With encrypt true, all four
		// values are RSA-encrypted under Settings.RSA_PUBLIC_KEY; with encrypt false, they are
		// sent as given and a flag entry is added.
		UtilAndroidRSA rsa = new UtilAndroidRSA();
		HashMap<String,String> tmp = new HashMap<String,String>();
		String id="";
		String userid="";
		
		// Dereferences the shared MyApplication.mUserStruct, so a user struct must be set before
		// any request is built, even for unencrypted calls.
		id=MyApplication.mUserStruct.mId;
		userid=MyApplication.mUserStruct.getUserId();
		
		if (encrypt) {
			method = rsa
					.encryptByPublicKey(
							Settings.RSA_PUBLIC_KEY,
							method);
			jsonString = rsa
					.encryptByPublicKey(
							Settings.RSA_PUBLIC_KEY,
							jsonString);
			id=rsa
			.encryptByPublicKey(
					Settings.RSA_PUBLIC_KEY,
					MyApplication.mUserStruct.mId);
			userid=rsa
			.encryptByPublicKey(
					Settings.RSA_PUBLIC_KEY,
					MyApplication.mUserStruct.getUserId());
			
		} else {
			// Only the plain branch adds flag with value 0; encrypted requests carry no flag key
			// at all.
			tmp.put("flag", "0");
		}
		tmp.put("method", method);
		tmp.put("info", jsonString);
		
		UserStruct  mUserStruct = MyApplication.mUserStruct;
		String mId=MyApplication.mUserStruct.mId;
		tmp.put("id", id);
		tmp.put("userid", userid);
		return tmp;
	}


	public static int getRet(String json) {
		// Returns -1 when the text is not JSON or has no integer ret field, so -1 doubles as the
		// parse-failure value and must not be used as a real server code.
		int r = -1;
		try {
			r = new JSONObject(json).getInt("ret");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	public static int getMessage(String json) {
		// Same scheme as getRet but reads the integer under the key massage; it returns -1 when
		// parsing fails or the key is absent.
		int r = -1;
		try {
			r = new JSONObject(json).getInt("massage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	public static String getContent(String json) {
		// Returns null on parse failure or a missing content key. If content holds an object or an
		// array, getString returns its JSON text, and checkUpdate relies on this to parse content
		// again.
		String r = null;
		try {
			System.out.println("result:"+json);
			r = new JSONObject(json).getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * 解析服务器返回的交通管理信息 id:编号 address:地址 status:状态 true:开放 false:关闭
	 * 
	 * 
	 */
	public static List<IntersectionStatus> getIntersectionStatus(String json) {
		try {
			// Returns null instead of an empty list when content is an empty array, is missing, or
			// the text fails to parse, so callers must check for null.
			JSONArray array = new JSONObject(json).getJSONArray("content");
			if (array != null && array.length() > 0) {
				List<IntersectionStatus> list = new ArrayList<IntersectionStatus>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					IntersectionStatus is = new IntersectionStatus();
					is.setId(object.optString("roadcode"));
					is.setArea(object.optString("area"));
					is.setAddress(object.optString("roaddes"));
					// Only the exact string 0 marks an entry open. Any other value, including a
					// missing status (optString then gives an empty string), marks it closed.
					if (object.optString("status").equals("0")) {
						is.setOpen(true);
					} else {
						is.setOpen(false);
					}
					list.add(is);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void showRestrictReminder(Context context) {
		// Starts the screen through an implicit action string, so it resolves only if an activity
		// declares that action in its intent filter; otherwise startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent(
				"com.example.tracfficmanager2.ActivityRestrictReminder.action");
		context.startActivity(intent);
	}

	/**
	 * Implementers must provide both overloads, although getDialog only calls the int one with the
	 * tapped row index.
	 */
	public interface SelectedItemCallBack{
		public void selectedItemCallBack(int position);
		public void selectedItemCallBack(String value);
	}
	
	public static void dealReturnError(Context mContext, int message) {
		// Always shows the text mapped to the code in Constant.ErrorMap. Code 11 also opens the
		// login screen, and REORDER_TO_FRONT brings an existing login instance forward rather than
		// stacking a new one.
		Toast.makeText(mContext, Constant.ErrorMap.get(message),
				Toast.LENGTH_SHORT).show();
		if (message == 11) {
			mContext.startActivity(new Intent(mContext, ActivityLogin.class)
					.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			// 释放登录信息，必须重新登录
			if (mContext instanceof Activity) {
				((Activity) mContext).finish();
				// Login is cleared only when the context is an Activity. From any other context,
				// the login screen still opens but the login flag stays set.
				MyApplication.setLogin(false);
			}
		}
	}

	public static void update(final String versionName, String appname,
			String appversionexplain, final Context mContext) {
		// Saves the caller in the static context field so that startSofewareVersionActivity can
		// later check whether that activity is finishing.
		context = mContext;
		final String updateContext = "更新内容:\r\n" + appversionexplain;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Rebuilt on every call from the fixed prefix and the server-supplied file name; for
		// example, prefix plus app.apk gives the full download address.
		allUrl = url + appname;
		builder.setTitle("发现新版本，是否更新？");
		// Not cancelable, so the back key does not dismiss it, and the user must press yes or no.
		builder.setMessage(updateContext)
				.setCancelable(false)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// The download service receives the URL, the change text and the new
						// version name together in one VersionInformation extra, so that type must
						// be Serializable or Parcelable for putExtra to accept it.
						VersionInformation version = new VersionInformation();
						version.setUrl(allUrl);
						version.setContent(updateContext);
						version.setVersionName(versionName);
						Intent intent = new Intent();
						intent.putExtra("VersionInformation", version);
						intent.setClass(mContext, DownLoadService.class);
						mContext.startService(intent);
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 启动显示软件信息界面
	 */
	public static void startSofewareVersionActivity(VersionInformation version,int what) {
		//如果activity正在退出，则不跳转界面
		if(!((Activity)context).isFinishing()){
		// The check above casts the static context, so update, instalTTS or downloadTTSPrompt must
		// have run earlier with an Activity. The screen is then started through
		// MyApplication.context; NEW_TASK lets a non-Activity context start it, and SINGLE_TOP
		// reuses a copy already on top.
		Intent intent = new Intent(MyApplication.context, ActivitySofewareVersionInformation.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", what);
		intent.putExtra("VersionInformation", version);
		MyApplication.context.startActivity(intent);
		}
	}

	// 检测是否安装TTS
	public static void checkTTS(Context context) {
		// A NameNotFoundException leaves packageInfo null, and a null packageInfo is the only
		// signal that the speech package is not installed.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					"com.iflytek.tts", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			System.out.println("没有安装");
			// When no main directory is available, getMainDir gives null and the method shows
			// nothing at all, neither an install nor a download prompt.
			String diskPath = OptimizeFile.getMainDir();
			if (diskPath != null) {
				File file = new File(diskPath + File.separator + "traffic"
						+ File.separator + "XFTTS.apk");
				File fileRecord = new File(diskPath + File.separator
						+ "traffic" + File.separator + "XFTTS.apk.position");
				// The install prompt appears only when the apk exists and no .position file sits
				// beside it. A present .position file, or a missing apk, leads to the download
				// prompt instead.
				if (file.exists() && !fileRecord.exists()) {
					instalTTS(context);
				} else {
					downloadTTSPrompt(context);
				}
			}

		} else {
			System.out.println("已经安装");
			Toast.makeText(context, R.string.toast_tts_installed, Toast.LENGTH_SHORT).show();
		}
	}

	// 安装TTS提示
	public static void instalTTS(Context mContext) {
		// Saves the caller in the static context field; the install button later starts the system
		// package installer from that context with NEW_TASK.
		context = mContext;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("安装提示");
		builder.setMessage("使用语音提示功能需要安装语音包，是否安装？")
				.setCancelable(false)
				.setPositiveButton("安装", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Takes the apk from OptimizeFile.getSofeWareDir, which is the same
						// directory downloadTTS downloads into.
						File file = new File(OptimizeFile.getSofeWareDir()
								+ File.separator + "XFTTS.apk");
						Uri uri = Uri.fromFile(file);
						Intent installIntent = new Intent(
								"android.intent.action.VIEW");
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						context.startActivity(installIntent);
					}
				})
				.setNegativeButton("不安装",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * TTS下载提示
	 */
	public static void downloadTTSPrompt(Context mContext) {
		// The download button only starts downloadTTS, which runs on its own and broadcasts
		// action.tts.downloaded when done; this dialog does not wait for the download or react to
		// its result.
		context = mContext;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("下载提示");
		builder.setMessage("使用语音提示功能需要安装语音包，是否下载？")
				.setCancelable(false)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						downloadTTS();
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 安装软件提示框
	 */
	public static void installPromptDialogShow(final Context context,
			final File path) {
		// Sends the same install intent as installAPK, but behind a confirm dialog. The cancel
		// button's listener is empty, and confirming does not catch a failure to start the
		// installer.
		InstallPromptDialog.Builder builder = new InstallPromptDialog.Builder(
				context);
		builder.setTitle(R.string.install_promot_title);
		builder.setPositiveButton(R.string.prompt_sure_title,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Uri uri = Uri.fromFile(path);
						Intent installIntent = new Intent(
								"android.intent.action.VIEW");
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						context.startActivity(installIntent);
					}
				});
		builder.setNegativeButton(R.string.prompt_cancel_title,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		builder.create().show();
	}

	/**
	 * 返回本地版本号
	 */
	public static int getVersionNumber(Context context) {
		// Falls back to 1 only if the app's own package cannot be found; otherwise it returns the
		// manifest versionCode.
		int version = 1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String getAPKVersion(Context context){
		PackageManager manager = context.getPackageManager();
		// Same lookup as getVersionName, but it falls back to an empty string where getVersionName
		// falls back to 1.0.
		String version="";  
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			 version = info.versionName;  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * 返回本地版本名
	 */
	public static String getVersionName(Context context) {
		// The default 1.0 is returned only when the lookup fails; pi.versionName itself can be
		// null if the manifest sets no version name.
		String versionname = "1.0";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionname = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionname;
	}

	/**
	 * 用户协议
	 */
	public static void showProtocolDialog(final Context context) {
		// Checking the agree box opens the registration screen through the dialog's listener; the
		// dialog itself is built and shown immediately.
		DialogProtocol.Builder builder = new DialogProtocol.Builder(context);
		builder.setTitle(R.string.protocol_title);
		builder.setAgreeCheckBox(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 跳转注册界面
				context.startActivity(new Intent(context,
						ActivityRegitster.class));
			}
		});
		builder.create().show();
	}

	/**
	 * 读取用户协议
	 * 
	 * @param context
	 * @return
	 */
	public static String readProtocol(Context context) {
		// Copies the raw protocol resource into memory in 1 KB chunks and decodes it with the
		// platform default charset, which is UTF-8 on Android. It returns null on an IO failure.
		try {
			InputStream input = context.getResources().openRawResource(
					R.raw.protocol);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = input.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.close();
			input.close();
			byte[] data = outputStream.toByteArray();
			return new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String readRaw(Context context, int id) {
		// Same chunked copy as readProtocol but for any raw resource id. A null result on failure
		// is passed straight on to JSONArray by readStructData.
		try {
			InputStream input = context.getResources().openRawResource(id);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = input.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.close();
			input.close();
			byte[] data = outputStream.toByteArray();
			return new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<SelectData> readStructData(Context context, int id) {
		// Expects a JSON array of objects with required id and value strings and an optional
		// status. A missing id or value aborts the whole parse, and that case, an empty array, or
		// unreadable text all return null.
		String Json = readRaw(context, id);
		try {
			JSONArray array = new JSONArray(Json);
			if (array != null && array.length() > 0) {
				List<SelectData> list = new ArrayList<SelectData>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					SelectData data = new SelectData(obj.getString("id"),
							obj.getString("value"), obj.optString("status"));
					list.add(data);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取用户协议
	 * 
	 * @param id
	 * @return
	 */
	public static String readProtocol(Context context, int id) {
		// Unlike the one-argument readProtocol, this returns an empty string instead of null when
		// reading fails.
		String info = "";
		try {
			InputStream in = context.getResources().openRawResource(id);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.close();
			in.close();
			byte[] data = outputStream.toByteArray();
			info = new String(data);
			return info;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static Integer getHour(long mills) {
		// Whole hours in mills without wrapping at 24; for example, 5,400,000 ms gives 1.
		// Integer.valueOf throws NumberFormatException if the count exceeds the int range.
		return Integer.valueOf(mills / (60 * 60 * 1000) + "");
	}

	public static Integer getMinute(long mills) {
		// Minutes within the current hour; for example, 5,400,000 % 3,600,000 = 1,800,000, and
		// dividing by 60,000 gives 30.
		return Integer
				.valueOf((mills % (60 * 60 * 1000) / (60 * 1000)) + "");
	}

	/**
	 * Zero-pads each part below 10 to two digits; for example, (7, 5) gives 07:05 and (12, 30)
	 * gives 12:30.
	 */
	public static String formatHourAndMin(int hour, int minute) {
		String s = "";
		if (hour < 10) {
			s += "0" + hour;
		} else {
			s += hour;
		}
		s += ":";
		if (minute < 10) {
			s += "0" + minute;
		} else {
			s += minute;
		}
		return s;
	}

	public static String hourAndMinToMil(int hour, int minute) {
		// The product is computed in int and then widened to long; for example, 20:00 gives
		// 72,000,000. It exceeds the int range beyond about 596 hours.
		long mil = hour * 60 * 60 * 1000 + minute * 60 * 1000;
		String s = String.valueOf(mil);
		return s + "";
	}

	public static RestrictSettingSturct getRestrictSet(Context context,
			String userid) {
		// Uses userid as both the preferences file name and the key. Absent data gives a default
		// RestrictSettingSturct; otherwise the stored string goes to its String constructor.
		SharedPreferences pf = context.getSharedPreferences(userid, 0);
		String data = pf.getString(userid, null);
		if (data == null) {
			return new RestrictSettingSturct();
		} else {
			return new RestrictSettingSturct(data);
		}
	}

	/* 获取铃声名称 */
	public static String getRingtoneName(Context context, Uri uri) {
		// The uri is resolved to a position only within the notification sound list, so it must be
		// one of those sounds for the position to point at it.
		RingtoneManager m = new RingtoneManager(context);
		m.setType(RingtoneManager.TYPE_NOTIFICATION);
		int ringtonePosition = m.getRingtonePosition(uri);
		return m.getRingtone(ringtonePosition).getTitle(context);
	}

	public static Ringtone getRingtone(Context context, Uri uri) {
		// Same position lookup as getRingtoneName, restricted to notification sounds, but it
		// returns the Ringtone itself instead of its title.
		RingtoneManager m = new RingtoneManager(context);
		m.setType(RingtoneManager.TYPE_NOTIFICATION);
		return m.getRingtone(m.getRingtonePosition(uri));
	}

	// 记住上一次登录成功的用户名
	public static void recordLogin(Context mContext) {
		// Stores the current user's phone under the name userloginsuccess, used as both file and
		// key. commit writes synchronously, so getLoginSuccessLast sees the value right away.
		System.out.println("util:REcodeLogin");
		SharedPreferences pf = mContext.getSharedPreferences(
				"userloginsuccess", 0);
		SharedPreferences.Editor sharedata = pf.edit();
		sharedata.putString("userloginsuccess",
				MyApplication.mUserStruct.getPhone());
		sharedata.commit();
	}

	public static String getLoginSuccessLast(Context context) {
		SharedPreferences pf = context.getSharedPreferences("userloginsuccess",
				0);
		// Returns an empty string when no successful login has been recorded yet.
		String data = pf.getString("userloginsuccess", "");
		return data;
	}

	// 检测更新
	public static boolean checkUpdate(Context context, final String result) {
		// Compares the installed versionName with appversionname by string equality, so any
		// difference, older or newer, opens the update dialog; for example, 1.2 against 1.10
		// differs and prompts. It returns true only once that dialog is shown.
		boolean haveUpdate = false;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			String versinoName = pi.versionName;
			String content = Util.getContent(result);
			// A missing or unparsable reply leaves content null and returns false without any
			// dialog; a missing appname, appversionname or appversionexplain field also returns
			// false through the JSONException branch.
			if (content == null) {
				return haveUpdate;
			}
			JSONObject j = new JSONObject(content);
			String appname = j.getString("appname");
			String appversionname = j.getString("appversionname");
			String appversionexplain = j.getString("appversionexplain");
			if (!versinoName.equals(appversionname)) {
				update(appversionname, appname, appversionexplain, context);
				haveUpdate = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return haveUpdate;
	}

	// 检测身份证号码
	public static boolean checkIDCard(String code) {
		// Returns true only when the validator returns an empty string; any message string or a
		// ParseException counts as invalid.
		try {
			if (CheckResidentIdentificationCard.IDCardValidate(code).equals("")) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String getNetMac() {
		// Runs cat on the eth0 address file and returns its first line trimmed, or null if the
		// command fails or prints nothing.
		String macSerial = null;
		String str = "";
		Process pp = null;
		LineNumberReader input = null;
		try {
			pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/eth0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			input = new LineNumberReader(ir);
			// Stops at the first non-null line, so only one line of output is ever used.
			while (str != null) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			closeProcess(input, pp);
		}
		return macSerial;
	}

	/**
	 * Closes the reader before destroying the process; either one may be null when exec or the
	 * reader setup failed partway.
	 */
	private static void closeProcess(LineNumberReader input, Process pp) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (pp != null) {
			pp.destroy();
		}
	}

	/**
	 * 获取唯一号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getSoleNum(Context context) {
		// Returns the registration id held by the push messaging library, not a hardware value, so
		// it depends on that library's registration state for this install.
		String soleNum = UmengRegistrar.getRegistrationId(context);
		return soleNum;
	}

	public static String getCPUSerial() {
		// The preset default is returned unchanged when no line contains Serial, when the output
		// ends early, or when reading fails.
		String cpuAddress = "0000000000000000";
		Process pp = null;
		LineNumberReader input = null;
		try {
			pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			input = new LineNumberReader(ir);
			// Reads at most 99 lines. On the first line containing Serial, it keeps the trimmed
			// text after the first colon; for example, Serial : abc gives abc.
			for (int i = 1; i < 100; i++) {
				String str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") > -1) {
						cpuAddress = str.substring(str.indexOf(":") + 1,
								str.length()).trim();
						break;
					}
				} else {
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			closeProcess(input, pp);
		}
		return cpuAddress;
	}

	/**
	 * 安装apk软件
	 * 
	 * @param context
	 * @param path
	 */
	public static void installAPK(Context context, File path) {
		// Any exception from starting the installer, such as no handler for the intent, shows the
		// file_no_exist toast; the file's existence is not checked before the intent is sent.
		try {
			Uri uri = Uri.fromFile(path);
			Intent installIntent = new Intent("android.intent.action.VIEW");
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			context.startActivity(installIntent);
		} catch (Exception e) {
			Toast.makeText(context, R.string.file_no_exist, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 设置登录状态
	 */
	public static void setLoginStatus(Context context, boolean status) {
		// MODE_MULTI_PROCESS makes other processes of the app reload this file when they call
		// getSharedPreferences, which getLoginStatus relies on. commit writes synchronously before
		// the method returns.
		SharedPreferences sp = context.getSharedPreferences(
				context.getString(R.string.sharedpreferences_public_name),
				Context.MODE_MULTI_PROCESS);
		System.out.println("STATUS:" + status);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(
				context.getString(R.string.sharedpreferences_login_status),
				status);
		editor.commit();
	}

	/**
	 * 获取登录状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getLoginStatus(Context context) {
		boolean status = false;

		SharedPreferences sp = context.getSharedPreferences(
				context.getString(R.string.sharedpreferences_public_name),
				Context.MODE_MULTI_PROCESS);
		// Returns false when the flag was never written, so a fresh install counts as logged out.
		status = sp.getBoolean(
				context.getString(R.string.sharedpreferences_login_status),
				false);

		return status;
	}

	/**
	 * 读取注册用户的json文件
	 * 
	 * @param context
	 * @return
	 */
	public static String readFile(Context context) {
		// Reads the whole private user file in one read sized by available() and decodes it as
		// UTF-8. It returns null if the file is missing or any error occurs.
		String json = null;
		String fileName = context
				.getString(R.string.sharedpreferences_user_file);

		try {
			FileInputStream fin = context.openFileInput(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			json = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 读取指定的json文件
	 * 
	 * @param context
	 * @return
	 */
	public static String readFile(Context context, String fileName) {
		// Same single read and UTF-8 decode as the one-argument readFile, but for a caller-chosen
		// private file name; it returns null on any error.
		String json = null;
		try {
			FileInputStream fin = context.openFileInput(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			json = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 写入用户信息到文件
	 * 
	 * @param context
	 * @param json
	 */
	public static void writeFile(Context context, String json) {
		// openFileOutput without MODE_APPEND truncates the file, so each call replaces the
		// previous user data. The bytes use the default charset, which readFile decodes as UTF-8.
		String fileName = context
				.getString(R.string.sharedpreferences_user_file);
		try {
			FileOutputStream fout = context.openFileOutput(fileName,
					Context.MODE_MULTI_PROCESS);
			byte[] bytes = json.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入信息到指定文件
	 * 
	 * @param context
	 * @param json
	 */
	public static void writeFile(Context context, String json, String fileName) {
		// Replaces the named file in full, as the one-argument writeFile does; errors are only
		// printed.
		try {
			FileOutputStream fout = context.openFileOutput(fileName,
					Context.MODE_MULTI_PROCESS);
			byte[] bytes = json.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是出租车或者其他车辆
	 * 
	 * @param plate
	 * @return true:出租车,false:其他车辆
	 */
	public static boolean isTaxi(String plate) {
		// Strips all whitespace and compares the code of the first remaining character with 101
		// and 69. Null, empty or all-blank plates return false.
		boolean isTaxi = false;
		if (plate != null) {
			String s = plate.replaceAll("\\s*", "");
			int chr = 0;
			if (s.length() > 0) {
				char c = s.charAt(0);
				chr = (int) c;
				if (chr == 101 || chr == 69) {
					isTaxi = true;
				}
			}
		}
		return isTaxi;
	}

	public static void deleteFile(Context context) {
		String fileName = context
				.getString(R.string.sharedpreferences_user_file);
		// Removes the private user file written by writeFile; a later readFile then returns null.
		context.deleteFile(fileName);
	}

	/**
	 * 初始化私家车提醒时间
	 * 
	 * @param context
	 */
	public static void initAlarm(Context context) {
		// Does nothing unless the user is logged in; getCarInfo must then return a non-null list.
		if (MyApplication.isLogin()) {
			List<HashMap<String, String>> list = MyApplication.mUserStruct
					.getCarInfo();
			String phone = MyApplication.mUserStruct.getPhone();
			for (HashMap<String, String> entity : list) {
				String plate = entity.get("platenum");
				if (plate != null && !plate.equals("")) {
					// The first character of the stored plate is dropped before lookup, the taxi
					// check and storage; for example, X12345 is keyed as 12345.
					AlarmPrompt alarmPrompt = Util.getAlarmPrompt(context,
							phone, plate.substring(1, plate.length()));
					// A default record is added only when the plate has no record yet and isTaxi
					// is false, so repeated calls do not duplicate records.
					if (alarmPrompt == null
							&& !Util.isTaxi(plate.substring(1, plate.length()))) {
						System.out.println("alarmPrompt:" + alarmPrompt);
						// The default is day 1 at 20:00 with prompt 1, so addAlarmPrompt also sets
						// the timer.
						Util.addAlarmPrompt(context, phone,
								plate.substring(1, plate.length()), 1, 20, 0, 1);
					}
				}
			}
		}
	}

	/**
	 * 获取提醒列表
	 * 
	 * @param context
	 * @param phone
	 * @return
	 */
	public static List<AlarmPrompt> getAlarmPrompt(Context context, String phone) {
		List<AlarmPrompt> list = null;
		// The file name is the alarm-prompt string resource formatted with the phone, so each
		// phone has its own JSON array file.
		String fileName = String.format(
				context.getString(R.string.sharedpreferences_alarm_prompt),
				phone);

		try {
			FileInputStream fin = context.openFileInput(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			String json = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
			System.out.println("ALARMJSON:" + json);
			JSONArray array = new JSONArray(json);
			// The list is created only for a non-empty array, so a missing, unreadable, non-array
			// or empty file all return null.
			if (array.length() > 0) {
				list = new ArrayList<AlarmPrompt>();
			}
			for (int i = 0; i < array.length(); i++) {
				AlarmPrompt ap = new AlarmPrompt();
				JSONObject object = array.optJSONObject(i);
				ap.setPlate(object.optString("plate"));
				ap.setDay(object.optInt("day"));
				ap.setHour(object.optInt("hour"));
				ap.setMinute(object.optInt("minute"));
				// Records without a prompt key default to 1 (enabled); missing day, hour or minute
				// values become 0 and a missing plate becomes an empty string.
				ap.setPrompt(object.optInt("prompt", 1));
				list.add(ap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取提醒时间
	 * 
	 * @param context
	 * @param phone
	 * @param plate
	 * @return
	 */
	public static AlarmPrompt getAlarmPrompt(Context context, String phone,
			String plate) {
		// Parses the same per-phone file as the list overload, then returns the first record whose
		// plate equals the argument exactly; a null plate or an empty file returns null.
		List<AlarmPrompt> list = null;
		String fileName = String.format(
				context.getString(R.string.sharedpreferences_alarm_prompt),
				phone);

		try {
			FileInputStream fin = context.openFileInput(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			String json = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				list = new ArrayList<AlarmPrompt>();
			}
			for (int i = 0; i < array.length(); i++) {
				AlarmPrompt ap = new AlarmPrompt();
				JSONObject object = array.optJSONObject(i);
				ap.setPlate(object.optString("plate"));
				ap.setDay(object.optInt("day"));
				ap.setHour(object.optInt("hour"));
				ap.setMinute(object.optInt("minute"));
				ap.setPrompt(object.optInt("prompt", 1));
				list.add(ap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (plate != null && plate.equals(list.get(i).getPlate())) {
					return list.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * 添加车辆时间到提醒
	 * 
	 * @param context
	 * @param phone
	 * @param plate
	 * @param day
	 * @param hour
	 * @param minute
	 * @param prompt
	 */
	public static void addAlarmPrompt(Context context, String phone,
			String plate, int day, int hour, int minute, int prompt) {
		String fileName = String.format(
				context.getString(R.string.sharedpreferences_alarm_prompt),
				phone);

		// Appends without checking for an existing record for the same plate, so two calls store
		// two records. initAlarm checks first, and updateAlarmPrompt replaces a matching record
		// instead of adding one.
		List<AlarmPrompt> list = getAlarmPrompt(context, phone);
		if (list == null) {
			list = new ArrayList<AlarmPrompt>();
		}
		AlarmPrompt ap = new AlarmPrompt();
		ap.setPlate(plate);
		ap.setDay(day);
		ap.setHour(hour);
		ap.setMinute(minute);
		ap.setPrompt(prompt);
		list.add(ap);

		// The whole list is serialized and the file rewritten in full; a record that fails to
		// serialize is skipped and the rest are still saved.
		JSONArray array = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			try {
				JSONObject object = new JSONObject();
				object.put("plate", list.get(i).getPlate());
				object.put("day", list.get(i).getDay());
				object.put("hour", list.get(i).getHour());
				object.put("minute", list.get(i).getMinute());
				object.put("prompt", list.get(i).getPrompt());
				array.put(object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 保存
		try {
			FileOutputStream fout = context.openFileOutput(fileName,
					Context.MODE_MULTI_PROCESS);
			byte[] bytes = array.toString().getBytes();
			fout.write(bytes);
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 开启定时器
		if (prompt == 1) {
			// Only prompt 1 registers a timer; any other value saves the record without setting an
			// alarm.
			MutualServiceUtil.getInstance().setAlarm(plate, day, hour, minute);
		}
	}

	/**
	 * 更新提醒的时间
	 * 
	 * @param context
	 * @param phone
	 * @param plate
	 * @param day
	 * @param hour
	 * @param minute
	 * @param prompt
	 */
	public static void updateAlarmPrompt(Context context, String phone,
			String plate, int day, int hour, int minute, int prompt) {
		String fileName = String.format(
				context.getString(R.string.sharedpreferences_alarm_prompt),
				phone);
		AlarmPrompt ap = new AlarmPrompt();
		ap.setPlate(plate);
		ap.setDay(day);
		ap.setHour(hour);
		ap.setMinute(minute);
		ap.setPrompt(prompt);

		// Reads the list fresh from the file, so changes written by other calls since the last
		// read are kept.
		List<AlarmPrompt> list = getAlarmPrompt(context, phone);
		if (list == null) {
			list = new ArrayList<AlarmPrompt>();
		}
		boolean update = false;
		for (int i = 0; i < list.size(); i++) {
			// The first record for the plate has its timer cancelled and is changed in place;
			// later duplicates for the same plate are left as they are.
			if (plate != null && plate.equals(list.get(i).getPlate())) {
				MutualServiceUtil.getInstance().deleteAlarm(list.get(i).getPlate());
				list.get(i).setDay(day);
				list.get(i).setDay(day);
				list.get(i).setHour(hour);
				list.get(i).setMinute(minute);
				list.get(i).setPrompt(prompt);
				update = true;
				break;
			}
		}
		// With no match, the new record is appended, so this method works as update-or-insert.
		if(!update){
			list.add(ap);
		}

		JSONArray array = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			try {
				JSONObject object = new JSONObject();
				object.put("plate", list.get(i).getPlate());
				object.put("day", list.get(i).getDay());
				object.put("hour", list.get(i).getHour());
				object.put("minute", list.get(i).getMinute());
				object.put("prompt", list.get(i).getPrompt());
				array.put(object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 保存
		try {
			FileOutputStream fout = context.openFileOutput(fileName,
					Context.MODE_MULTI_PROCESS);
			byte[] bytes = array.toString().getBytes();
			fout.write(bytes);
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 开启定时器
		if (prompt == 1) {
			// A new timer is set only for prompt 1, so updating with another prompt value cancels
			// a matched alarm and keeps the record.
			MutualServiceUtil.getInstance().setAlarm(plate, day, hour, minute);
		}
	}

	/**
	 * 删除程序的提醒
	 * 
	 * @param context
	 * @param phone
	 * @param plate
	 */
	public static void deleteAlarmPrompt(Context context, String phone,
			String plate) {
		String fileName = String.format(
				context.getString(R.string.sharedpreferences_alarm_prompt),
				phone);

		// Nothing happens when the file has no records; only the first record for the plate is
		// removed and its timer cancelled.
		List<AlarmPrompt> list = getAlarmPrompt(context, phone);
		if (list != null) {
			boolean delete=false;
			for (int i = 0; i < list.size(); i++) {
				if (plate != null && plate.equals(list.get(i).getPlate())) {
					MutualServiceUtil.getInstance().deleteAlarm(plate);
					list.remove(i);
					i--;
					delete=true;
					break;
				}
			}

			// The file is rewritten only when a record was removed, so an unknown plate leaves the
			// file untouched.
			if (delete) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					try {
						JSONObject object = new JSONObject();
						object.put("plate", list.get(i).getPlate());
						object.put("day", list.get(i).getDay());
						object.put("hour", list.get(i).getHour());
						object.put("minute", list.get(i).getMinute());
						object.put("prompt", list.get(i).getPrompt());
						array.put(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 保存
				try {
					FileOutputStream fout = context.openFileOutput(fileName,
							Context.MODE_MULTI_PROCESS);
					byte[] bytes = array.toString().getBytes();
					fout.write(bytes);
					fout.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void deleteAlarmPrompt(Context context, String phone) {
		// Cancels the timer of every stored record for the phone but leaves the file and its
		// records unchanged.
		List<AlarmPrompt> list = getAlarmPrompt(context, phone);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null) {
					MutualServiceUtil.getInstance().deleteAlarm(
							list.get(i).getPlate());
				}
			}
		}
	}

	// 下载TTS
	public static void downloadTTS() {
		// Downloads into getSofeWareDir, the same directory instalTTS installs from. Only
		// completion is handled: it deletes the download record for this URL and broadcasts
		// action.tts.downloaded through MyApplication.context. The error and progress callbacks
		// are empty.
		DownloadUtils.download(
				"http://203.0.113.1:8081/AnnexDownload/XFTTS.apk", null,
				OptimizeFile.getSofeWareDir(), 3, new DownLoadFileListener() {

					@Override
					public void onError(String file) {

					}

					@Override
					public void onDownLoading(String file) {

					}

					@Override
					public void onDownLoadSize(long downloadedSize, long size) {

					}

					@Override
					public void onComplete(String file) {
						OptimizeFile
								.deleteFileRecord("http://203.0.113.1:8081/AnnexDownload/XFTTS.apk");
						Intent intent = new Intent();
						intent.setAction("action.tts.downloaded");
						MyApplication.context.sendBroadcast(intent);
					}
				});
	}

	public static double[] bd_encrypt(double gd_lon, double gd_lat) {
		double bd_lon, bd_lat;
		double[] coor = new double[2];

		double x = gd_lon, y = gd_lat;
		// Takes the point's polar form and adds a small sine term to the radius and a small cosine
		// term to the angle; the offsets are added last.
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);

		// Returns {longitude, latitude}; for example, (0, 0) gives z = 0 and theta = 0.000003, so
		// the result is (0.0065, 0.006).
		bd_lon = z * Math.cos(theta) + 0.0065;
		bd_lat = z * Math.sin(theta) + 0.006;

		coor[0] = bd_lon;
		coor[1] = bd_lat;

		return coor;
	}

	// 百度经纬度转换到高德
	public static double[] bd_decrypt(double bd_lon, double bd_lat) {
		double gd_lon, gd_lat;
		double[] coor = new double[2];

		// Removes the offsets first and then subtracts the perturbation terms computed from the
		// shifted point. Because bd_encrypt computes them from the unshifted point, a round trip
		// is approximate; for example, (0.0065, 0.006) maps back to (0, 0).
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
		gd_lon = z * Math.cos(theta);
		gd_lat = z * Math.sin(theta);

		coor[0] = gd_lon;
		coor[1] = gd_lat;

		System.out.println("---gd_lon---gd_lat---" + gd_lon + ":" + gd_lat);

		return coor;
	}
	
	/**
	 * A unit appears once it or any larger unit is nonzero, so a zero hour still shows after a
	 * nonzero day. Seconds always appear, and negative input gives 0秒.
	 */
	public static String formatDuring(long mss) {
		String str = "";
		if (mss >= 0) {
			// For example, 90,061,000 ms gives days 1, leaving 3,661,000, which is 1 hour, 1
			// minute and 1 second; 86,400,000 gives 1日0小时0分钟0秒.
			long days = mss / (1000 * 60 * 60 * 24);
			long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
			long seconds = (mss % (1000 * 60)) / 1000;
			StringBuffer strBF = new StringBuffer();
			if (days != 0) {
				strBF.append(days).append("日");
			}
			if ((days != 0) || (hours != 0)) {
				strBF.append(hours).append("小时");
			}
			if (days != 0 || hours != 0 || minutes != 0) {
				strBF.append(minutes).append("分钟");
			}
			strBF.append(seconds).append("秒");
			str = strBF.toString();
		}
		else {
			str = "0秒";
		}

		return str;
	}

	public static String formatDistance(float distance) {
		String json = "";
		// Negative distances print as 0米, and values below 1000 print the float as it is; for
		// example, 523f gives 523.0米.
		if (distance < 0) {
			json = "0" + "米";
		}
		else if (distance < 1000f) {
			json = String.valueOf(distance) + "米";
		}
		else {
			// Truncates to one decimal of kilometres instead of rounding; for example, 1567f gives
			// 15.67, which becomes 15 and then 1.5公里.
			float resultMetre = ((int) (distance / 1000.0f * 10f) * 1.0f) / 10f;
			json = String.valueOf(resultMetre) + "公里";
		}
		return json;
	}
}
