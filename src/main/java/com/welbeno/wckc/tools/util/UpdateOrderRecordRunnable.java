/*
 * Runs one request on a thread that has its own Looper: it asks WebServiceUtils for the charging
 * record of a single order for the saved account and writes the parsed ChargingOrder list through
 * DBManager. Looper.loop keeps the thread alive until updateOrderRecord or its result callback
 * quits the looper.
 */
package com.welbeno.wckc.tools.util;

import android.os.Looper;

import com.welbeno.wckc.db.DBManager;
import com.welbeno.wckc.po.ChargingOrder;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.util.List;

/**
 * 更新订单状态
 */
public class UpdateOrderRecordRunnable implements Runnable
{
	String orderno = "";
	public UpdateOrderRecordRunnable(String ordno)
	{
		this.orderno = ordno;
	}
	
	@Override
	public void run()
	{
		// prepare must come before updateOrderRecord, which reads Looper.myLooper so it can quit
		// this thread's loop later.
		Looper.prepare();
		updateOrderRecord();
		// Blocks here until quit is called; if the result callback never runs, the thread stays in
		// the loop.
		Looper.loop();
	}
	
	/**
	 * 更新订单记录
	 */
	private void updateOrderRecord()
	{
		String updateOrderlasttime = "1970-01-01";//上次订单记录的更新时间
		final String username = Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_ACCOUNT);//持久化 账号
		final Looper looper = Looper.myLooper();
		// With no saved account, no request is made and the loop is quit at once.
		if (!"".equals(username)) {
			WebServiceUtils wsu = new WebServiceUtils();
			wsu.getChargingOrder(username, orderno, "1", updateOrderlasttime,
					new WebServiceUtils.WebServiceCallBack()
			{
				@Override
				public void ResultCallBack(String result)
				{
					// Result JSON under "chargingrecord" becomes ChargingOrder objects; a null
					// list skips the database write, but the looper still quits.
					List<ChargingOrder> colist = Activity_Control.analysisJSONList(result, "chargingrecord", ChargingOrder.class);
					if (colist != null) {
						//更新数据库里面的订单记录
						DBManager.updateOrderRecord(colist , username ,orderno);
					}
					looper.quit();
				}
			});
		} else {
			looper.quit();
		}
	}
}
