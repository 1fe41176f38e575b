// Stand-in for AndroidPdfViewer's ScrollHandle (library not served): the scroll handle a PDFView may show.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
