/*
 * Activity whose only job is to host an AlertDialog reporting that charging has stopped, so launch
 * can show it from a non-activity context. With an order number, the dialog offers to open that
 * order's details or to cancel; without one, it shows a single confirm button. Each button, and
 * cancelling the dialog, finishes the activity.
 */
package com.welbeno.wckc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welbeno.wckc.order.Activity_OrderRecord_details_v2;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.MainApplication;

public class Dialog6029Activity extends BaseActivity {
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String orderNo = getIntent().getStringExtra("orderNo");
        String message = getIntent().getStringExtra("desc");

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle("成功停止充电")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });

        // An empty or null orderNo leaves no order to open, so only the single dismiss button is
        // added.
        if (!TextUtils.isEmpty(orderNo)) {
            builder.setPositiveButton("查看订单", (dialogInterface, i) -> openOrderDetail(orderNo, dialogInterface, i))
                    .setNegativeButton("取消", (dialogInterface, i) -> onCancelClicked(dialogInterface, i));
        } else {
            builder.setNegativeButton("确定", (dialogInterface, i) -> onOkClicked(dialogInterface, i));
        }

        dialog = builder.create();
        dialog.show();
    }

    private void openOrderDetail(String orderNo, DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.putExtra("orderno", orderNo);
        intent.setClass(this, Activity_OrderRecord_details_v2.class);
        // The detail screen receives the order number under the lowercase key "orderno", not the
        // "orderNo" key this activity reads.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void onCancelClicked(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
    }

    private void onOkClicked(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving its activity if the activity is
        // destroyed while the dialog is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 便捷调用方法
     */
    public static void launch(String orderNo, String message) {
        Intent intent = new Intent(MainApplication.getContext(), Dialog6029Activity.class);
        // Starting an activity from the application context rather than from an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("desc", message);
        MainApplication.getContext().startActivity(intent);
    }
}
