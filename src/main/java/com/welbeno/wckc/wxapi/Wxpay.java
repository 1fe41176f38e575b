/*
 * Wraps a WeChat SDK IWXAPI to launch payments from an order JSON response and to share text or
 * images to WeChat. init builds one shared instance that getInstance returns, which is null until
 * init runs. pay stores the caller's callback, and a later onResp call with WeChat's result code
 * notifies that callback once and then clears it. Each public action returns an error message, or
 * an empty string when the request was handed to WeChat.
 */
package com.welbeno.wckc.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.welbeno.wckc.R;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Wxpay {

	/**
	 * Codes passed to WxPayCallBack.onError: ERROR_PAY_PARAM when pay throws while parsing or
	 * sending, ERROR_PAY when onResp receives -1.
	 */
	public static final int NO_OR_LOW_WX = 0x1;
	public static final int ERROR_PAY_PARAM = 0x2;
	public static final int ERROR_PAY = 0x3;

	/**
	 * Resolved when the class loads, so MainApplication.instance must already be set before Wxpay
	 * is first used.
	 */
	public static final String WXAPP_ID = MainApplication.instance
			.getResources().getString(R.string.wxpay_appid);
	private static Wxpay mWxpay;
	public static Wxpay getInstance() {
		return mWxpay;
	}
	public static void init(Context context) {
		if (mWxpay == null) {
			mWxpay = new Wxpay(context);
		}
	}

	public static interface WxPayCallBack {
		public void onSuccess();

		public void onError(int error);

		public void onCancel();
	}

	private WxPayCallBack mWxPayCallBack;
	private Context context;
	private IWXAPI api;
	/**
	 * Sent back through extData so the payment result can be tied to an order kind; the
	 * one-argument constructor keeps "charging".
	 */
	private String ordertype="charging";
	public Wxpay(Context c) {
		context = c;
		api = WXAPIFactory.createWXAPI(context, WXAPP_ID, true);
	}
	public Wxpay(Context c,String type) {
		context = c;
		api = WXAPIFactory.createWXAPI(context, WXAPP_ID, true);
		ordertype=type;
	}
	

	public IWXAPI getWXApi() {
		return api;
	}

	/**
	 * 用统一下单返回的JSON调起微信支付，返回错误信息，成功调起时为空串。
	 */
	public String pay(final String json, final WxPayCallBack callback) {
		// When WeChat is missing or too old, only the message is returned and the callback is not
		// called, though it stays stored until onResp.
		String error = "";
		if (callback != null) {
			mWxPayCallBack = callback;
			AppLog.logInfoWithTag("wx", json);
			try {
				JSONObject object = new JSONObject(json);
				PayReq request = new PayReq();
				if (!api.isWXAppInstalled()) {
					error = "手机没有安装微信";
					AppLog.logInfoWithTag("wx", "没有安装微信");
				} else if (!api.isWXAppSupportAPI()) {
					error = "当前微信版本不支持支付功能，请更新最新版本";
					AppLog.logInfoWithTag("wx", "当前版本不支持支付功能");
				} else {
					request.appId = object.getString("appid");
					request.partnerId = object.getString("partnerid");
					request.prepayId = object.getString("prepayid");
					request.nonceStr = object.getString("noncestr");
					request.timeStamp = object.getString("timestamp");
					request.packageValue = object.getString("package");
					request.sign = object.getString("sign");
					// For orderno "123" and the default type, extData becomes "charging,123".
					request.extData=ordertype+","+object.getString("orderno");
					api.registerApp(WXAPP_ID);
					// True only means the request was dispatched; the payment outcome arrives
					// later through onResp.
					boolean ispay = api.sendReq(request);
					AppLog.logInfoWithTag("wx", "ispay=" + String.valueOf(ispay));
					if (!ispay) {
						error = "无法调用微信支付，";
					}
				}
			} catch (JSONException e) {
				error = e.getMessage();
				// A missing JSON key lands here, so the caller gets both the returned message and
				// onError(ERROR_PAY_PARAM).
				callback.onError(ERROR_PAY_PARAM);
			} catch (Exception e) {
				error = e.getMessage();
				callback.onError(ERROR_PAY_PARAM);
			}

		} else {
			error = "回调方法为空";
		}
		return error;
	}

	/**
	 * Any code other than 0, -1 or -2 still clears the stored callback without notifying it, so a
	 * second onResp does nothing.
	 */
	public void onResp(int error_code) {
		if (mWxPayCallBack != null) {
			if (error_code == 0) {// 成功。
				mWxPayCallBack.onSuccess();
			} else if (error_code == -1) {// 错误。
				mWxPayCallBack.onError(ERROR_PAY);
			} else if (error_code == -2) {// 用户取消。
				mWxPayCallBack.onCancel();
			}
			mWxPayCallBack = null;
		}
	}

	private static final int THUMB_SIZE = 150;

	public String share(String text) {
		String error = "";
		api.registerApp(WXAPP_ID);
		if (!api.isWXAppInstalled()) {
			error = "手机没有安装微信";
			AppLog.logInfoWithTag("wx", "没有安装微信");
		} else if (!api.isWXAppSupportAPI()) {
			error = "当前微信版本不支持支付功能，请更新最新版本";
			AppLog.logInfoWithTag("wx", "当前版本不支持支付功能");
		} else {
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = text;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = 1;
			api.sendReq(req);
		}
		return error;
	}

	public String share4image(String text, Bitmap bmp) {
		String error = "";
		api.registerApp(WXAPP_ID);
		if (!api.isWXAppInstalled()) {
			error = "手机没有安装微信";
			AppLog.logInfoWithTag("wx", "没有安装微信");
		} else if (!api.isWXAppSupportAPI()) {
			error = "当前微信版本不支持支付功能，请更新最新版本";
			AppLog.logInfoWithTag("wx", "当前版本不支持支付功能");
		} else {
			WXImageObject imageObject = new WXImageObject(bmp);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imageObject;
			msg.description = text;
			msg.title = text;
			msg.mediaTagName = text;
			// The 150x150 thumbnail is made before the source bitmap is recycled; callers must not
			// use bmp after this method.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = 1;
			api.sendReq(req);

		}
		return error;
	}

	/**
	 * Makes a per-request transaction id, for example "img" followed by the current time in
	 * milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
