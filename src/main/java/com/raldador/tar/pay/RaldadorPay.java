/*
 * Singleton front end that the game uses for purchases, exit, more-games and app info, delegating
 * to one PayInterface created from PAY_TYPE. setActivity must run first, because it creates the
 * Handler, the backend and the application context. A purchase runs from pay to a PAY message,
 * then to the backend with this object as its callback. The backend's onSuccess or onFaild posts a
 * SUCCESS or FAILD message, which triggers reward handling and the caller's callback. Because
 * every step after pay goes through the Handler, results reach the caller on the handler's thread.
 */
package com.raldador.tar.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.Debug;

import java.util.HashSet;
import java.util.List;

/**
 * Gameley付费接口。
 */
public class RaldadorPay implements Handler.Callback,RaldaDorPayCallback {
	//A5LIB付费SDK
	public static final int A5LIB_PAY = 0x20;
	//百度付费
	public static final int BAIDU_PAY = 0x10;
	//移动付费  	
	public static final int CM_PAY = 0x08;
	//电信付费
	public static final int CT_PAY = 0x04;
	// 联通付费
	public static final int CU_PAY = 0x02;
	//内部MM付费接口
	public static final int MM_PAY = 0x01;
	//免费
	public static final int FREE_PAY = 0x00;

	//获取的是电信还是联通的
	public static final int PAYTYPE_UNKNOW = -1;
	/**
	 * Values that backends return from getPayType; getPayType below returns -1 when there is no
	 * backend.
	 */
	public static final int PAYTYPE_OTHER = 3;
	public static final int PAYTYPE_CT = 2;
	public static final int PAYTYPE_CU = 1;
	public static final int PAYTYPE_CM = 0;

	/**
	 * Price for each item index 0–10, the same figures ConfirmDialog shows.
	 */
	public static final float[] feeMoneys = {14,2,6,10,14,29,2,29,4,14,0.1f};

	/**
	 * Only indices 1–5 are set and the rest stay 0. gold_addition is non-zero only for 3–5, the
	 * range afterSuccess rewards; for example, index 4 passes 30000 to setGold.
	 */
	public static final int[] buy_gold_count = new int[11];
	public static final int[] gold_addition = new int[11];

	static {
		buy_gold_count[1] = 40000;
		buy_gold_count[2] = 126000;
		buy_gold_count[3] = 220000;
		buy_gold_count[4] = 345000;
		buy_gold_count[5] = 720000;

		gold_addition[3] = 10000;
		gold_addition[4] = 30000;
		gold_addition[5] = 80000;
	}

	/**
	 * createPay reads this to choose the backend, so it must be set before the first setActivity,
	 * because the backend is created only once.
	 */
	public static int PAY_TYPE = CM_PAY;

	/**
	 * Boolean.parseBoolean is true only for "true" in any letter case, so a missing gift_0_01
	 * resource gives "" and therefore false. mActivity must already be set.
	 */
	public boolean has1PercentGift(){
		String buff = getString("gift_0_01");
		boolean hasGift = Boolean.parseBoolean(buff);
		return hasGift;
	}

	private String getString(String name){
		int id = mActivity.getResources().getIdentifier(name,"string",mActivity.getPackageName());
		if(id<=0)return "";
		return mActivity.getString(id);
	}

	public static RaldadorPay getInstance(){
		if(instance==null){
			instance = new RaldadorPay();
		}
		return instance;
	}

	public void setActivity(Activity act){
		if(handler==null){
			// Handler(Callback) binds to the calling thread's Looper, so the first setActivity
			// call decides the thread that handleMessage runs on.
			handler = new Handler(this);
			int payTypeID = act.getResources().getIdentifier("raldador_pay_type", "string", act.getPackageName());
			if (payTypeID > 0) {
				try {
					Integer.parseInt(act.getString(payTypeID));
				} catch (Exception e) {
				}
			}
		}
		if(act!=null){
			// The backend is created lazily on the first non-null activity and then reused; a null
			// activity is passed on to it to detach it.
			if(pay==null)pay=createPay();
			if(pay!=null)pay.setActivity(act);
		}else{
			if(pay!=null)pay.setActivity(null);
		}
		mActivity = act;
		// mContext is kept from the first non-null activity only, and it backs the resource
		// lookups and getVersionCode.
		if(mContext==null && act!=null){
			mContext = act.getApplicationContext();
			Debug.logd("TAR_URL", getDownloadURL());
		}
	}

	/**
	 * Every branch, the default included, returns a new CMPay.
	 */
	private PayInterface createPay(){
		PayInterface p = null;
		switch(PAY_TYPE){
		case FREE_PAY:
			p = new CMPay();
			break;
		case MM_PAY:
			p = new CMPay();
			break;
		case CU_PAY:
			p = new CMPay();
			break;
		case CT_PAY:
			p = new CMPay();
			break;
		case CM_PAY:
			p = new CMPay();
			break;
		case BAIDU_PAY:
			p = new CMPay();
			break;
		case A5LIB_PAY:
			p = new CMPay();
			break;
		default:
			Debug.logd("TAR_PAY","not match any pay type");
			p = new CMPay();
		}
		return p;
	}
	/**
	 * @return false:表示正在付费中或没有可用的计费
	 */
	public boolean pay(int index,RaldaDorPayCallback cb){
		// Returns false without changing anything while a purchase is pending or before
		// setActivity has created a backend.
		if(under_pay||pay==null)return false;
		
		under_pay=true;
		callback = cb;
		feeIndex = index;
		handler.sendEmptyMessage(PAY);
		return true;
	}
	
	@Override
	public void onSuccess(int index) {
		// Posting the result means reward handling and the caller's callback run on the handler's
		// thread, whichever thread the backend reports from.
		Message m = new Message();
		m.what = SUCCESS;
		m.arg1 = index;
		handler.sendMessage(m);
	}
	@Override
	public void onFaild(int index) {
		Message m = new Message();
		m.what = FAILD;
		m.arg1 = index;
		handler.sendMessage(m);
	}
	
	private void afterSuccess(int index){
		// Indices 3–5 grant gold_addition[index] only once, on the first success among them,
		// guarded by bFirstBuys[0]; index 9 enables VIP.
		if(index > 2 && index < 6){
			if( !UserDataNew.instance().bFirstBuys[0] ) {
				UserDataNew.instance().bFirstBuys[0] =true;
				UserDataNew.instance().setGold(gold_addition[index]);
				UserDataNew.instance().saveFirstBuy(false).saveGoldNum(true);
			}
		} else if(index == 9){
			UserDataNew.instance().setVipEnable(true);
		}

		if(index == 4 && UserDataNew.instance().indiana_guides[5] == 0) {
			// The count is stored only while the slot is 0, as free + one + four×4. For example, 2
			// + 1 + 3×4 = 15; the byte cast wraps sums above 127.
			UserDataNew.instance().indiana_guides[5] = (byte) (UserDataNew.instance().indianaFreeNum + UserDataNew.instance().indianaOneNum + UserDataNew.instance().indianaFourNum * 4);
			UserDataNew.instance().saveIndianaGuide(true);
			Debug.loge("购买了15元计费点", "购买了15元计费点" + UserDataNew.instance().indiana_guides[5]);
		}

		if(index == 5 && UserDataNew.instance().indiana_guides[6] == 0) {
			UserDataNew.instance().indiana_guides[6] = (byte) (UserDataNew.instance().indianaFreeNum + UserDataNew.instance().indianaOneNum + UserDataNew.instance().indianaFourNum * 4);
			UserDataNew.instance().saveIndianaGuide(true);
			Debug.loge("购买了30元计费点", "购买了30元计费点" + UserDataNew.instance().indiana_guides[6]);
		}

		// under_pay is cleared only after the caller's callback, so a pay call made from inside
		// that callback returns false.
		callback.onSuccess(index);
		callback = null;
		under_pay=false;
	}
	

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==SUCCESS){
			int index = msg.arg1;
			afterSuccess(index);
			Toast.makeText(mActivity, "购买成功", Toast.LENGTH_SHORT).show();
		}else if(msg.what==FAILD){
			int index = msg.arg1;
			callback.onFaild(index);
			callback = null;
			under_pay=false;
			Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
		}else if(msg.what==PAY){
			if(pay!=null){
				Debug.logd("TAR_PAY","调用计费SDK");
				// This object is the backend's callback, so the result comes back through
				// onSuccess or onFaild.
				pay.pay(feeIndex, this);//调用计费SDK
			}
		}else if(msg.what==MORE_GAME){
			if(pay!=null)pay.moreGame();
			moreGame_flag = false;
		}else if(msg.what==EXIT){
			if(pay!=null)pay.exit();
			exitFlag=false;
		}
		return true;
	}

	
	public void exit(){
		// exitFlag drops repeated exit calls until the posted EXIT message has been handled;
		// moreGame uses moreGame_flag the same way.
		if(!exitFlag){
			exitFlag=true;
			handler.sendEmptyMessage(EXIT);
		}
	}
	public boolean hasExit(){
		if(pay!=null)return pay.hasExit();
		Debug.logd("zneil", "exit");
		return false;
	}
	
	public boolean hasMoreGame(){
		if(pay!=null)return pay.hasMoreGame();
		return false;
	}
	public void moreGame(){
		if(!moreGame_flag){
			moreGame_flag=true;
			handler.sendEmptyMessage(MORE_GAME);
		}
	}
	
	public boolean isMusicEnable(){
		Log.e("isMusicEnable--------","isMusicEnable--------");
		String info = "productID:"+PAY_TYPE;
		Log.e(info,info);
		// Under CM_PAY the music setting comes from CMPay.hasMusic; otherwise it comes from the
		// saved user data.
		if(PAY_TYPE == CM_PAY){
			Log.e("isMusicEnable2--------","isMusicEnable2--------");
			return CMPay.hasMusic();
		}else{
			Log.e("isMusicEnable3--------","isMusicEnable3--------");
			return UserDataNew.instance().music;
		}
	}
	
	public void share(int type,String text,String url){
		Debug.logd("TAR_SHARE","分享调用，类型 " +type);
	}
	
	public String getAbout(){
		if(pay!=null)return pay.getAbout();//交给SDK自己处理
		return "公司名称：示例软件有限公司\n客服电话：010-12345678,4000000000\n客服邮箱：support@mail.example";
	}
	
	public int getPayType(){
		if(pay!=null)return pay.getPayType();
		return -1;
	}
	
	public void onDestroy(Activity act){
		// Only the current activity is cleared, so destroying an older activity after a newer one
		// was set leaves the newer one in place.
		if(act==this.mActivity && act!=null){
			mActivity = null;
			if(pay!=null){
				Log.e("CM_setActivity3--------","CM_setActivity3--------");
				pay.setActivity(null);
			}
		}
	}
	
	public String getGameID(){
		String id = "";
		if(mContext!=null){
			int rid = mContext.getResources().getIdentifier("a5_user_record_info_game_id", "string", mContext.getPackageName());
			if(rid!=0)id = mContext.getResources().getString(rid);
		}
		return id;
	}
	
	public String getDownloadURL(){
		String url = "";
		if(mContext!=null){
			int rid = mContext.getResources().getIdentifier("client_download_url", "string", mContext.getPackageName());
			if(rid!=0)url = mContext.getResources().getString(rid);
		}
		// The game id is appended only when a download URL was found, so a missing resource gives
		// "".
		if(url.length()>0)url += getGameID();
		return url;
	}
	
	public String getSharedText(){
		String text = "";
		if(mContext!=null){
			int rid = mContext.getResources().getIdentifier("shared_text", "string", mContext.getPackageName());
			if(rid!=0)text = mContext.getResources().getString(rid);
		}
		if(text.length()>0)text += getGameID();
		// For example, shared text "A", game id "7" and URL "u" give "A7u7", because
		// getDownloadURL appends the id as well.
		return text+getDownloadURL();
	}

	public String getVersionUrl(){
		String url = "";
		if(mContext!=null){
			int rid = mContext.getResources().getIdentifier("app_info_url", "string", mContext.getPackageName());
			if(rid!=0)url = mContext.getResources().getString(rid);
		}
		return url;
	}

	public int getVersionCode(){
		// The value is cached after the first positive result. Any exception, including one from a
		// null mContext, leaves -1, and the lookup is tried again on the next call.
		if(version>0)return version;
		try {
			PackageInfo info = mContext.getPackageManager().
				getPackageInfo(mContext.getPackageName(), 0);
			version = info.versionCode;
		} catch (Exception e) {
		}
		return version;
	}
	
	public String checkCrackApp(){
		String app_name = null;
		List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
		for(PackageInfo p : packages) {  
			Debug.loge("TAR_CHECK", p.packageName);
			// Package names are lower-cased before they are matched against app_filter. The label
			// of the first match is returned, or null when nothing matches; mContext must be set.
			if(app_filter.contains(p.packageName.toLowerCase())){
				app_name = p.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
				Debug.loge("TAR_CHECK", "找到"+app_name);
				break;
			}
        }
		return app_name;
	}
	
	public void onPause(){
		if(pay!=null)pay.onPause();
	}	
	public void onResume(){
		if(pay!=null)pay.onResume();
	}

	class ShareMessage {
		public ShareMessage(String tex,String path){
			text = tex;
			image = path;
		}
		public String text;
		public String image;
	}
	
	private boolean under_pay = false;
	private boolean exitFlag = false;
	private static RaldadorPay instance = null;
	private boolean moreGame_flag = false;
	
	private RaldaDorPayCallback callback = null;
	private int feeIndex = -1;
	private PayInterface pay = null;
	private Handler handler = null;

	/**
	 * Handler message codes: SUCCESS and FAILD carry the item index in arg1, while EXIT and
	 * MORE_GAME forward the request to the backend.
	 */
	private static final int PAY = 1;
	private static final int SUCCESS = 2;
	private static final int FAILD = 3;
	private static final int EXIT = 4;
	private static final int MORE_GAME = 5;

	private Activity mActivity=null;
	private Context mContext=null;
	
	private int version = -1;
	
	public static final HashSet<String> app_filter;
	static{
		app_filter = new HashSet<String>();
		HashSet<String> p = app_filter;
		p.add("com.muzhiwan.gamehelper.memorymanager");
		p.add("com.huluxia.gametools");
		p.add("com.xiongmaoxia.gameassistant");
		p.add("com.saitesoft.gamecheater");
		p.add("cn.mc.sq");
		p.add("com.paojiao.youxia");
		p.add("org.sbtools.gamehack");
		p.add("org.sbtools.gamespeed");
		p.add("mobi.rimppi.ighjkq.ku");
		p.add("com.kgfhjfdkfjfjj.model");
		p.add("com.xxassistant");
	}
}
