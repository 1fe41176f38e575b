/*
 * Wraps a speech synthesizer from the speech SDK behind one shared, lazily created instance. init
 * registers the SDK with the app id string resource, creates the synthesizer and applies voice,
 * speed, volume and pitch from string resources. playText also creates and configures the
 * synthesizer on demand if it is still null. The instance passes itself as the synthesis listener,
 * so its callbacks log buffering, progress, pause and resume. The pause, resume, stop and destroy
 * methods forward to the synthesizer only when it exists.
 */
package com.welbeno.wckc.tools.util;

import app.util.AppLog;

import android.content.Context;
import android.os.Bundle;

import com.welbeno.wckc.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Voice broadcasting tools
 * 语音播报工具类
 */
public class VoiceBroadcastUtil implements SynthesizerListener{
	
	private Context mContext;

	/**
	 * Shared instance, set by the first getInstance call and returned by every later one.
	 */
	public static  VoiceBroadcastUtil ttsManager;

	/**SpeechSynthesizer object voice broadcast object语音合成对象*/
	private SpeechSynthesizer mSpeechSynthesizer;

	VoiceBroadcastUtil(Context context) {
      	this.mContext = context;
      }
	/**
	 * Only the first caller's context is kept, because later calls return the existing instance
	 * and ignore their argument.
	 */
	public static VoiceBroadcastUtil getInstance(Context context) {
		if (ttsManager == null) {
			ttsManager = new VoiceBroadcastUtil(context);
		}
		return ttsManager;
	}

	/**方法必须重写，重写空方法 */
	private	SpeechListener listener = new SpeechListener() {
		public void onBufferReceived(byte[] buffer) {}
		public void onCompleted(SpeechError error) {}
		public void onData(byte[] data) {}
		@Override
		public void onEvent(int arg0, Bundle arg1) {}
	};
	/**Initialization interface InitListener*/
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			AppLog.logInfoWithTag("TTS","InitListener init() code = " + code);
			// Zero is success; any other code is only logged, and the synthesizer reference is
			// kept either way.
			if (code != 0) {
				AppLog.logInfoWithTag("TTS","初始化失败,错误码："+code);
			}
		}
	};
	
	/**voice broadcast Initialization*/
	public void init(){
		// Application application new iFLYTEK voice application ID assembled
		StringBuffer param = new StringBuffer();
		// The app id comes from a string resource and is sent as an "appid=" parameter; the
		// utility is set up before the synthesizer is created.
		param.append("appid=" + mContext.getString(R.string.app_id));
		SpeechUtility.createUtility(mContext, param.toString());
		mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
		// Parameters can only be applied once the synthesizer object exists, so this runs after
		// creation.
		initSpeechSynthesizer();
	}
	
	/**Synthesis of speech propaganda
	 */
	public void playText(String playText) {
		// Covers callers that never ran init: the synthesizer is created and configured here on
		// first use.
		if(mSpeechSynthesizer == null){
			mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
			AppLog.logInfoWithTag("TTS", "mSpeechSynthesizer"+ (mSpeechSynthesizer == null));
			initSpeechSynthesizer();
		}
		// Proclamation
		AppLog.logInfoWithTag("TTS","playText=="+playText);
		// Passing this instance makes the SynthesizerListener callbacks below receive the events
		// for this utterance; the call returns 0 on success.
		int code = mSpeechSynthesizer.startSpeaking(playText, this);
		
		// Failures are only logged, never thrown, so callers get no signal that nothing was
		// spoken.
		if (code != 0) {
			// 21001: component not installed
			if (code == 21001){
				AppLog.logInfoWithTag("TTS","未安装,错误码: " + code);
			} else {
				AppLog.logInfoWithTag("TTS","语音合成失败,错误码: " + code);
			}
		}else{
			AppLog.logInfoWithTag("TTS","成功: " + code);
		}
	}
	
	public void ResumeSpeaking(){
		if(mSpeechSynthesizer!=null){
			mSpeechSynthesizer.resumeSpeaking();
		}
	}
	
	public void pauseSpeaking(){
		if(mSpeechSynthesizer!=null){
			mSpeechSynthesizer.pauseSpeaking();
		}
	}
	
	public void stopSpeaking(){
		if(mSpeechSynthesizer!=null){
			mSpeechSynthesizer.stopSpeaking();
		}
	}

	public void startSpeaking() {
	}

	/**
	 * Attributes set up language
	 */
	private void initSpeechSynthesizer() {
		// Each value is read from a string resource, so changing the voice or its speed, volume or
		// pitch means editing resources, not code.
		mSpeechSynthesizer.setParameter("voice_name", mContext.getString(R.string.preference_default_tts_role));
		//set the speed of voice
		mSpeechSynthesizer.setParameter("speed","" + mContext.getString(R.string.preference_key_tts_speed));
		//volume
		mSpeechSynthesizer.setParameter("volume","" + mContext.getString(R.string.preference_key_tts_volume));
		//pitch
		mSpeechSynthesizer.setParameter("pitch","" + mContext.getString(R.string.preference_key_tts_pitch));
	}

	/**
	 * 合成回调监听。
	 */
	@Override
	public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
		// Logs the raw callback arguments only; no state is kept from them.
		AppLog.logInfoWithTag("TTS","onBufferProgressarg0="+arg0+"--arg1="+arg1+"--arg2="+arg2+"--arg3="+arg3);
	}
	
	@Override
	public void onCompleted(SpeechError arg0) {
	}
	
	@Override
	public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {}
	
	@Override
	public void onSpeakBegin() {}
	
	@Override
	public void onSpeakPaused() {
		AppLog.logInfoWithTag("TTS","onSpeakPaused");
	}

	@Override
	public void onSpeakProgress(int arg0, int arg1, int arg2) {
		AppLog.logInfoWithTag("TTS","onSpeakProgressarg0="+arg0+"--arg1="+arg1+"--arg2="+arg2);
	}
	
	@Override
	public void onSpeakResumed() {
		AppLog.logInfoWithTag("TTS","onSpeakResumed");
	}
	/** Stops any ongoing broadcast */
	public void destroy(){
		if(mSpeechSynthesizer != null){
			mSpeechSynthesizer.stopSpeaking();
		}
	}
}
