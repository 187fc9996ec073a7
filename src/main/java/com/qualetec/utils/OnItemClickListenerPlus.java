/*
 * Click callback that passes the clicked View together with an arbitrary associated object.
 */
package com.qualetec.utils;

import android.view.View;

public interface OnItemClickListenerPlus {
    public void onClick(View view, Object object);
}
