/*
 * Checks the server for a newer app version, shows an update dialog, then downloads and installs
 * the APK. checkUpdate sends the current versionCode; the reply is parsed into version and posted
 * to mHandler, which shows either the dialog or, when asked, a no-update toast. A mandatory update
 * ignores outside touches and the back key and downloads through a bound DownloadFileService,
 * whose progress drives the bar and then an install button; an optional one hands the download to
 * DownloadUtils and closes. version, apkPath and the dialog's view fields are shared state, so
 * showNoticeDialog must run before any download or install step.
 */
package com.welbeno.wckc.tools.util;

import app.util.ClickGuard;

import app.util.AppLog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.appVersionInfo;
import com.welbeno.wckc.service.DownloadFileService;
import com.welbeno.base.utils.DownloadUtils;
import com.welbeno.wckc.ui.NumberProgressBar;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.io.File;

public class VersionUpdateManager {
    private Activity mthis;
    /**
     * Null until checkUpdate's reply is parsed; the dialog, the cancel button and downloadapk all
     * read it, so they must only run after a reply that held version info.
     */
    private appVersionInfo version;
    private boolean showToast = false;//提示状态
    Dialog noticeDialog;    //提示弹窗
    private Handler mHandler;
    /**
     * Filled by downloadapk as <external storage>/welbeno/update; installApk joins it with
     * apkName, so install works only after a download started from this instance.
     */
    private String apkPath;
    /**
     * The bound service is told to save under this name and installApk looks for it; the
     * notification download names its file welbeno plus the version instead.
     */
    private String apkName = "welbeno.apk";
    private LinearLayout llayout_downloadpercent;
    private NumberProgressBar npb_downloadpercent;
    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_upgrade;
    private TextView tv_update;
    private ImageView ib_canceldownload;
    public VersionUpdateManager(Activity activity) {
        this.mthis = activity;
        // The no-argument Handler is tied to the looper of the constructing thread, so the
        // constructor must run on a thread with a looper, normally the UI thread, where the dialog
        // and toasts are then shown.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 0 means the reply held no version info; 1 means it did, and a value of "1" in
                // ISMANDATORYUPDATE makes the dialog mandatory.
                switch (msg.what) {
                    case 0://无新版本
                        if (showToast) {
                            Toast.makeText(mthis, R.string.soft_update_no, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1://有新版本
                        showNoticeDialog("1".equals(version.getISMANDATORYUPDATE()));
                        break;
                }
            }
        };
    }


    /**
     * 检查更新
     *
     * @param showToast 是否显示提示
     */
    public void checkUpdate(boolean showToast) {
        this.showToast = showToast;
        try {

            if (showToast) {
                Toast.makeText(mthis,"获取新版本信息...",Toast.LENGTH_LONG).show();
            }

            WebServiceUtils ws = new WebServiceUtils();//获取版本更新信息
            ws.getVersionInfo(String.valueOf(getVersionCode()), new WebServiceUtils.WebServiceCallBack() {
                @Override
                public void ResultCallBack(String result) {
                    // A null from analysisJSON is treated as no new version.
                    version = Activity_Control.analysisJSON(result, "versioninfo", appVersionInfo.class);
                    if (version != null) {//版本有更新
                        mHandler.sendEmptyMessage(1);//提示弹窗
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            });
        } catch (Exception e) {
            System.out.println("VersionUpdateManager.checkUpdate.ERR" + e.getMessage());
        }

    }

    //获取当前版本号
    private int getVersionCode() {
        return MainApplication.instance.versionCode;

    }

    //显示更新提示对话框
    private void showNoticeDialog(boolean isautoupdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mthis);
        LinearLayout updateDialog = (LinearLayout) mthis.getLayoutInflater().inflate(R.layout.activity_update_version_dialog, null);
        builder.setView(updateDialog);
        noticeDialog = builder.create();
        noticeDialog.show();
        noticeDialog.setCanceledOnTouchOutside(!isautoupdate);// 强制更新时点击屏幕Dialog不消失
        //强制更新时点击返回键，对话框不消失
        noticeDialog.setCancelable(!isautoupdate);

        // The service progress callback in conn writes to these fields later, so they always refer
        // to the most recently shown dialog.
        tv_title=(TextView) updateDialog.findViewById(R.id.tv_title);
        tv_content=(TextView) updateDialog.findViewById(R.id.tv_content);
        iv_upgrade=(ImageView) updateDialog.findViewById(R.id.iv_upgrade);
        tv_update=(TextView) updateDialog.findViewById(R.id.tv_update);
        npb_downloadpercent=(NumberProgressBar) updateDialog.findViewById(R.id.npb_downloadpercent);
        llayout_downloadpercent=(LinearLayout) updateDialog.findViewById(R.id.llayout_downloadpercent);
        ib_canceldownload=(ImageButton)updateDialog.findViewById(R.id.ib_canceldownload);
        //取消下载按钮
        ib_canceldownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a mandatory update, cancelling needs confirmation: "继续更新" only closes the
                // prompt and leaves the download going, while "取消更新" broadcasts the cancel action,
                // closes the update dialog and finishes the activity.
                if("1".equals(version.getISMANDATORYUPDATE())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mthis);
                    builder.setTitle("");
                    builder.setMessage("需更新到最新版本才能继续使用\n\n是否取消更新？");
                    builder.setPositiveButton("继续更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent canceledIntent = new Intent("com.welbeno.wckc.downloadapp.canceled");
                            canceledIntent.putExtra("canceled", "canceled");
                            mthis.sendBroadcast(canceledIntent);
                            noticeDialog.cancel();
                            mthis.finish();
                        }
                    });
                    Dialog checknetDialog = builder.create();
                    checknetDialog.show();
                }else{
                    // For an optional update the cancel broadcast is sent and the dialog closed
                    // without asking.
                    Intent canceledIntent = new Intent("com.welbeno.wckc.downloadapp.canceled");
                    canceledIntent.putExtra("canceled", "canceled");
                    mthis.sendBroadcast(canceledIntent);
                    noticeDialog.cancel();
                }

            }
        });

        tv_title.setText("有新版本啦！( v"+version.getAPPVERSION()+" )");
        //界面下载提示
        tv_content.setText(version.getAPPRELEASETIME()+" 发布："+"\n\n"+version.getAPPNOTE()+"\n\n大小:"+Activity_Control.getDecimalFormat(Float.valueOf(version.getAPPSIZE()) /1024/1024)+"M");
        // Mandatory path: the icon and the text both start the in-dialog download, and each
        // disables both views so a second tap cannot start another bind.
        if(isautoupdate){
            tv_update.setText("立即更新");
            iv_upgrade.setEnabled(true);
            iv_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDownload(true);
                    iv_upgrade.setEnabled(false);
                    tv_update.setEnabled(false);
                }
            });
            tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDownload(true);
                    iv_upgrade.setEnabled(false);
                    tv_update.setEnabled(false);
                }
            });

        }else{
            tv_update.setText("立即更新");
            // Optional path: the progress row is hidden and only the icon is wired; it hands the
            // download to the notification bar and closes the dialog.
            llayout_downloadpercent.setVisibility(View.GONE);
            iv_upgrade.setEnabled(true);
            iv_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDownload(false);
                    noticeDialog.cancel();
                }
            });
        }

    }

    private void showDownload(boolean isautoupdate){
        // On Wi-Fi the download starts at once; otherwise a prompt asks first, and its "later"
        // button only closes the prompt.
        if(Activity_Control.isWifiConnected(mthis)){
            downloadapk(isautoupdate);
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mthis);
            builder.setTitle("");
            builder.setMessage("当前网络不是连接到wifi网络" + "\n\n是否下载更新？");
            builder.setPositiveButton(R.string.soft_update_updatebtn, (dialog, which) -> {//更新
                downloadapk(isautoupdate);
                dialog.dismiss();
            });
            builder.setNegativeButton(R.string.soft_update_later, (dialog, which) -> {//稍后
                dialog.dismiss();
            });
            Dialog checknetDialog = builder.create();
            checknetDialog.show();
        }

    }


    private void downloadapk(boolean isautoupdate) {
        //下载目录：sd根目录/welbeno/update
        apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/welbeno";

        // mkdir makes one level at a time, so the welbeno folder is created before update; any
        // exception is swallowed and the download still starts with whatever apkPath holds.
        try {
            File apkPathFile = new File(apkPath);
            if (!apkPathFile.exists())
                apkPathFile.mkdir();
            apkPath = apkPath + "/update";
            apkPathFile = new File(apkPath);
            if (!apkPathFile.exists())
                apkPathFile.mkdir();
        } catch (Exception e) {

        }
        // These extras give the service the target folder, the file name, the version, the size in
        // megabytes and the source URL.
        Intent intent=new Intent();
        intent.putExtra("path",apkPath);
        intent.putExtra("name",apkName);
        intent.putExtra("info",version.getAPPVERSION());
        intent.putExtra("size",""+Activity_Control.getDecimalFormat(Float.valueOf(version.getAPPSIZE())/1024/1024));
        intent.putExtra("url",version.getAPPURL());

        // Mandatory updates bind DownloadFileService, whose progress reaches the dialog through
        // conn; BIND_AUTO_CREATE creates the service if it is not already running.
        if (isautoupdate) {
            intent.setClass(mthis, DownloadFileService.class);
            mthis.bindService(intent, conn, Context.BIND_AUTO_CREATE);

        } else{
            //直接在通知栏显示下载
            DownloadUtils downloadUtils =new DownloadUtils(mthis);
            // The notification download saves welbeno<version>.apk in apkPath and gets null as its
            // last argument, and nothing here follows its progress.
            downloadUtils.download(version.getAPPURL(),apkPath,"welbeno"+version.getAPPVERSION()+".apk",version.getAPPVERSION(),null);
            Toast.makeText(mthis,"新版本正在下载，请在通知栏查看下载情况！",Toast.LENGTH_LONG).show();

        }

    }
    private DownloadFileService.MyBinder binder;
    /**
     * Connection for the in-dialog download; on connect it registers a progress callback with the
     * service's binder.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder=(DownloadFileService.MyBinder) service;
            if(binder!=null){
                binder.setDate(new DownloadFileService.UpdateProgress() {
                    @Override
                    public void update(boolean iscomplete, int progress) {
                        // A completed report with progress 0 means the download was cancelled: the
                        // button goes back to "立即升级", the bar to 0, and the icon restarts the
                        // download. Any other completed report turns the button into install. Both
                        // branches unbind first so the next showDownload can bind anew.
                        if(iscomplete){
                            if(progress==0){//取消下载
                                mthis.unbindService(conn);
                                tv_update.setText("立即升级");
                                npb_downloadpercent.setProgress(0);
                                iv_upgrade.setEnabled(true);
                                iv_upgrade.setOnClickListener(new View.OnClickListener() {//绑定监听器
                                    @Override
                                    public void onClick(View view) {
                                        // Taps that ClickGuard reports as fast are ignored.
                                        if(!ClickGuard.INSTANCE.isFastClick()) {
                                            showDownload(true);
                                        }
                                    }
                                });
                            }else {
                                mthis.unbindService(conn);
                                tv_update.setText("立即安装");
                                iv_upgrade.setEnabled(true);
                                iv_upgrade.setOnClickListener(new View.OnClickListener() {//绑定监听器
                                    @Override
                                    public void onClick(View view) {
                                        if(!ClickGuard.INSTANCE.isFastClick()) {
                                            installApk();
                                        }
                                    }
                                });
                                npb_downloadpercent.setProgress(100);//下载完成显示完成状态
                            }

                        }else{
                            // Reports that are not complete only move the bar to the given
                            // progress.
                            npb_downloadpercent.setProgress(progress);
                        }

                    }
                });
            }
        }
    };

    private void installApk() {
        File apkFile = new File(apkPath,apkName);
        // If no APK exists at apkPath/apkName, nothing happens and the user sees no message.
        if(apkFile.exists()){
            AppLog.logInfoWithTag("aa","绝对路径"+apkFile.getAbsolutePath());
            AppLog.logInfoWithTag("aa","uripaesefile://"+apkFile.toString());
            //调用系统安装
            Intent intent=new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //大于等于版本24，7.0
                AppLog.logInfoWithTag("aa","版本大于 N ，开始使用 fileProvider 进行安装");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri =
                        FileProvider.getUriForFile(
                                mthis
                                , ("com.welbeno.wckc.fileprovider")
                                , apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

            } else {
                AppLog.logInfoWithTag("aa","正常进行安装");
                intent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");

            }

            mthis.startActivity(intent);
            // The setting is set to true as soon as the installer is launched, whether or not the
            // install later succeeds.
            Activity_Control.setUserSetting(MainApplication.instance.SP_USERINFO_ISFTR,true);
        }
    }

}
