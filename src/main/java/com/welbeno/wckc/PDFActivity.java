/*
 * Downloads a PDF whose address arrives in the launching intent's "url" extra and renders it full
 * screen. onCreate shows a loading dialog and binds the viewer, then loadPdf hands the address to
 * DownloadManager. Its completion callback closes the dialog and passes the saved directory and
 * file name to showPdf. showPdf then opens the file in the PDFView, or shows a toast and finishes
 * when the file is absent.
 */
package com.welbeno.wckc;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.welbeno.wckc.service.DownloadManager;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.AppLog;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PDFActivity extends BaseActivity{
    private PDFView pdfView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        initViews();
        loadPdf();

    }
    private void initViews() {
        ShowLoadingDialog("正在加载发票详情，请稍候……");
        fullScreen(this);

        pdfView=(PDFView)findViewById(R.id.pdfView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadPdf() {
        try {
            Bundle bundle=getIntent().getExtras();
            if (bundle!=null) {
                String url=bundle.getString("url");

                String path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/example/pdf";
                String name = url.substring(url.lastIndexOf("/")) + ".pdf";
                DownloadManager manager=new DownloadManager(PDFActivity.this);
                // The try covers only this synchronous setup; anything thrown later inside the
                // completion callback is not caught here.
                manager.download(url, path, name, "示例应用发票下载", new DownloadManager.DownloadCallback() {
                    @Override
                    public void onDownloadComplete(String destinationDir, String name) {
                        DisMissLoadingDialog();
                        showPdf(destinationDir, name);

                    }
                });
            }
        }catch (Exception e){
            toast("显示出错,请重试");
            finish();
        }
    }

    private void showPdf(String destinationDir,String name){
        File file=new File(destinationDir,name);
        AppLog.logInfoWithTag("heng","pdf:"+file.getAbsolutePath());
        if (!file.exists()){
            toast("显示出错,请重试");
            finish();
            return;
        }
        pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password((String) null)
                .scrollHandle((com.github.barteksc.pdfviewer.scroll.ScrollHandle) null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here as well keeps it from outliving the activity when the download
        // never completes.
        DisMissLoadingDialog();
    }
}
