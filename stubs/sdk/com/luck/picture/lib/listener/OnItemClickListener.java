// Stand-in for PictureSelector's OnItemClickListener (library not served).
package com.luck.picture.lib.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
