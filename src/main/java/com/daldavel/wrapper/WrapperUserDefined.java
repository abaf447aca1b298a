/*
 * Bridges native game code to Android: static methods show review and plus-reward dialogs, open a
 * market page, and fetch server address data over HTTP. Every static method reads the shared
 * static activity, so setActivity must be called on the instance from getInstance before any of
 * them run. The dialog methods build their text from string resources and post the dialog to the
 * main looper. On Yes they open the given market URL and then call a native callback. RequestURL
 * stores the parsed JSON reply in jObject_ip, which Get_Server_IP and Get_Server_PORT later read.
 */
package com.daldavel.wrapper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.daldavel.queenscrown2.normal.freefull.google.global.android.common.MainActivity;
import com.daldavel.queenscrown2.normal.freefull.google.global.android.common.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

//0. 이 파일은 게임 제작자가 필요한 기능을 네이티브에 전달하기위해 사용하는 클래스입니다.
//1. 이 파일에 선언된 모든 static 메소드는 자유롭게 사용 가능합니다.
//2. 이 파일 상단에 MainActivity _activity 선언은 필수입니다.

public class WrapperUserDefined {

	// wrapperUserDefined instance 
	private static WrapperUserDefined wrapperUserDefined = new WrapperUserDefined();	
	

	//필수!
	static MainActivity activity = null; //필수 초기화하면 안됨 
		
	//이 파일에 native로 구현된 함수 선언 
	public static native void PlusDialogCB();
	/**
	 * Implemented in native code and called from the Yes handler of ReviewDialog after the market
	 * page is launched.
	 */
	public static native void ReviewDialogCB();
	

	// GET instance	
	public static WrapperUserDefined getInstance() {
		// Eager singleton; the instance serves only as a target for setActivity, since the other
		// members are static.
		return wrapperUserDefined;
	}
	
	//Set MainActivity 
	public void setActivity ( MainActivity _activity ) {
		// Writes the static field through the instance, so the last call sets the activity for all
		// callers.
		this.activity = _activity ;
	}
	
	
	//테스트용 샘플함수
	public static void YOUR_CUSTOM_FUNCTION() {
		System.out.println("THIS IS YOUR_CUSTOM_FUNCTION()!!!!!!");		//test print
	
	}
	
	//자동 팝업 다이얼로그
	public static void ReviewDialog(String marketurl) {
		System.out.println("ReviewDialog java call");	
		// The message is built here on the calling thread; only creating and showing the dialog is
		// moved to the main thread.
		Resources res = activity.getResources();
		final String finalmsg = res.getString(R.string.app_name) + res.getString(R.string.review_dialog_2);
		System.out.println(finalmsg);
		// Posting with zero delay queues the dialog on the UI thread, which AlertDialog needs when
		// this is called from a native or background thread.
		Handler h = new Handler(activity.getMainLooper());
		h.postDelayed(new Runnable(){
			public void run()
			{
				AlertDialog.Builder bld = new AlertDialog.Builder(activity);
				bld.setIcon(R.drawable.tstore36);
				bld.setTitle(R.string.app_name);
				bld.setMessage(finalmsg);
				bld.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ReviewInduce(marketurl);
						// Runs after ReviewInduce, so the native side is notified only once the
						// market intent has been started.
						ReviewDialogCB();   //yesno 버튼을 누르면 __ReviewDialogCB native 함수를 실행한다.( 반드시 네이티브 호출이 필요 )
						
					}
				});
				bld.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// No does nothing beyond the dialog's own dismissal, and no native
						// callback is made.
						;
					}
				});
				 
				bld.setOnKeyListener(new DialogInterface.OnKeyListener(){
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Returning true consumes Menu, Search and Back, so the dialog can only be
						// closed with Yes or No.
						if(keyCode== KeyEvent.KEYCODE_MENU || keyCode==KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK )
							return true;
						return false;
					}
					 
				});
				bld.show();
			}
		}, 0);
	}
	//마켓 페이지 열기
	public static void ReviewInduce(String marketurl) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(marketurl));
        // NEW_TASK lets the market app open in its own task.
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(marketIntent); 
        }
	
	//자동 팝업 다이얼로그
	public static void PlusDialog(String marketurl) {
		System.out.println("PlusDialog java call");	
		Resources res = activity.getResources();
		// Same flow as ReviewDialog, but with the plus_reword message, a fixed title, and
		// PlusDialogCB as the callback.
		final String finalmsg = res.getString(R.string.app_name) + res.getString(R.string.plus_reword);
		System.out.println(finalmsg);
		Handler h = new Handler(activity.getMainLooper());
		h.postDelayed(new Runnable(){
			public void run()
			{
				AlertDialog.Builder bld = new AlertDialog.Builder(activity);
				bld.setIcon(R.drawable.tstore36);
				bld.setTitle("퀸스크라운2");
				bld.setMessage(finalmsg);
				bld.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						PlusInduce(marketurl);
						PlusDialogCB();   //yesno 버튼을 누르면 __PlusDialogCB native 함수를 실행한다.( 반드시 네이티브 호출이 필요 )
						
					}
				});
				bld.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						;
					}
				});
				 
				bld.setOnKeyListener(new DialogInterface.OnKeyListener(){
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if(keyCode== KeyEvent.KEYCODE_MENU || keyCode==KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK )
							return true;
						return false;
					}
					 
				});
				bld.show();
			}
		}, 0);
	}
	//마켓 페이지 열기
	public static void PlusInduce(String marketurl) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(marketurl));
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(marketIntent); 
        }
	
	
	// 서버 주소 정보를 받아 jObject_ip에 저장한다
	public static void RequestURL(String str_appid, String str_udid, String str_ver) {
		JSONObject jso = new JSONObject();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		TelephonyManager tMgr =(TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
			HttpClient client = new DefaultHttpClient();
			// The base address can be replaced through the redirect.url system property; app id,
			// version, a fixed lang=kr and the udid are appended as query parameters.
			String url = System.getProperty("redirect.url", "https://gameserver.example/game/app/redirect.php")+"?app_id="+str_appid+"&ver="+str_ver+"&lang=kr&udid="+str_udid;
			HttpPost httpPost = new HttpPost(url);
			
			
			httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
			httpPost.setEntity(entity);
			// The call blocks until the server replies; any failure, including a non-JSON body, is
			// only printed and leaves jObject_ip unchanged.
			HttpResponse response = client.execute(httpPost);
			HttpEntity httpEntity = response.getEntity();
			String strIp = EntityUtils.toString(httpEntity);
			// Replaces any earlier result, so the getters see the latest successful reply.
			jObject_ip = new JSONObject(strIp);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Null until RequestURL succeeds at least once.
	 */
	static private  JSONObject jObject_ip;
	
	public static String Get_Server_IP(){
		String Server_IP = "";
		try {
			// If RequestURL has not yet succeeded, jObject_ip is null. That exception, or a
			// missing key, is caught, and the method returns an empty string.
			Server_IP = jObject_ip.getString("gameserver_ip");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Server_IP;
	}


	
	public static String Get_Server_PORT(){
		String Server_PORT = "";
		try {
			// The port comes back as a string and, like the IP getter, is empty on any failure.
			Server_PORT = jObject_ip.getString("gameserver_port");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return Server_PORT;
	}
	
}
