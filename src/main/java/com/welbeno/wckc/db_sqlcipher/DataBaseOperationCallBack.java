/*
 * Callback for a database operation, with one method for success and one for failure.
 */
package com.welbeno.wckc.db_sqlcipher;

public interface DataBaseOperationCallBack {
	// 操作成功
	public void DBOperationSuccesss();

	// 操作失败
	public void DBOperationErroe();
}
