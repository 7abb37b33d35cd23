/*
 * Hosts the portal site in a full-screen WebView and links it to native features through a
 * JavaScript object registered as "media"; each of its methods posts its work to mHandler. Those
 * calls set shared fields (uid, flag, type, navType, count, channel) that later steps read. The
 * photo dialog and onActivityResult turn a chosen or taken picture into Base64 JPEG text,
 * FileUploadTask posts it, and the upload result goes back to the page through a JavaScript
 * callback chosen by flag. Third-party login runs from toAuthorize through the ShareSDK listener
 * methods to login, which builds a query string that handleMessage loads. Stored phone and
 * password live in the "wbl" SharedPreferences and are passed only to pages whose URL passes
 * isPortalPage.
 */
package com.alvero.wblin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class MainActivity extends ActionBarActivity implements
		PlatformActionListener, Handler.Callback {
	public static final int MSG_SHOW_RESP = 119;
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	// Cleared by onResume when no active network is found; nothing in this class sets it back to
	// true.
	public static boolean hasNetWork = true;

	// Written by the page's login bridge calls before authorization starts; login treats 1 as the
	// receive-data endpoint and every other value as the bind endpoint.
	public static int channel = 0;

	// Set by toAuthorize to the platform being logged in; login uses it as the preference key for
	// caching and reading back the built login query.
	public static String thirdPlatFlag = null;

	public static final String IMAGE_UNSPECIFIED = "image/*";
	// Static reference to the current activity, assigned in onCreate.
	public static Activity MAIN_ACTIVITY;
	// Rebuilt on every buildLoginQuery call that gets a non-null result map, so it only holds the
	// fields converted for the latest login.
	private static Map<String, Object> userInfoHashMap;
	Button btn_share;
	public Uri picUri;
	/* 请求识别码-相册 */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/* 请求识别码-拍照 */
	public static final int SELECT_PIC_BY_TAKE_PHOTO = 1;
	public int TAKE_PICTURE = 1;
	/* 剪裁请求码 */
	public static final int PHOTORESULT = 3;
	// Divisor applied to both sides of a photo before upload, e.g. 3000x4000 becomes 1500x2000.
	public static final int SCALE = 2;
	// Created while the activity is constructed on the main thread, so it runs posted work on the
	// main looper; the bridge methods post through it because the WebView calls them off that
	// thread.
	final Handler mHandler = new Handler();
	WebView myWebView;
	String appFilePath = "";
	private Context mContext;
	// The camera writes to this file name and onActivityResult reads it back; dialog replaces it
	// with a timestamp name before each capture, so both sides must use this field.
	public String TAKE_PHOTO_NAME = "takephoto.jpg";
	private Uri takePicUri;
	// Set by clickOnAndroid, together with flag and type, before the picture dialog opens; uid
	// goes into each upload's form, while flag and type are read only when the upload result
	// arrives.
	long uid = 0;
	/**
	 * 修改还是新增，0，代表修改；1，新增
	 */
	int flag = 0;

	// Compared with 99 in onActivityResult to choose cropping over direct upload, and echoed back
	// to the page by FileUploadTask.
	int type = 0;

	String phone = "";
	String pass = "";

	SharedPreferences sharedPref = null;

	/**
	 * 0 表示为底部导航切换页面， 1 表示为其它页面
	 */
	int navType = 0;

	// Counts back presses since the page last reported a bottom-navigation page; see onKeyDown.
	int count = 0;

	// Set by the first qualifying back press so that the next one leaves to the home screen.
	boolean exitFlag = false;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		
		// Checked on every resume, not only at start, so coming back with no active network opens
		// OffLineActivity on top of this activity.
		NetworkInfo info = MyReceiver.getActiveNetwork(this);
		
		if(info==null){
			hasNetWork = false;
			Intent intent = new Intent();
			intent.setClass(this, OffLineActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// Returns the app folder on external storage, creating only its last directory level if
	// missing, or null when storage is not mounted; in that case appFilePath keeps its previous
	// value.
	public String fetchAppFilePath() {
		String ret = null;
		if (supportSdcard()) {
			appFilePath = Environment.getExternalStorageDirectory()
					+ File.separator + "wubilin";
			File dir = new File(appFilePath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			ret = appFilePath;
		}
		return ret;
	}

	public boolean supportSdcard() {
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Three separate branches handle the gallery pick, the camera capture and the crop result;
		// each turns a Bitmap into Base64 JPEG text and passes it as "code" with the current uid
		// to FileUploadTask.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
			// A cancelled pick delivers no Intent, so nothing is uploaded.
			if (data == null) {
				return;
			}

			// Type 99 sends the picked image through startPhotoZoom, whose result comes back here
			// under PHOTORESULT; any other type uploads the full picked image.
			if (type == 99) { // 头像 调用系统相册
				startPhotoZoom(data.getData());
			} else {
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					if (photo != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// Quality 40 is used here and on the camera path; only the cropped result
						// uses quality 1.
						photo.compress(Bitmap.CompressFormat.JPEG, 40, baos);
						byte[] appicon = baos.toByteArray();// 转为byte数组
						try {
							baos.flush();
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						// The bytes travel as a text form field; FileUploadTask splits each
						// argument only at its first '=', so '=' padding in the code survives.
						String code = Base64.encodeToString(appicon, Base64.DEFAULT);
						System.out.println(code);
						String[] args = {"uid="+uid,"code="+code};
						FileUploadTask task = new FileUploadTask(this,uploadUrl(),args);
						task.execute("");

					}
				} catch (Exception e) {
				}
			}
		}
		// Unlike the pick branch, this one also requires RESULT_OK, so a cancelled capture is
		// ignored; the photo is read from the file the camera wrote, not from data.
		if (requestCode == SELECT_PIC_BY_TAKE_PHOTO && resultCode == RESULT_OK) {

			if (type == 99) { // 头像 调用系统裁剪
				// Must use the same TAKE_PHOTO_NAME that dialog passed to the camera as
				// EXTRA_OUTPUT.
				File tempFile = new File(fetchAppFilePath(), TAKE_PHOTO_NAME);
				startPhotoZoom(Uri.fromFile(tempFile));

			} else {

				String filename = fetchAppFilePath() + File.separator
						+ TAKE_PHOTO_NAME;
				Bitmap photo = BitmapFactory.decodeFile(filename);

				// A missing or undecodable file ends processing here.
				if (photo == null) {
					return;
				}

				// 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
				Bitmap smallBitmap = zoomBitmap(photo, photo.getWidth() / SCALE,
						photo.getHeight() / SCALE);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				smallBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
				byte[] appicon = baos.toByteArray();// 转为byte数组
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The full-size Bitmap is released after the halved copy has been compressed.
				photo.recycle();
				String code = Base64.encodeToString(appicon, Base64.DEFAULT);
				System.out.println(code);
				
				String[] args = {"uid="+uid,"code="+code};
				FileUploadTask task = new FileUploadTask(this,uploadUrl(),args);
				task.execute("");

			}

		}

		// The crop intent asks for return-data, so the 120x120 result arrives as the "data" extra
		// rather than as a file.
		if (requestCode == PHOTORESULT) { // 头像
			if (data == null) {
				return;
			}
			Bundle extras = data.getExtras();

			if (extras != null) {

				Bitmap photo = extras.getParcelable("data");

				try {
					// Halving the 120x120 crop gives 60x60 before compression at quality 1.
					Bitmap smallBitmap = zoomBitmap(photo,
							photo.getWidth() / SCALE, photo.getHeight() / SCALE);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					smallBitmap.compress(Bitmap.CompressFormat.JPEG, 1, baos);
					byte[] appicon = baos.toByteArray();// 转为byte数组
					baos.flush();
					baos.close();

					String code = Base64.encodeToString(appicon, Base64.DEFAULT);
					System.out.println(code);
					String[] args = {"uid="+uid,"code="+code};
					FileUploadTask task = new FileUploadTask(this,uploadUrl(),args);
					task.execute("");

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

	}

	// 上传地址：系统属性 wblin.upload.url 可指向别处（如本机），默认为原地址
	static String uploadUrl() {
		// Setting the wblin.upload.url system property replaces the upload endpoint; the literal
		// is only the fallback.
		return System.getProperty("wblin.upload.url", "http://203.0.113.10:1010/mobile-upload/fileUpload.do");
	}

	// 缩放Bitmap图片
	public Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		// Builds a scale matrix from the target size, e.g. width 1000 to w 500 gives 0.5, and
		// returns a filtered scaled copy; the source bitmap is left as it is.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
	}

	// Builds a JSON string with "mac" and "device_id"; device_id falls back from the telephony id
	// to the MAC, then to ANDROID_ID, whenever the previous value is empty, and any exception
	// makes the method return null.
	public static String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();

			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context
						.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		// Paired with unregisterReceiver in onDestroy.
		registerConnectivityReceiver();
		mContext = this;
		MAIN_ACTIVITY = this;
		ShareSDK.initSDK(this);

		PushManager.getInstance().initialize(getApplicationContext());
		exitFlag = false;

		// 初始化统计sdk
		MobclickAgent.updateOnlineConfig(this);

		myWebView = (WebView) findViewById(R.id.weburlview);
		// Opened before the read a few lines down and before any bridge method can run, since
		// write, read and clear all use sharedPref.
		sharedPref = this.getSharedPreferences("wbl", Context.MODE_PRIVATE);

		WebSettings webSettings = myWebView.getSettings();
		// JavaScript is needed for the "media" bridge and for the javascript: URLs this class
		// loads.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		myWebView.getSettings().setDomStorageEnabled(true);

		String appCacheDir = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();

		myWebView.getSettings().setAppCachePath(appCacheDir);
		myWebView.getSettings().setAllowFileAccess(true);
		myWebView.getSettings().setAppCacheEnabled(true);

		myWebView.setWebViewClient(new HelloWebViewClient());

		System.out.println("phone=" + read("phone"));

		navType = 0;

		// Each method the page calls through "media" posts a Runnable to mHandler, so field
		// updates and WebView calls happen on the main thread in the order they were called.
		myWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid(final int param, final int flagp,
					final int typ) {
				mHandler.post(new Runnable() {
					public void run() {
						// Stored for the upload that the dialog's camera or gallery result starts
						// later.
						uid = param;
						flag = flagp;
						type = typ;
						dialog();
					}
				});
			}

			@JavascriptInterface
			public void fetchAppInfo() {
				mHandler.post(new Runnable() {
					public void run() {

						// Credentials go only to a page whose current URL is https on the portal
						// host.
						if (!isPortalPage(myWebView.getUrl())) {
							return;
						}
						phone = read("phone");
						pass = read("pass");
						// JSONObject.quote turns each value into a quoted, escaped string literal,
						// so a quote inside a password cannot end the JavaScript string early.
						myWebView.loadUrl("javascript:androidReturnAppInfo("
								+ JSONObject.quote(phone) + "," + JSONObject.quote(pass) + ")");
					}
				});
			}

			@JavascriptInterface
			public void fetchNav() {
				mHandler.post(new Runnable() {
					public void run() {
						// Marks a bottom-navigation page, where back presses go straight to the
						// exit prompt.
						navType = 0;
						count = 0;
					}
				});
			}

			@JavascriptInterface
			public void fetchOther() {
				mHandler.post(new Runnable() {
					public void run() {
						// Marks an inner page, where back presses navigate the WebView until count
						// exceeds 3.
						navType = 1;
					}
				});
			}

			@JavascriptInterface
			public void androidGoBack() {
				mHandler.post(new Runnable() {
					public void run() {
						myWebView.goBack();
					}
				});
			}

			@JavascriptInterface
			public void fetchAppVersionInfo() {
				mHandler.post(new Runnable() {
					public void run() {
						PackageManager packageManager=getPackageManager();
						String version="";
						try {
							PackageInfo packInfo=packageManager.getPackageInfo(getPackageName(), 0);
							version = packInfo.versionName;
							
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// If the package lookup fails, the page receives an empty version string.
						myWebView.loadUrl("javascript:androidAppInfo('" + version + "')");
					}
				});
			}

			@JavascriptInterface
			public void autoLogin() {
				mHandler.post(new Runnable() {
					public void run() {
						if (!isPortalPage(myWebView.getUrl())) {
							return;
						}
						phone = read("phone");
						pass = read("pass");
						// read returns "" for missing keys, so the length checks decide;
						// auto-login is skipped unless both values are stored.
						if (phone != null && phone.length() > 0 && pass != null
								&& pass.length() > 0) {
							myWebView.loadUrl("javascript:androidShellLogin("
									+ JSONObject.quote(phone) + "," + JSONObject.quote(pass) + ")");
						}
					}
				});
			}

			@JavascriptInterface
			public void autoLogout() {
				mHandler.post(new Runnable() {
					public void run() {
						clear("phone");
						clear("pass");
					}
				});
			}

			@JavascriptInterface
			public void downloadAPK() {
				mHandler.post(new Runnable() {
					public void run() {
						// Opens the download link in whichever app handles ACTION_VIEW for it.
						Uri uri = Uri
								.parse("http://www.portal.example/upload/app.apk");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
			}

			@JavascriptInterface
			public void saveAndroidPersistInfo(final String pho,
					final String pas) {
				mHandler.post(new Runnable() {
					public void run() {
						// Kept both in fields and in SharedPreferences so that autoLogin and
						// fetchAppInfo can read them back later.
						phone = pho;
						pass = pas;

						write("phone", phone);
						write("pass", pass);
					}
				});
			}

			@JavascriptInterface
			public void share(String nickname, long shareid, int type,
					String tname, String maintext, String photo, int owner,
					int source,int loveType,int wantType) {
			
				mHandler.post(new Runnable() {
					public void run() {
						showShare(nickname, shareid, type, tname,
								maintext, photo, owner,source,loveType,wantType);
					}
				});
			}

			@JavascriptInterface
			public void shareUser(String avatar, String nickname,
					String phoneNum) {
				mHandler.post(new Runnable() {
					public void run() {
						showShareUser(avatar, nickname, phoneNum);
					}
				});
			}
			@JavascriptInterface
			public void shareTribe(String tagName,int tagType,String image) {
				mHandler.post(new Runnable() {
					public void run() {
						showShareTribe(tagName, tagType, image);
					}
				});
			}

			@JavascriptInterface
			public void wechatLogin(int cha) {
				// channel is set on the calling thread before the post, so login sees it when the
				// platform answers.
				channel = cha;
				mHandler.post(new Runnable() {
					public void run() {
						// 2 selects Wechat in toAuthorize; qqLogin uses 1 and sinaWeiBoLogin uses
						// 3.
						toAuthorize(2);
					}
				});
			}

			@JavascriptInterface
			public void qqLogin(int cha) {
				channel = cha;
				mHandler.post(new Runnable() {
					public void run() {
						toAuthorize(1);
					}
				});
			}

			@JavascriptInterface
			public void sinaWeiBoLogin(int cha) {
				channel = cha;
				mHandler.post(new Runnable() {
					public void run() {
						toAuthorize(3);
					}
				});
			}

			@JavascriptInterface
			public void storeUserInfoByThird(final String phone,
					final String pass) {
				mHandler.post(new Runnable() {
					public void run() {
						// Unlike saveAndroidPersistInfo, this leaves the phone and pass fields
						// unchanged.
						write("phone", phone);
						write("pass", pass);
					}
				});
			}
		}, "media");

		// Without a connection the portal is not loaded here and OffLineActivity is opened
		// instead.
		if(!isConnect(this)){
			Intent intent = new Intent();
			intent.setClass(this, OffLineActivity.class);
			startActivity(intent);
		}else{
			myWebView.loadUrl("https://mobile.portal.example");
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so no options items are added.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Trace on an inner page (navType 1): presses 1 to 3 call goBack, press 4 makes count
			// 4, over 3, and shows the exit prompt, and press 5 goes home; on a navigation page
			// the first press prompts and the second leaves.
			count++;
			if (navType == 0 || count > 3) {

				if (!exitFlag) {
					Toast.makeText(getApplicationContext(), "再点一次，退出系统",
							Toast.LENGTH_SHORT).show();
					exitFlag = true;
				} else {
					exitFlag = false;
					count = 0;
					navType = 0;
					// Sends the home intent instead of finishing, so this activity and its WebView
					// stay alive in the background.
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
				}
			} else {
				myWebView.goBack();
			}
			// Every back press is consumed here, so the default finish never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Accepts only an https URL whose host equals the portal host, ignoring case; null, other
	// schemes and other hosts return false.
	private boolean isPortalPage(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && "https".equalsIgnoreCase(Uri.parse(url).getScheme())
				&& host.equalsIgnoreCase(Uri.parse("https://mobile.portal.example").getHost());
	}

	// Keeps every link inside this WebView by loading it here and returning true, so no other app
	// is started.
	public class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	// Shows a dialog with camera and gallery buttons; each starts an activity for a result and
	// closes the dialog, and onActivityResult handles what comes back.
	public void dialog() {
		Dialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.activity_pic);

		ImageButton ib_capture = (ImageButton) window
				.findViewById(R.id.ib_capture);
		ib_capture.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The camera path needs external storage because the photo is written into the
				// folder from fetchAppFilePath.
				if (supportSdcard()) {
					// 设定拍照
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

					// A new millisecond timestamp name per capture keeps one capture from
					// overwriting another.
					TAKE_PHOTO_NAME = System.currentTimeMillis() + ".jpg";

					takePicUri = Uri.fromFile(new File(fetchAppFilePath(),
							TAKE_PHOTO_NAME));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, takePicUri);
					/* 开启一个带有返回值的Activity，让系统相机进行拍照操作 */
					startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);
					dlg.cancel();

				} else {
					Toast.makeText(MainActivity.this, "不支持Sdcard",Toast.LENGTH_LONG).show();
					dlg.cancel();
				}

			}
		});

		ImageButton ib_album = (ImageButton) window.findViewById(R.id.ib_album);
		ib_album.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
				dlg.cancel();
			}
		});

	}

	// commit writes synchronously, so the value is stored before the next read.
	public void write(String key, String value) {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	// Missing keys read as an empty string, never null.
	public String read(String key) {
		return sharedPref.getString(key, "");
	}

	public void clear(String key) {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.remove(key);
		editor.commit();
	}

	public void clearAll() {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.clear();
		editor.commit();
	}

	public void startPhotoZoom(Uri uri) {

		// Uses the camera crop action with a 1:1 aspect and 120 by 120 output; return-data makes
		// the cropped Bitmap come back in the extras, read under PHOTORESULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 设置文件类型
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// 设置为true，表示你要截取图片
		intent.putExtra("crop", "true");
		// 所谓宽高比就是单位尺寸上的产图块数，
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, PHOTORESULT);
	}

	// Builds a share sheet for a tribe, hiding the default SinaWeibo entry and adding three custom
	// ones: direct SinaWeibo sharing through ShareSDK, a system chooser, and copy to clipboard,
	// all with the same link.
	private void showShareTribe(String tagName,int tagType,String image) {

		final OnekeyShare oks = new OnekeyShare();
		
		String tName2 = "";

		try {
			tName2 = URLEncoder.encode(tagName, "utf-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// URLEncoder turns spaces into '+' and literal plus signs into %2B, so this removes only
		// encoded spaces: "My Tribe" becomes "My+Tribe" and then "MyTribe".
		tName2 = tName2.replace("+", "");
		
		final String transurl = "http://mobile.portal.example/toShareTribe.do?tagName="+tName2+"&tagType="+tagType;

		// title标题，微信、QQ和QQ空间等平台使用
		// title在微信中使用 ,微信朋友圈中使用
		oks.setTitle("我在物比邻发现一个部落，快来加入吧！");
		// titleUrl是标题的网络链接，QQ和QQ空间等使用
		oks.setTitleUrl(transurl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(tagName);
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(transurl);
		 oks.setImageUrl(image);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("分享链接");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(transurl);

		// 隐藏默认的新浪微博分享平台
		oks.addHiddenPlatform(SinaWeibo.NAME);

		Bitmap enableLogo4 = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_sinaweibo);
		String label4 = "新浪微博";
		View.OnClickListener listener4 = new View.OnClickListener() {

			public void onClick(View v) {
				// App.wbShareFlag decides whether to share directly; when it is false only a toast
				// is shown.
				if(App.wbShareFlag){
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					sp.setText("我在物比邻发现一个部落，快来加入吧！    "+tagName);
					sp.setImageUrl(image);
					Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					/* 执行图文分享 */
					weibo.share(sp);
				}else{
					Toast.makeText(MainActivity.this, "请下载最新版本微博", Toast.LENGTH_LONG)
					.show();
				}
				

			}

		};
		oks.setCustomerLogo(enableLogo4, enableLogo4, label4, listener4);
		
		Bitmap enableLogo3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_gengduo);
		String label3 = "更多";
		View.OnClickListener listener3 = new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);

				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "我在物比邻发现一个部落，快来加入吧！");
				intent.putExtra(Intent.EXTRA_TEXT, transurl);
				// Uses mContext, which onCreate sets to this activity.
				mContext.startActivity(Intent.createChooser(intent, "我在物比邻发现一个部落，快来加入吧！"));

			}

		};
		oks.setCustomerLogo(enableLogo3, enableLogo3, label3, listener3);

		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_copy);
		String label = "复制链接";
		View.OnClickListener listener = new View.OnClickListener() {

			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData
						.newPlainText("wubilin", transurl));
				Toast.makeText(MainActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT)
						.show();

			}

		};
		oks.setCustomerLogo(enableLogo, enableLogo, label, listener);
		// 启动分享GUI
		oks.show(this);
		
	}
	// Same three custom entries as showShareTribe, with a link built from the phone number, which
	// is appended without encoding.
	private void showShareUser(String avatar, String nickname, String phoneNum) {

		final OnekeyShare oks = new OnekeyShare();
		final String title = "我在物比邻啦！快来加入吧";

		final String transurl = "http://mobile.portal.example/toShareUser.do?phone="+phoneNum;

		// title标题，微信、QQ和QQ空间等平台使用
		// title在微信中使用 ,微信朋友圈中使用
		oks.setTitle(title);
		// titleUrl是标题的网络链接，QQ和QQ空间等使用
		oks.setTitleUrl(transurl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(nickname);
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(transurl);
		 oks.setImageUrl(avatar);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("分享链接");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(transurl);

		// 隐藏默认的新浪微博分享平台
		oks.addHiddenPlatform(SinaWeibo.NAME);

		Bitmap enableLogo4 = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_sinaweibo);
		String label4 = "新浪微博";
		View.OnClickListener listener4 = new View.OnClickListener() {

			public void onClick(View v) {
				if(App.wbShareFlag){
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					sp.setText("我在物比邻啦！快来加入吧!  "+nickname);
					sp.setImageUrl(avatar);
					Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					/* 执行图文分享 */
					weibo.share(sp);
				}else{
					Toast.makeText(MainActivity.this, "请下载最新版本微博", Toast.LENGTH_LONG)
					.show();
				}
				

			}

		};
		oks.setCustomerLogo(enableLogo4, enableLogo4, label4, listener4);
		
		Bitmap enableLogo3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_gengduo);
		String label3 = "更多";
		View.OnClickListener listener3 = new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);

				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				intent.putExtra(Intent.EXTRA_TEXT, transurl);
				mContext.startActivity(Intent.createChooser(intent, title));

			}

		};
		oks.setCustomerLogo(enableLogo3, enableLogo3, label3, listener3);

		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_copy);
		String label = "复制链接";
		View.OnClickListener listener = new View.OnClickListener() {

			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData
						.newPlainText("wubilin", transurl));
				Toast.makeText(MainActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT)
						.show();

			}

		};
		oks.setCustomerLogo(enableLogo, enableLogo, label, listener);
		// 启动分享GUI
		oks.show(this);
	
	}

	@SuppressLint("NewApi")
	private void showShare(String nickname, long shareid, int type,
			String tname, String maintext, String photo, final int owner, final int source,final int loveType,final int wantType) {
		
		final OnekeyShare oks = new OnekeyShare();
		final String title = "我分享了一篇\"" + nickname + "\"的文章,快来围观！";
		String title2 = "";

		try {
			// The whole title, quote marks and nickname included, is URL-encoded once for the
			// query; if encoding fails title2 stays empty.
			title2 = URLEncoder.encode(title, "utf-8");
			
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		final String transurl = "http://mobile.portal.example/share.jsp?shareid="
				+ shareid + "&title=" + title2;

		// title标题，微信、QQ和QQ空间等平台使用
		// title在微信中使用 ,微信朋友圈中使用
		oks.setTitle(title);
		// titleUrl是标题的网络链接，QQ和QQ空间等使用
		oks.setTitleUrl(transurl);
		// text是分享文本，所有平台都需要这个字段
		String typeName = "";
		// Only 0, 1 and 2 add a tag; any other type leaves typeName empty, so content starts with
		// a comma.
		if (type == 0) {
			typeName = "#晒单#";
		} else if (type == 1) {
			typeName = "#转让#";
		} else if (type == 2) {
			typeName = "#捐赠#";
		}

		final String content = typeName + "," + tname + "\n\r" + maintext;

		oks.setText(content);
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(transurl);
		 oks.setImageUrl(photo);
		 
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("分享链接");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(transurl);

		// 隐藏默认的新浪微博分享平台
		oks.addHiddenPlatform(SinaWeibo.NAME);

		Bitmap enableLogo4 = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_sinaweibo);
		String label4 = "新浪微博";
		View.OnClickListener listener4 = new View.OnClickListener() {

			public void onClick(View v) {
				if(App.wbShareFlag){
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					sp.setText("我分享了一篇"+nickname+"的文章，快来围观！"+content);
					sp.setImageUrl(photo);
					Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					/* 执行图文分享 */
					weibo.share(sp);
				}else{
					Toast.makeText(MainActivity.this, "请下载最新版本微博", Toast.LENGTH_LONG)
					.show();
				}
				

			}

		};
		oks.setCustomerLogo(enableLogo4, enableLogo4, label4, listener4);
		
		Bitmap enableLogo3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_gengduo);
		String label3 = "更多";
		View.OnClickListener listener3 = new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);

				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				intent.putExtra(Intent.EXTRA_TEXT, transurl);
				mContext.startActivity(Intent.createChooser(intent, title));

			}

		};
		oks.setCustomerLogo(enableLogo3, enableLogo3, label3, listener3);

		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_copy);
		String label = "复制链接";
		View.OnClickListener listener = new View.OnClickListener() {

			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData
						.newPlainText("wubilin", transurl));
				Toast.makeText(MainActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT)
						.show();

			}

		};
		oks.setCustomerLogo(enableLogo, enableLogo, label, listener);
		
		Bitmap enableLogo2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_jubao);
		String label2 ="";
		// owner 0 gives the fourth entry the delete label and any other value the report label;
		// both run the same page callback.
		if(owner==0){
			label2 = "删除";
		}else{
			label2 = "举报";
		}
		View.OnClickListener listener2 = new View.OnClickListener() {

			public void onClick(View v) {
				// Passes all five values to the page's reportIt function as single-quoted strings.
				myWebView.loadUrl("javascript:reportIt('"+shareid+"','"+owner+"','"+source+"','"+loveType+"','"+wantType+"')");
				
			}

		};
		oks.setCustomerLogo(enableLogo2, enableLogo2, label2, listener2);
		
		// For the platform named SinaWeibo the parameters are rewritten with the title, the
		// prefixed text and the photo before sharing.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 新浪微博单独定制分享内容
				if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setTitle(title);
					paramsToShare.setText("我分享了一篇"+nickname+"的文章，快来围观！"+content);
					paramsToShare.setShareType(7);
					paramsToShare.setImageUrl(photo);
				}
			}
			});
		// 启动分享GUI
		oks.show(this);
	}

	// True only when an active network exists, reports isConnected and is in the CONNECTED state.
	public boolean isConnect(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// 获取网络连接管理的对象
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// 判断当前网络是否已经连接
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	// 1, 2 and 3 choose QQ, Wechat and SinaWeibo and record the name in thirdPlatFlag; any other
	// value does nothing.
	private void toAuthorize(int platformToLogin) {
		switch (platformToLogin) {
		case 1: {
			// QQ
			thirdPlatFlag = "QQ";
			authorize(new QQ(this));
		}
			break;
		case 2: {
			// 微信
			thirdPlatFlag = "Wechat";
			authorize(new Wechat(this));
		}
			break;
		case 3: {
			// 微博
			thirdPlatFlag = "SinaWeibo";
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
		}
			break;
		default:
			break;
		}
	}

		// 执行授权,获取用户信息
		private void authorize(Platform plat) {
			// The activity is the listener, so the outcome of showUser arrives in onComplete,
			// onError or onCancel, each of which acts only on ACTION_USER_INFOR.
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);
			plat.showUser(null);
		}
		
		private void removeAccount(Platform platform) {
			platform.removeAccount();
			ShareSDK.removeCookieOnAuthorize(true);
		}

		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			if (action == Platform.ACTION_USER_INFOR) {
				// Passes the platform's own name, not thirdPlatFlag, so buildLoginQuery branches
				// on that name.
				login(platform.getName(), platform.getDb().getUserId(), res);
			}
		}

		public void onError(Platform platform, int action, Throwable t) {
			if (action == Platform.ACTION_USER_INFOR) {
				// UIHandler delivers the message to handleMessage below, which shows the failure
				// toast.
				UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
			}
			t.printStackTrace();
		}

		public void onCancel(Platform platform, int action) {
			if (action == Platform.ACTION_USER_INFOR) {
				UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
			}
		}

		// 拼接第三方登录地址，交给UI线程加载
		private void login(String plat, String userId,
				HashMap<String, Object> userInfo) {

			String prefixString = "";
			if (channel == 1) {
				prefixString = "https://mobile.portal.example/receiveThirdData.do?";
			} else {
				prefixString = "https://mobile.portal.example/toBind.do?";
			}
			String url = "";

			// A fresh result map is converted and cached under thirdPlatFlag; a null map falls
			// back to the query cached by an earlier login on the same platform.
			if (userInfo != null) {
				url = buildLoginQuery(plat, userId, userInfo);
				PreferenceHelper.write(this, "wbl", thirdPlatFlag, url);
			} else {
				url = PreferenceHelper.readString(this, "wbl", thirdPlatFlag);
			}

			Message msg = new Message();
			msg.what = MSG_LOGIN;
			// handleMessage loads this endpoint plus query into the WebView when the message
			// arrives.
			msg.obj = prefixString + url;
			UIHandler.sendMessage(msg, this);
		}

		private static final int MSG_USERID_FOUND = 1;

		private static final int MSG_LOGIN = 2;

		private static final int MSG_AUTH_CANCEL = 3;

		private static final int MSG_AUTH_ERROR = 4;

		private static final int MSG_AUTH_COMPLETE = 5;

		// Converts one platform's result map into a query with the same six keys for every
		// platform, e.g. nickname=...&gender=0&location=A_B&avatar=...&userid=...&platType=qq; a
		// null map returns null.
		public String buildLoginQuery(String thirdPlatFlag, String userId,
				HashMap<String, Object> res) {
			if (res != null) {
				if (thirdPlatFlag.equals("QQ")) {
					userInfoHashMap = new HashMap<String, Object>();
					userInfoHashMap.put("userid", userId);
					userInfoHashMap.put("nickname", res.get("nickname"));
					// Gender: QQ "男", SinaWeibo "m" and Wechat sex "1" map to "0"; everything else
					// maps to "1".
					if (res.get("gender").equals("男")) {
						userInfoHashMap.put("gender", "0");
					} else {
						userInfoHashMap.put("gender", "1");
					}
					userInfoHashMap.put(
							"location",
							res.get("province").toString() + "_"
									+ res.get("city").toString());
					userInfoHashMap.put("avatar", res.get("figureurl_qq_2"));
					userInfoHashMap.put("platType", "qq");
				} else if (thirdPlatFlag.equals("SinaWeibo")) {
					userInfoHashMap = new HashMap<String, Object>();
					userInfoHashMap.put("userid", userId);
					userInfoHashMap.put("nickname", res.get("name"));
					if (res.get("gender").equals("m")) {
						userInfoHashMap.put("gender", "0");
					} else {
						userInfoHashMap.put("gender", "1");
					}
					String location = res.get("location").toString();
					if(!"其他".equals(location)){
						// A two-part location such as "A B" becomes "A_B"; a single part such as
						// "A" becomes "A_".
						String str[] = res.get("location").toString().split(" ");
						userInfoHashMap.put("location", str[0] + "_" + (str.length > 1 ? str[1] : ""));
					}else{
						userInfoHashMap.put("location", "北京_海淀");
					}
					
					Log.e("---------------",res.get("location").toString());
					
					userInfoHashMap.put("avatar", res.get("profile_image_url"));
					userInfoHashMap.put("platType", "wb");
				} else {
					userInfoHashMap = new HashMap<String, Object>();
					userInfoHashMap.put("userid", userId);
					userInfoHashMap.put("nickname", res.get("nickname"));
					if (res.get("sex").toString().trim().equals("1")) {
						userInfoHashMap.put("gender", "0");
					} else {
						userInfoHashMap.put("gender", "1");
					}
					// For the remaining platform: province_city when both are set,
					// country_province when city is empty, and no location entry when only
					// province is empty.
					if (!res.get("province").equals("")
							&& !res.get("city").equals("")) {
						userInfoHashMap.put("location", res.get("province")
								+ "_" + res.get("city"));
					} else if (res.get("city").equals("")) {
						userInfoHashMap.put("location", res.get("country") + "_"
								+ res.get("province"));
					}
					userInfoHashMap.put("avatar", res.get("headimgurl"));
					userInfoHashMap.put("platType", "wx");
				}

				StringBuilder regUrl = new StringBuilder();

				// Only nickname is percent-encoded; the other values are appended as stored, and
				// an absent value appears as the text null.
				regUrl.append("nickname").append("=")
						.append(Uri.encode(String.valueOf(userInfoHashMap.get("nickname")))).append("&");
				regUrl.append("gender").append("=")
						.append(userInfoHashMap.get("gender")).append("&");
				regUrl.append("location").append("=")
						.append(userInfoHashMap.get("location")).append("&");
				regUrl.append("avatar").append("=")
						.append(userInfoHashMap.get("avatar")).append("&");
				regUrl.append("userid").append("=")
						.append(userInfoHashMap.get("userid")).append("&");
				regUrl.append("platType").append("=")
						.append(userInfoHashMap.get("platType"));

				return regUrl.toString();

			}
			return null;
		}

		// Returning false reports each message as not consumed.
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_AUTH_CANCEL: {
				Toast.makeText(this, "第三方登陆授权已取消", Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_AUTH_ERROR: {
				Toast.makeText(this, "第三方登陆授权失败，请重试", Toast.LENGTH_SHORT).show();
			}
				break;
			case MSG_LOGIN:
				myWebView.loadUrl((String) msg.obj);
				break;
			}
			return false;
		}

		
		public void showToast(final String msg){
		    // Prepares a Looper on the calling thread so the Toast can be made there; loop() then
		    // keeps the thread in its message loop until that looper quits.
		    Looper.prepare();
		    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
		    Looper.loop();
		}
	
	// Posts the "key=value" strings as a UTF-8 form to httpUrl in the background, then hands the
	// response body back to the page on completion.
	class FileUploadTask extends AsyncTask<String, Integer, String>{
		  
		   Context context = null;
		    String httpUrl = "";
		    String[] args = null;
		    public FileUploadTask(Context context,String httpUrl,String[] args){
		    		this.context = context;
		    		this.httpUrl = httpUrl;
		    		this.args = args;
		     }
		  @Override
		  protected  String doInBackground(String... params) {
		    
		    HttpPost httpRequest = new  HttpPost(httpUrl);  
		    List<NameValuePair> customParams = new ArrayList<NameValuePair>();
		     
	        if(args!=null&&args.length>0){
	            for(int i=0;i<args.length;i++){
	                // Splitting at the first '=' only keeps Base64 padding: "code=ab==" gives key
	                // "code" and value "ab==".
	                String[] temp = args[i].split("=", 2);
	                customParams.add(new BasicNameValuePair(temp[0], temp[1]));
	            } 
	        }  
	      
	        String str = ""; 
	        DefaultHttpClient httpclient = null;
	        
	        try  
	        {  
	            //设置HttpClient参数  
	            HttpParams httpParameters = new BasicHttpParams();  
	            int timeoutConnection = 5000;   //设置请求超时5秒钟  
	            HttpConnectionParams.setConnectionTimeout(httpParameters,  
	            timeoutConnection);  
	            int timeoutSocket = 4000;   //设置等待数据超时4秒钟  
	            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);  
	            HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
	          
	            //设置httppost请求自定义参数  
	            httpRequest.setEntity(new UrlEncodedFormEntity(customParams,  
	            "UTF-8"));  
	        
	            httpclient = new DefaultHttpClient(httpParameters);  
	            //执行http请求  
	            HttpResponse response = httpclient.execute(httpRequest);  
	            // A non-200 status yields "-1"; a thrown exception leaves str empty, and
	            // onPostExecute skips an empty result.
	            if(response.getStatusLine().getStatusCode() == 200)  
	            {     
	                str = EntityUtils.toString(response.getEntity(),"UTF-8");  
	              
	            }  
	            
	            else {
	            	str = "-1";
	            }
	        }  
	        catch (ClientProtocolException e)  
	        {  
	            Log.e(MainActivity.this.getApplicationContext().getPackageName(), e.getMessage());  
	        } catch (IOException e)  
	        {  
	            Log.e(MainActivity.this.getApplicationContext().getPackageName(), e.getMessage());  
	        } finally  
	        {  
	            httpRequest.abort();  
	            httpclient.getConnectionManager().shutdown();  
	        }  
	        return str; 
		      
		  }
		  
		  @Override
		  protected void onPostExecute(String result) {
		    super.onPostExecute(result);
		    // "-1" is not a JSON object, so it raises JSONException and only a stack trace is
		    // printed.
		    if(result !=null && result.length()>0){
		        
		        try {
		        	JSONObject jsonObject = new JSONObject(result);
		        	// flag and type are read when the response arrives, not when the upload began;
		        	// flag 0 reports through androidReturnBack and any other value through
		        	// androidAddReturn, each with the server's "rs" value and type.
		        	if(flag==0){
		        		myWebView.loadUrl("javascript:androidReturnBack('"+jsonObject.get("rs")+"','"+type+"')");
		        	}else{
		        		myWebView.loadUrl("javascript:androidAddReturn('"+jsonObject.get("rs")+"','"+type+"')");
		        	}
        		
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
		    
		  }
		  @Override
		  protected void onPreExecute() {
		    super.onPreExecute();    
		  }
		  @Override
		  protected void onCancelled() {
		    super.onCancelled();
		  }
		  @Override
		  protected void onProgressUpdate(Integer... values) {
		    super.onProgressUpdate(values);
		  }}
	
	private MyReceiver myReceiver;

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that registerConnectivityReceiver set up in onCreate.
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	private void registerConnectivityReceiver(){  
		  Log.i("App","register receiver " + CONNECTIVITY_CHANGE_ACTION );  
		  IntentFilter filter = new IntentFilter();  
		  filter.addAction(CONNECTIVITY_CHANGE_ACTION);  
		  // A high filter priority asks for this receiver to get connectivity broadcasts ahead of
		  // lower-priority receivers.
		  filter.setPriority(1000);  
		  myReceiver = new MyReceiver();
		  registerReceiver(myReceiver, filter);  
	} 
}
