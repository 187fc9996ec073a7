/*
 * Shows one global comment: the author name, the message, a verified badge and the radio it
 * belongs to, with that radio's logo. The binders in this package put the row's widgets into the
 * package-private fields, then call onResolved to fill them from the GlobalComment given at
 * construction. onClickOnRadio passes the comment to the listener supplied by the caller. The
 * fields must be bound before onResolved runs.
 */
package com.qualetec.raddio.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.beldatro.R;
import com.qualetec.raddio.model.GlobalComment;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.OnItemClickListenerPlus;

public class ItemCommentGlobal {

    /**
     * Package-private so the binders in this package can assign and clear these widgets directly.
     */
    TextView nombre;
    TextView mCiudad;
    ImageView imagen;
    TextView userName;
    TextView message;
    View verifiedIcon;

    private Context context;
    /**
     * Built once per item and reused for every logo load. unbind in some binders sets it to null.
     */
    protected DisplayImageOptions displayImageOptions;
    private GlobalComment comment;
    private OnItemClickListenerPlus onClickOnComment;

    public ItemCommentGlobal(Context context, GlobalComment comment, OnItemClickListenerPlus onItemClickListener) {
        this.context = context;
        this.comment = comment;
        this.onClickOnComment = onItemClickListener;

        // The default logo is shown while loading, for an empty URI and when a load fails. Images
        // are cached in memory only. RGB_565 uses 2 bytes per pixel, against 4 for ARGB_8888.
        // Resetting the view before loading keeps a reused ImageView from showing the previous
        // logo.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_logo_image)
                .showImageForEmptyUri(R.drawable.default_logo_image)
                .showImageOnFail(R.drawable.default_logo_image)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true)
                .build();
    }

    public void onResolved() {
        userName.setText(comment.getName());
        message.setText(comment.getMensaje());
        // GONE also frees the badge's space in the layout, which INVISIBLE would not do.
        if (comment.isOfficialAccount()) {
            verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            verifiedIcon.setVisibility(View.GONE);
        }

        Radio radio = comment.getRadio();

        if (radio != null) {
            String radioName = radio.getNombre();
            final String dial = radio.getDial();
            // Html.fromHtml renders the dial in a smaller font. For example, name "Radio X" with
            // dial "99.1" shows "Radio X - 99.1", while an empty dial shows "Radio X - ONLINE".
            if (!dial.equals("")){
                nombre.setText(Html.fromHtml(radioName + " - <small>" + dial + "</small>"));
            } else {
                nombre.setText(Html.fromHtml(radioName + " - <small>ONLINE</small>"));
            }

            // The leading " - " lets this text read as a continuation after the radio name.
            mCiudad.setText(" - "+radio.getCityState());
            ImageLoader.getInstance().displayImage(radio.getImagen(), imagen, displayImageOptions);
        } else {
            nombre.setText("");
            mCiudad.setText("");
            // With no radio, the empty URI makes ImageLoader show the default logo through
            // showImageForEmptyUri, replacing any earlier image.
            ImageLoader.getInstance().displayImage("", imagen, displayImageOptions);
        }
    }

    public void onClickOnRadio() {
        // A null listener makes the tap do nothing. The View argument is always null, so listeners
        // must rely on the comment.
        if (onClickOnComment != null) onClickOnComment.onClick(null, comment);
    }
}
