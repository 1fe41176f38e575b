package com.welbeno.wckc.activity.common;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Robolectric's web view runs no script, so this plays the browser's part for a page the app's web
 * view loaded: it fetches the page, runs its scripts in Rhino with the objects the app added to the
 * web view (the JS bridge `android`) and a document with getElementById / textContent.
 */
final class H5Page {
    private final Document html;
    private final Context cx = Context.enter();
    private final Scriptable scope = cx.initStandardObjects();

    H5Page(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            html = Jsoup.parse(r.body().string());
        }
        cx.setOptimizationLevel(-1);
        cx.getWrapFactory().setJavaPrimitiveWrap(false);
        ScriptableObject.putProperty(scope, "android", Context.javaToJS(shadowOf(web).getJavascriptInterface("android"), scope));
        ScriptableObject.putProperty(scope, "document", Context.javaToJS(new Doc(), scope));
        for (Element script : html.select("script")) run(script.data());
    }

    /** Taps the element: runs its onclick. */
    void click(String id) {
        run(html.getElementById(id).attr("onclick"));
    }

    String text(String id) {
        return html.getElementById(id).text();
    }

    private void run(String js) {
        cx.evaluateString(scope, js, "page", 1, null);
    }

    public final class Doc {
        public Node getElementById(String id) {
            Element e = html.getElementById(id);
            return e == null ? null : new Node(e);
        }
    }

    public static final class Node {
        private final Element e;

        Node(Element e) {
            this.e = e;
        }

        public String getTextContent() {
            return e.text();
        }

        public void setTextContent(Object text) {
            e.text(Context.toString(text));
        }
    }
}
