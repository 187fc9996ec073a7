/*
 * Holds one Radio and the views of its list row, and fills those views in. A binder stores the
 * row's views in the package fields, and onResolved writes the name, dial, genre, location and
 * logo into them. The whole row is dimmed when the station is offline. A click is forwarded to the
 * listener given at construction, together with the Radio.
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
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.OnItemClickListenerPlus;

public class ItemRadio {

    /**
     * The loading, empty-URI and failed cases all show the same default logo. Images are cached in
     * memory only and decoded as RGB_565. The image view is reset before each load so an earlier
     * logo does not stay visible.
     */
    protected DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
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

    private Context mContext;
    private Radio mRadio;
    private OnItemClickListenerPlus mOnClickOnRadio;
    /**
     * Defaults to false, so the three-argument constructor never adds the ranking prefix.
     */
    private boolean showPosition = false;

    TextView nombre;

    TextView genero;

    TextView mCiudad;

    ImageView imagen;

    View container;

    public ItemRadio(Context context, Radio radio, OnItemClickListenerPlus onClickListener){
        mContext = context;
        mRadio = radio;
        mOnClickOnRadio = onClickListener;
    }

    /**
     * @param showPosition show the ranking position of the radio before its name.
     */
    public ItemRadio(Context context, Radio radio, OnItemClickListenerPlus onClickListener, boolean showPosition){
        mContext = context;
        mRadio = radio;
        mOnClickOnRadio = onClickListener;
        this.showPosition = showPosition;
    }

    public void onResolved(){
        String nombre = mRadio.getNombre();
        // -1 marks a radio with no country ranking. For example, ranking 3 and name "X" gives "#3
        // X".
        if (showPosition && mRadio.getPaisRanking() != -1){
            nombre = "#"+ mRadio.getPaisRanking() + " " + nombre;
        }

        String dial = mRadio.getDial();
        // equals is called on dial itself, so getDial must not return null here.
        if (!dial.equals("")){
            // Html.fromHtml renders the small tag as smaller text. Name "X" with dial "101.5"
            // shows "X - 101.5" with a smaller dial, and an empty dial shows "ONLINE" in its
            // place.
            this.nombre.setText(Html.fromHtml(nombre+" - "+"<small>"+dial+"</small>"));
        }else {
            this.nombre.setText(Html.fromHtml(nombre+" - "+"<small>"+ "ONLINE" +"</small>"));
        }

        genero.setText(mRadio.getGenero());

        String provincia = mRadio.getProvincia();
        // The literal text "null", in any case, is treated the same as a missing value. A real
        // value gets a trailing ", " separator.
        provincia = (provincia != null && !provincia.equalsIgnoreCase("null")) ? provincia + ", " : "";

        String ciudad = mRadio.getCiudad();
        ciudad = (ciudad != null && !ciudad.equalsIgnoreCase("null")) ? ciudad + ", " : "";

        // City "A", province "B" and country "C" give "A, B, C". With city and province both
        // missing, only the country is shown.
        mCiudad.setText(ciudad + provincia + mRadio.getPais());
        ImageLoader.getInstance().displayImage(mRadio.getImagen(), imagen, this.displayImageOptions);
        // Offline stations are drawn at 0.7 opacity across all four views. Both branches set every
        // view, so dimming left by an earlier call is always overwritten.
        if (mRadio.isOnline()){
            imagen.setAlpha(1.0f);
            this.nombre.setAlpha(1.0f);
            genero.setAlpha(1.0f);
            mCiudad.setAlpha(1.0f);
        }else{
            imagen.setAlpha(0.7f);
            this.nombre.setAlpha(0.7f);
            genero.setAlpha(0.7f);
            mCiudad.setAlpha(0.7f);
        }
    }

    public void onClickOnRadio(){
        if (mOnClickOnRadio != null){
            // The listener gets a null View and only the Radio itself.
            mOnClickOnRadio.onClick(null, mRadio);
        }
    }
}
