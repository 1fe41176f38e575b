// Stand-in for AndroidPdfViewer's PDFView (library not served): renders every page of a PDF file with
// the platform PdfRenderer into a vertical scrolling list of images.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;

public class PDFView extends ScrollView {
    private final LinearLayout pages;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public int getPageCount() {
        return pageCount;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int spacing, defaultPage;

        Configurator(File file) {
            this.file = file;
        }

        /**
         * These settings are ignored here; pages always stack vertically with no zoom.
         */
        public Configurator enableSwipe(boolean b) { return this; }
        public Configurator swipeHorizontal(boolean b) { return this; }
        public Configurator enableDoubletap(boolean b) { return this; }
        public Configurator enableAnnotationRendering(boolean b) { return this; }
        /**
         * Ignored, so a password-protected file loads no pages, where the library would open it
         * with this password.
         */
        public Configurator password(String password) { return this; }
        public Configurator scrollHandle(ScrollHandle handle) { return this; }
        public Configurator enableAntialiasing(boolean b) { return this; }
        public Configurator defaultPage(int page) { defaultPage = page; return this; }
        public Configurator spacing(int dp) { spacing = dp; return this; }

        /**
         * Renders every page now on the calling thread, where the library decodes in the
         * background and renders pages as they come into view.
         */
        public void load() {
            pages.removeAllViews();
            int width = getResources().getDisplayMetrics().widthPixels;
            int gap = (int) (spacing * getResources().getDisplayMetrics().density);
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        Bitmap bmp = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
                        bmp.eraseColor(Color.WHITE);
                        page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView iv = new ImageView(getContext());
                        iv.setAdjustViewBounds(true);
                        iv.setImageBitmap(bmp);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.bottomMargin = gap;
                        pages.addView(iv, lp);
                    }
                }
            } catch (IOException | RuntimeException e) {
                pageCount = 0;
            }
            if (defaultPage > 0 && defaultPage < pages.getChildCount()) post(() -> scrollTo(0, pages.getChildAt(defaultPage).getTop()));
        }
    }
}
