/*
 * Bridges a Cocos2d-x Lua game to Google Sign-In, Facebook login, Google Play in-app billing
 * through IabHelper, and event logging to Facebook, AppsFlyer and Firebase. Entry methods called
 * from Lua store a Lua callback id in one shared static slot, then run the SDK call on the
 * activity's UI thread. SDK listeners later report back through recallLua, which queues the call
 * on the GL thread as a pipe-separated string starting with "success" or "faild". initPlatform
 * must run first, because it sets the activity, the SDK clients, the billing helper and the
 * analytics handles that the other methods rely on. The activity must forward onActivityResult and
 * its lifecycle calls here. Those calls also drive submitTime, which sends a flagged GET request
 * with the saved role id to a game-supplied URL on a background thread.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class PlatformGoogleYD {
	
	/**
	 * Log tag used by the Log calls in this class.
	 */
	public static final String TAG = "JNI_GameSdk";
	/**
	 * Activity used for dialogs, UI-thread posting, sign-in and purchase flows; set by
	 * initPlatform and replaced by setCurrentActivity.
	 */
	private static Activity _gameActivity;
	/**
	 * Single Lua callback slot: each entry point overwrites it, so a result that arrives after a
	 * newer request goes to the newer request's function; recallLua reads it at the moment it is
	 * called.
	 */
	private static int _luaFunc;
	
	private static FirebaseAnalytics mFirebaseAnalytics;
	


	//google
	private static GoogleSignInClient mGoogleSignInClient;
	/**
	 * Request code that onActivityResult matches to route a result to Google sign-in handling.
	 */
	private static final int RC_SIGN_IN = 9001;

	//faceboook
	private static CallbackManager callbackManager;
	/**
	 * Facebook event logger created in initPlatform; used for purchase, level-up, role-creation
	 * and login events.
	 */
	private static AppEventsLogger logger;

	//pay
	public static IabHelper mHelper;
	//支付成功的回调
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Runs when the Play purchase flow ends. A failure, or a helper already disposed by
		// onDestroy, sends "faild|" plus a payment-failure message to Lua. A success sends
		// "success|originalJson|signature|developerPayload|sku" so the Lua side receives the order
		// data with its signature, then may log analytics and consume the item.
		public void onIabPurchaseFinished(IabResult result,
										  Purchase purchase) {
			Log.e(TAG,"-----购买回调:");
			Log.e(TAG,"-----购买回调:");
			// 购买后返回
			if (mHelper == null) {
				Log.e(TAG, "-------------------购买失败：mIabhelp == null");
				recallLua("faild"+ "|" +"支付失败");
			}else if (!result.isSuccess()) {
				Log.e(TAG, "-------------------购买失败");
				recallLua("faild"+ "|" +"支付失败");
			} else {
				Log.e(TAG, "-------------------购买成功");


				//andorid 端独占参数
				//第一：获取Purchase类的getOriginalJson()方法，返回的json就是订单信息
				//第二：返回Purchase类的getSignature()方法就是签名
				recallLua("success"+ "|" + purchase.getOriginalJson() + "|" + purchase.getSignature() + "|" + purchase.getDeveloperPayload() + "|" + purchase.getSku());
				// Only order ids starting with "GPA" are reported to Facebook, AppsFlyer and
				// Firebase, with buyMoney from the latest pay call as the amount in CNY; for
				// example, pay(..., 30) followed by such an order logs revenue 30 CNY.
				if(purchase.getOrderId().startsWith("GPA")){
					logger.logPurchase(BigDecimal.valueOf(buyMoney), Currency.getInstance("CNY"));
					Map<String, Object> eventValue = new HashMap<String, Object>();
					eventValue.put("af_revenue", buyMoney);
					eventValue.put("af_content_type", "category_a");
					eventValue.put("af_content_id", purchase.getOrderId());
					eventValue.put("af_currency","CNY");
					AppsFlyerLib.getInstance().trackEvent(_gameActivity, "af_purchase", eventValue);

					Bundle params = new Bundle();
					params.putString("order_id", purchase.getOrderId());
					params.putString("money", "" + buyMoney);
					mFirebaseAnalytics.logEvent("pay_ok", params);
				}
				// Consumes the purchase only when its SKU equals the one last passed to pay;
				// consuming is what allows the same product to be bought again.
				if(purchase.getSku().equals("" + sku)){
					Log.e(TAG,"-------------------支付成功之后如果需要重复购买的话，需要进行消耗商品");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
		}
	};

	//消耗型商品的回调
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Only logs the outcome and sends nothing to Lua, since the purchase listener has already
		// reported; the null check covers onDestroy disposing the helper while the consume was
		// pending.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.e(TAG,"-----消耗回调:");
			if (mHelper == null) {
				Log.e(TAG, "-------------------消耗失败：mIabhelp == null");
				return;
			}
			if (result.isSuccess()) {
				if (purchase.getSku().equals("" + sku)) {
					//消耗成功
					Log.e(TAG, "-------------------消耗成功:" + purchase.getOriginalJson());
				}
			} else {
				Log.e(TAG, "-------------------消耗失败");
			}
		}
	};

	/**
	 * Request code handed to the purchase flow in pay.
	 */
	private static final int RC_REQUEST = 10001;

	/**
	 * SKU of the latest pay call, compared against finished purchases to decide whether they are
	 * consumed.
	 */
	private static String sku = "";
	/**
	 * Amount from the latest pay call, used only for the analytics reports on "GPA" orders.
	 */
	private static int buyMoney = 0;

	public static void setLuaFunc(int mLuaFunc){
		Log.e(TAG, "setLuaFunc calling...luaFunc=" + mLuaFunc);
		_luaFunc = mLuaFunc;
	}


	/**
	 * Captures the current callback id when called, so a later setLuaFunc does not change which
	 * function receives this result. The call then runs on the GL thread, where the Cocos2d-x Lua
	 * state is used, and the function reference is released after the call.
	 */
	public static void recallLua(final String data) {
		class LuaRunnable implements Runnable {
			int luaFunc = 0;
			String data = "";
			
			public LuaRunnable(int mLuaFunc, String mData) {
				luaFunc = mLuaFunc;
				data = mData;
			}
			
		    @Override
		    public void run() {
		        // Exceptions from the Lua side are caught and logged here so a failing callback
		        // does not end the GL thread's queued work.
		        try {
	                Log.e(TAG, "recallLua calling...luaFunc=" + luaFunc);
	                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, data);
	                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
		        } catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
		    }
		}

		LuaRunnable job = new LuaRunnable(_luaFunc, data);
  		Cocos2dxGLSurfaceView.getInstance().queueEvent(job);
	}

	/**
	 * Calls a Lua global function by name on the GL thread; unlike recallLua, it needs no stored
	 * id and releases nothing.
	 */
	public static void javaCallLuaFunc(final String luaFunctionName, final String value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName=" + luaFunctionName + ";value=" + value);
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Builds and shows a dialog directly, so it has to be called on the UI thread; the dialog
	 * cannot be dismissed by back press, and its only button calls the Lua global
	 * floatSwitchAccount.
	 */
	public static void changeAccountTip(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(_gameActivity);
		dialog.setMessage("请重新登录游戏！");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which){
				javaCallLuaFunc("floatSwitchAccount", "");
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Finishes the activity and then ends the whole process with System.exit.
	 */
	public static void destroyGame() {
		_gameActivity.finish();
		System.exit(0);
	}

    public static Activity getGameActivity() {
        return _gameActivity;
    }



	/**
	 * Must be called from the activity's own onActivityResult. Google sign-in results are
	 * recognised by RC_SIGN_IN; every result, including those, is also passed to the Facebook
	 * callback manager, which delivers login results to the callback registered in initPlatform.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode==RC_SIGN_IN){
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		}
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}



	//zhanghuqiehuan
	public static void switchAccount(final int mLuaFunc){
		// Only records the callback id on the UI thread; nothing is sent back to Lua from here.
		Log.e(TAG, "switchAccount calling...");
  		PlatformGoogleYD._gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "switchAccount run calling...");

					setLuaFunc(mLuaFunc);

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
	  	});
	}

	/**
	 * Like switchAccount, this only stores the callback id; no SDK sign-out runs.
	 */
	public static void logout(final int mLuaFunc){
		Log.e(TAG, "logout calling...luaFunc=" + mLuaFunc);
  		PlatformGoogleYD._gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
	                Log.e(TAG, "logout run calling...");
	                setLuaFunc(mLuaFunc);


				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
	  	});
	}
	
	public static void bindAccout(){

	}

	/**
	 * Starts an in-app purchase of skuid, with the result arriving in mPurchaseFinishedListener.
	 * The SKU is stored right away on the calling thread, while the amount and callback id are
	 * stored on the UI thread just before the flow opens. The order id is passed as the flow's
	 * last argument, and money is used only for analytics.
	 */
	public static void pay(final int mLuaFunc, final String orderId, final String skuid, final int money){
		Log.e(TAG, "pay calling..." + money);
		Log.e(TAG, "luaFunc=" + mLuaFunc);
		sku = skuid;

  		PlatformGoogleYD._gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
                    Log.e(TAG, "pay run calling...");
					setLuaFunc(mLuaFunc);
					buyMoney = money;
					// If mHelper is null because setup failed early or onDestroy disposed it, this
					// throws; the exception is caught and logged, and Lua receives no callback.
					mHelper.launchPurchaseFlow(_gameActivity,skuid,"inapp", RC_REQUEST,
							mPurchaseFinishedListener, orderId);

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
	  	});
	}

	/**
	 * Only logs on the UI thread; no callback id is stored and nothing is returned to Lua.
	 */
	public static void exitGame(final int mLuaFunc){
		Log.e(TAG, "exit calling...");
		Log.e(TAG, "luaFunc=" + mLuaFunc);

		PlatformGoogleYD._gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
                    Log.e(TAG, "exitGame run calling...");


				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
	  	});
	}
	
	
	/**
	 * Sends a role event with the role id and level to Facebook, AppsFlyer and Firebase. The
	 * action string picks the event: "levelUp", "createRole" or "loginSuccess", and any other
	 * value sends nothing. Creation and login also save roleId and murl for the lifecycle timing
	 * reports and send a flag "1" report at once.
	 */
	public static void submitLoginInfo(final String action, final String roleId, final String roleName, final String serverId, final String serverName, final int level, final String murl){
		PlatformGoogleYD._gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					//角色提升
					Bundle params = new Bundle();
					//角色ID
					params.putString("fb_content_id", roleId);
					//角色等级
					params.putInt("fb_mobile_level_achieved", level);


					//角色提升
					Map<String, Object> eventValue = new HashMap<String, Object>();
					eventValue.put("af_customer_user_id", roleId);
					eventValue.put("af_level", level);

					//角色提升
					Bundle params2 = new Bundle();
					params2.putString(FirebaseAnalytics.Param.ITEM_ID, roleId);
					// Firebase receives the level as a string, while Facebook and AppsFlyer
					// receive it as an int.
					params2.putString(FirebaseAnalytics.Param.LEVEL, level + "");

					if(action.equals("levelUp")){
						logger.logEvent("levelUp", params);

						AppsFlyerLib.getInstance().trackEvent(PlatformGoogleYD._gameActivity, "levelUp", eventValue);

						mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params2);

					}else if(action.equals("createRole")){
						//角色创建
						logger.logEvent("createRole", params);

						AppsFlyerLib.getInstance().trackEvent(PlatformGoogleYD._gameActivity, "createRole", eventValue);

						mFirebaseAnalytics.logEvent("createRole", params2);

						// The saved values feed onStart, onStop and onDestroy, which report with
						// them until the next createRole or loginSuccess.
						_roleId = roleId;
						_timeUrl = murl;
						submitTime(_timeUrl, _roleId, "1");

					}else if(action.equals("loginSuccess")){
						//角色登陆
						logger.logEvent("loginSuccess", params);

						AppsFlyerLib.getInstance().trackEvent(PlatformGoogleYD._gameActivity, "loginSuccess", eventValue);
						mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params2);

						_roleId = roleId;
						_timeUrl = murl;
						submitTime(_timeUrl, _roleId, "1");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

    /**
     * Stores the callback id, then asks AppActivity to show a rewarded video; onRewarded later
     * sends "success" through the stored id.
     */
    public static void showRewardedVideoAd(final int mLuaFunc){
        Log.e(TAG, "showRewardedVideoAd calling...");
        PlatformGoogleYD._gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setLuaFunc(mLuaFunc);
                    AppActivity.showRewardedVideoAd();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }
    
    /**
     * Role id and report URL from the last createRole or loginSuccess; both stay empty until then,
     * which makes submitTime skip its request.
     */
    private static String _roleId = "";
    private static String _timeUrl = "";
    public static void onRewarded(){
        recallLua("success");
    }
    
    /**
     * Lifecycle hooks forwarded by the activity: start reports flag "1", while stop and destroy
     * report flag "2" for the saved role.
     */
    public static void onStart(){
    	Log.e(TAG,"=======onStart");
        submitTime(_timeUrl, _roleId, "1");
    }
    
    public static void onStop(){
    	Log.e(TAG,"=======onStop");
        submitTime(_timeUrl, _roleId, "2");
    }
    
    public static void onResume(){

    }
    
    public static void onPause(){

    }
    
    public static void onDestroy(){
    	submitTime(_timeUrl, _roleId, "2");

		// Disposes the billing helper and then clears it; the listeners check mHelper for null, so
		// callbacks arriving afterwards stop early.
		if (mHelper != null) {
			try {
				mHelper.dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mHelper = null;
    }
	/**
	 * Runs after the inventory query started in billing setup; on success it hands the inventory
	 * to consume so that owned items left unconsumed get consumed.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				return;
			}

			if (result.isSuccess()) {
				Log.e(TAG, "-------------------查询成功");
				Log.e(TAG, "-------------------查询需要消耗的商品之后执行消耗操作");
				//查询消耗型商品
				consume(inventory);
			}
			if (result.isFailure()) {
				Log.e(TAG, "-------------------查询失败");
			}
		}
	};

	/**
	 * Checks the eight configured SKUs in order and consumes only the first one owned, leaving the
	 * others as they are; for example, owning sku2 and sku5 consumes sku2 only.
	 */
	public static void consume(Inventory inventory){
		if (inventory.hasPurchase(PlatformConfig.sku1)) {
			Log.e(TAG, "-------------------premiumPurchase1:");
			mHelper.consumeAsync(inventory.getPurchase(PlatformConfig.sku1), mConsumeFinishedListener);
		}else if(inventory.hasPurchase(PlatformConfig.sku2)){
			//查询是否存在该Sku商品的购买信息,有则消耗商品
			Log.e(TAG, "-------------------premiumPurchase2:");
			mHelper.consumeAsync(inventory.getPurchase(PlatformConfig.sku2), mConsumeFinishedListener);
		}else if(inventory.hasPurchase(PlatformConfig.sku3)){
			//查询是否存在该Sku商品的购买信息,有则消耗商品
			Log.e(TAG, "-------------------premiumPurchase3:");
			mHelper.consumeAsync(inventory.getPurchase(PlatformConfig.sku3), mConsumeFinishedListener);
		}else if(inventory.hasPurchase(PlatformConfig.sku4)){
			//查询是否存在该Sku商品的购买信息,有则消耗商品
			Log.e(TAG, "-------------------premiumPurchase4:");
			mHelper.consumeAsync(inventory.getPurchase(PlatformConfig.sku4), mConsumeFinishedListener);
		}else if(inventory.hasPurchase(PlatformConfig.sku5)){
			//查询是否存在该Sku商品的购买信息,有则消耗商品
			Log.e(TAG, "-------------------premiumPurchase5:");
			mHelper.consumeAsync(inventory.getPurchase(PlatformConfig.sku5), mConsumeFinishedListener);
		}else if(inventory.hasPurchase(PlatformConfig.sku6)){
			//查询是否存在该Sku商品的购买信息,有则消耗商品
			Log.e(TAG, "-------------------premiumPurchase6:");
			mHelper.consumeAsync(inventory.getPurchase(PlatformConfig.sku6), mConsumeFinishedListener);
		}else if(inventory.hasPurchase(PlatformConfig.sku7)){
			//查询是否存在该Sku商品的购买信息,有则消耗商品
			Log.e(TAG, "-------------------premiumPurchase7:");
			mHelper.consumeAsync(inventory.getPurchase(PlatformConfig.sku7), mConsumeFinishedListener);
		}else if(inventory.hasPurchase(PlatformConfig.sku8)){
			//查询是否存在该Sku商品的购买信息,有则消耗商品
			Log.e(TAG, "-------------------premiumPurchase8:");
			mHelper.consumeAsync(inventory.getPurchase(PlatformConfig.sku8), mConsumeFinishedListener);
		}
	}

	//jieshou handle，整合Message一下
	public static Handler handler=new Handler(){
		// Receives the response body posted by submitTime under the key "userInfo" and only logs
		// it.
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			Log.e(TAG,"======="+msg.getData().getString("userInfo"));
		}  
	};
    
    /**
     * Sets up Google sign-in requesting email, the Facebook SDK with its event logger and login
     * callback, the billing helper, and Firebase, in that order. Billing setup then queries the
     * inventory asynchronously. An exception at any step is logged and the remaining steps are
     * skipped, so the handles they would set stay unset.
     */
    public static void initPlatform(Activity activity){
		_gameActivity = activity;
          		
   		try{
			/**
			 * google
			 */
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail()
					.build();
			mGoogleSignInClient = GoogleSignIn.getClient(_gameActivity, gso);



			/**
			 * facebook
			 */
			FacebookSdk.sdkInitialize(_gameActivity);
			AppEventsLogger.activateApp(_gameActivity.getApplication());
			logger = AppEventsLogger.newLogger(_gameActivity.getApplication(), PlatformConfig.facebook_ad_id);
			callbackManager = CallbackManager.Factory.create();
			// The Facebook login result reaches Lua as "success|userId|accessToken", or as a plain
			// "faild" on cancel or error.
			LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							Log.e(TAG, "登录成功: uid:"+loginResult.getAccessToken().getUserId());
							recallLua("success"+ "|" + loginResult.getAccessToken().getUserId()+ "|" +loginResult.getAccessToken().getToken());
						}
						@Override
						public void onCancel() {
							recallLua("faild");
							Log.e(TAG, "登录取消");
						}
						@Override
						public void onError(FacebookException exception) {
							recallLua("faild");
							Log.e(TAG, "登录错误");
						}
					});


			//支付
			mHelper = new IabHelper(_gameActivity, PlatformConfig.appkey);
			mHelper.enableDebugLogging(true);

			// Setup finishes asynchronously; on failure it only logs, and no inventory query runs.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						Log.e(TAG, "-------------------初始化失败");
						return;
					}

					// Hooray, IAB is fully set up! Now, let's get an inventory of stuff we own.
					Log.e(TAG,"-------------------初始化成功");

					// Guards against onDestroy having disposed the helper before setup finished.
					if (mHelper == null){
						return;
					}

					//更新商品数据
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			});

			mFirebaseAnalytics = FirebaseAnalytics.getInstance(_gameActivity);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
    }
	
	
    /**
     * Replaces the activity used by later calls without repeating any SDK setup.
     */
    public static void setCurrentActivity(Activity activity){
		Log.e(TAG, "setCurrentActivity calling...");
		_gameActivity = activity;
    }
	
	
	/**
	 * Stores the callback id and opens the Google sign-in screen; the result comes back through
	 * onActivityResult and handleSignInResult.
	 */
	public static void likeGoogleLogin(final int mLuaFunc){
		Log.e(TAG, "likeGoogleLogin calling...");
  		PlatformGoogleYD._gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "logintihi run calling...");


					setLuaFunc(mLuaFunc);

					Intent signInIntent = mGoogleSignInClient.getSignInIntent();
					_gameActivity.startActivityForResult(signInIntent, RC_SIGN_IN);


				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
	  	});
	}
	public static void likeFaceBookLogin(final int mLuaFunc){
		Log.e(TAG, "likeFaceBookLogin calling...");
		PlatformGoogleYD._gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "logintihi run calling...");


					setLuaFunc(mLuaFunc);
					// Requests only the public_profile permission; the result reaches the callback
					// registered in initPlatform through onActivityResult.
					LoginManager.getInstance().logInWithReadPermissions(_gameActivity, Arrays.asList("public_profile"));

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}
	
    /**
     * A success sends "success|accountId|idToken" to Lua; any ApiException sends "faild" and logs
     * its status code.
     */
    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
	  try {
		  GoogleSignInAccount account = completedTask.getResult(ApiException.class);
		  Log.w(TAG, "signInResult:succ");
	      recallLua("success"+ "|"+account.getId()+"|"+account.getIdToken());
	  } catch (ApiException e) {
		  Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
		  recallLua("faild");
	  }
    }


	/**
	 * Only stores the callback id; no value is sent back to Lua from here.
	 */
	public static void getImei(final int mLuaFunc){
		Log.e(TAG, "getImei calling...");
		Log.e(TAG, "luaFunc=" + mLuaFunc);

		PlatformGoogleYD._gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "exitGame run calling...");
					setLuaFunc(mLuaFunc);

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * Runs the request on a new thread so the network call stays off the UI thread. An empty URL
	 * or role id skips the request. For example, a base URL T, role "42" and type "2" request
	 * T?uid=42&time=<current millis>&flag=2. The response headers are printed, and the body is
	 * posted to handler whether or not the request succeeded, so after a failure it holds whatever
	 * was read, possibly nothing.
	 */
	public static void submitTime(final String timeurl, final String roleId, final String type){
		new Thread(){
			@Override
			public void run() {
				String content="";
				BufferedReader in=null;
				if (timeurl.equals("") || roleId.equals("")) {
					Log.e(TAG, "=========空的数据"+ timeurl + roleId);
					return;
				}
				String url=timeurl+"?uid="+roleId+"&time="+System.currentTimeMillis()+"&flag="+type;
				Log.e(TAG,"======="+url);
		        try {
		            URL realUrl = new URL(url);
		            //打开和URL之间的连接
		            URLConnection connection = realUrl.openConnection();
		            //设置通用的请求属性
		            connection.setRequestProperty("accept", "*/*");
		            connection.setRequestProperty("connection", "Keep-Alive");
		            connection.setRequestProperty("user-agent",
		                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
		            //建立实际的连接
		            connection.connect();
		            // 获取所有响应头字段
		            Map<String, List<String>> map = connection.getHeaderFields();
		            // 遍历所有的响应头字段，并打印
		            for (String key : map.keySet()) {
		                System.out.println(key + "--->" + map.get(key));
		            }
		            in = new BufferedReader(new InputStreamReader(
		            connection.getInputStream()));
		            String line;
		            // readLine strips line breaks, so a body with the lines "a" and "b" arrives as
		            // "ab".
		            while ((line = in.readLine()) != null) {				        		
		                content += line;				            
		            }
		        }catch(Exception e){
		            Log.e(TAG,"========发送GET请求出现异常！" + e);
		            e.printStackTrace();
		        }finally{//关闭输入流
		        	if (in != null) {						
		        		try{
	    		            in.close();
		        		}catch (Exception e) {
	    		            e.printStackTrace();
	    				}
					}
		        }		        
		        //实例化消息对象
		        Message msg=new Message();
		        //实例化Bundle
		        Bundle bundle=new Bundle();			        
		        //填值到bundle
		        bundle.putString("userInfo", content);
		        msg.setData(bundle);
		        //发送消息
		        handler.sendMessage(msg);
			}
			}.start();
	}
    
}
