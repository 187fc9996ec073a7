/*
 * Connects SettingsActivity's autoplay switch to its view and routes debounced toolbar back clicks
 * to onClickOnBack. The one-argument constructor looks views up under the window's decor view, and
 * unbind clears both bindings and may be called only once.
 */
package com.qualetec.raddio.activities;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldatro.R;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SettingsActivity target;

    private View toolbarBackButton;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no view with this id or if that view is not a SwitchCompat.
        target.mAutoplay = Utils.findRequiredViewAsType(source, R.id.settings_player_autoplay, "field 'mAutoplay'", SwitchCompat.class);
        View view = Utils.findRequiredView(source, R.id.toolbar_back_button, "method 'onClickOnBack'");
        toolbarBackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOnBack();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // A second call finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAutoplay = null;

        toolbarBackButton.setOnClickListener(null);
        toolbarBackButton = null;

        super.unbind();
    }
}
