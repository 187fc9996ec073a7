/*
 * Binds MyRadiosListFragment's mRadiosContainer from the given root view and clears it again on
 * unbind. Calling unbind a second time throws IllegalStateException because the target has already
 * been set to null.
 */
package com.qualetec.raddio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldatro.R;

public class MyRadiosListFragment_ViewBinding implements Unbinder {
    private MyRadiosListFragment target;

    public MyRadiosListFragment_ViewBinding(MyRadiosListFragment target, View source) {
        this.target = target;

        target.mRadiosContainer = Utils.findRequiredView(source, R.id.menu_radios_container, "field 'mRadiosContainer'");
    }

    @Override
    public void unbind() {
        MyRadiosListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadiosContainer = null;
    }
}
