/*
 * Inflates a layout resource and, when useTFS is set, runs extra passes from b.a() over the
 * result, returning the plain inflated view if any pass throws.
 */
package app.permission.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import e.l.a.b;

public class LayoutUtils {

    public static View inflateLayout(Context context, @LayoutRes int resource, @Nullable ViewGroup root, boolean attachToRoot, boolean useTFS) {
        // With attachToRoot true, LayoutInflater returns root rather than the new view, so the
        // passes below then run on root.
        View view = LayoutInflater.from(context).inflate(resource, root, attachToRoot);
        if (!useTFS) {
            return view;
        }
        // Post-process the inflated views; any failure is ignored
        try {
            if (view instanceof ViewGroup) {
                b.a().c((ViewGroup) view);
            } else if (view.getLayoutParams() != null) {
                b.a().d(view);
                b.a().b(view);
                b.a().a(view);
            }
        } catch (Exception e) {
            return view;
        }
        return view;
    }
}
