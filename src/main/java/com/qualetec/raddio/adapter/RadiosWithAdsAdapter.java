/*
 * Shows a mixed list of radio stations and ads. Each row is a Radio, a native content ad, a native
 * app-install ad or an Ad placeholder, and getView picks the layout and binding from the item's
 * runtime type. Rows are recycled only when the recycled view's tag holds the view holder class
 * for that same kind of item; otherwise a new row is inflated. Ad rows are inflated once with
 * their asset views registered by a holder constructor, and a populate method then fills them on
 * every bind. Station logos load asynchronously through the shared image loader with one fixed set
 * of display options.
 */
package com.qualetec.raddio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.beldatro.R;
import com.qualetec.raddio.model.Ad;
import com.qualetec.raddio.model.Radio;

import java.util.ArrayList;
import java.util.List;

public class RadiosWithAdsAdapter extends ArrayAdapter<Object> {
    private final Context mContext;

    /**
     * Every station logo uses these options. The default logo shows while loading, for an empty
     * URI and on failure. Bitmaps are cached in memory only and decoded as RGB_565, which takes 2
     * bytes per pixel instead of 4. The view is reset before loading so a recycled row never
     * briefly shows the previous station's logo.
     */
    protected DisplayImageOptions displayImageOptions =
            new DisplayImageOptions.Builder()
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

    public RadiosWithAdsAdapter(Context context, int resource, ArrayList<Object> objects) {
        super(context, resource, objects);
        mContext = context;
    }

    /**
     * Holds the row's child views so a recycled station row skips findViewById. Its class is also
     * the tag type getView checks before reusing a row for a Radio.
     */
    static class RadioViewHolder {
        public TextView nombre;
        public TextView genero;
        public TextView ciudad;
        public ImageView imagen;
        public View container;
    }

    /**
     * Has no fields. The constructor runs once when an item_ad_content row is inflated and
     * registers each asset view with the NativeContentAdView. populateContentAdView later reads
     * these views back through the ad view's getters, so they must be registered before the first
     * populate.
     */
    static class NativeContentAdViewHolder {
        public NativeContentAdViewHolder(View view) {
            NativeContentAdView contentAdView = (NativeContentAdView) view;

            contentAdView.setHeadlineView(contentAdView.findViewById(R.id.contentad_headline));
            contentAdView.setBodyView(contentAdView.findViewById(R.id.contentad_body));
            contentAdView.setCallToActionView(contentAdView.findViewById(R.id.contentad_call_to_action));
            contentAdView.setLogoView(contentAdView.findViewById(R.id.contentad_logo));
            contentAdView.setAdvertiserView(contentAdView.findViewById(R.id.contentad_advertiser));
        }
    }

    /**
     * Registers the app-install layout's asset views with the NativeAppInstallAdView once at
     * inflation. populateAppInstallAdView then fetches them through getHeadlineView, getIconView,
     * getPriceView and so on. The instance itself is kept only as the row tag.
     */
    static class NativeAppInstallAdViewViewHolder {
        public NativeAppInstallAdViewViewHolder(View view) {
            NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView)view;

            appInstallAdView.setHeadlineView(appInstallAdView.findViewById(R.id.appinstall_headline));
            appInstallAdView.setBodyView(appInstallAdView.findViewById(R.id.appinstall_body));
            appInstallAdView.setCallToActionView(appInstallAdView.findViewById(R.id.appinstall_call_to_action));
            appInstallAdView.setIconView(appInstallAdView.findViewById(R.id.appinstall_app_icon));
            appInstallAdView.setPriceView(appInstallAdView.findViewById(R.id.appinstall_price));
            appInstallAdView.setStarRatingView(appInstallAdView.findViewById(R.id.appinstall_stars));
        }
    }

    /**
     * Has no fields. An instance only marks a row inflated from item_ad so that a later Ad item
     * can reuse it.
     */
    static class AdViewHolder{

    }

    /**
     * Dispatches on the item's type in a fixed order: Radio, NativeContentAd, NativeAppInstallAd,
     * then Ad. Each branch first decides whether convertView can be reused and then binds. An item
     * of none of these types leaves rowView as the convertView passed in.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RadioViewHolder radioHolder;
        NativeContentAdViewHolder contentAdViewHolder;
        NativeAppInstallAdViewViewHolder appInstallAdViewHolder;
        AdViewHolder adViewHolder;
        View rowView = convertView;
        Object item = getItem(position);

        if (item instanceof Radio) {
            // Rows of different kinds share one recycle pool. A station row may therefore be
            // handed a recycled ad row, and the tag check forces a fresh inflate in that case.
            if (rowView == null || !(rowView.getTag() instanceof RadioViewHolder)) {
                rowView = inflater.inflate(R.layout.adapter_radio_simpleitem, parent, false);

                // configure view holder
                radioHolder = new RadioViewHolder();
                radioHolder.container = rowView.findViewById(R.id.radio_container);
                radioHolder.nombre = rowView.findViewById(R.id.simplelistRadioName);
                radioHolder.genero = rowView.findViewById(R.id.txtGenero);
                radioHolder.ciudad = rowView.findViewById(R.id.txtCiudad);
                radioHolder.imagen = rowView.findViewById(R.id.simplelistRadioImage);
                rowView.setTag(radioHolder);
            }

            radioHolder = (RadioViewHolder) rowView.getTag();
            Radio radio = (Radio) item;
            String nombre = radio.getNombre();
            String dial = radio.getDial();

            // A name N with dial "98.5" renders as "N - <small>98.5</small>". An empty dial shows
            // ONLINE in the small text instead. equals is called on dial, so dial must not be
            // null.
            if (!dial.equals("")) {
                radioHolder.nombre.setText(Html.fromHtml(nombre + " - <small>" + dial + "</small>"));
            } else {
                radioHolder.nombre.setText(Html.fromHtml(nombre + " - " + "<small>ONLINE</small>"));
            }

            radioHolder.genero.setText(radio.getGenero());

            // Builds "city, province, country", skipping any part that is null or the literal text
            // "null". For example, city "Rosario", province "Santa Fe" and country "Argentina"
            // give "Rosario, Santa Fe, Argentina". If the city is "null", the result is "Santa Fe,
            // Argentina".
            String ciudad = "";
            String provincia = radio.getProvincia();
            String ciudadRadio = radio.getCiudad();

            if ((ciudadRadio != null) && (!ciudadRadio.equalsIgnoreCase("null"))) {
                ciudad += ciudadRadio + ", ";
            }

            if (provincia != null && !provincia.equalsIgnoreCase("null")) {
                ciudad += provincia + ", ";
            }

            radioHolder.ciudad.setText(ciudad + radio.getPais());

            ImageLoader.getInstance().displayImage(radio.getImagen(), radioHolder.imagen, displayImageOptions);

            // Both branches set alpha on all four views. A recycled row dimmed to 0.7 for an
            // offline station must be restored to 1 when it shows an online one.
            if(radio.isOnline()){
                radioHolder.imagen.setAlpha(1f);
                radioHolder.nombre.setAlpha(1f);
                radioHolder.genero.setAlpha(1f);
                radioHolder.ciudad.setAlpha(1f);
            }else{
                radioHolder.imagen.setAlpha(.7f);
                radioHolder.nombre.setAlpha(.7f);
                radioHolder.genero.setAlpha(.7f);
                radioHolder.ciudad.setAlpha(.7f);
            }
        }else if (item instanceof NativeContentAd) {
            if (rowView == null || !(rowView.getTag() instanceof NativeContentAdViewHolder)) {
                rowView = inflater.inflate(R.layout.item_ad_content, parent, false);
                contentAdViewHolder = new NativeContentAdViewHolder(rowView);
                rowView.setTag(contentAdViewHolder);
            }
            // Runs on every bind, whether the row was reused or new, so the recycled ad view
            // always shows the current ad's assets.
            populateContentAdView((NativeContentAd) item, (NativeContentAdView) rowView);
        }else if(item instanceof NativeAppInstallAd){
            if (rowView == null || !(rowView.getTag() instanceof NativeAppInstallAdViewViewHolder)) {
                rowView = inflater.inflate(R.layout.item_ad_app_install, parent, false);
                appInstallAdViewHolder = new NativeAppInstallAdViewViewHolder(rowView);
                rowView.setTag(appInstallAdViewHolder);
            }
            populateAppInstallAdView((NativeAppInstallAd) item, (NativeAppInstallAdView) rowView);
        }else if(item instanceof Ad){
            if (rowView == null || !(rowView.getTag() instanceof AdViewHolder)) {
                rowView = inflater.inflate(R.layout.item_ad, parent, false);
                adViewHolder = new AdViewHolder();
                rowView.setTag(adViewHolder);
            }
        }

        return rowView;
    }

    /**
     * Fills the views registered by NativeAppInstallAdViewViewHolder from the ad's assets. The
     * view casts assume the item_ad_app_install layout types: TextView, ImageView and RatingBar.
     */
    private void populateAppInstallAdView(NativeAppInstallAd appInstallAd, NativeAppInstallAdView appInstallAdView){
        ((TextView) appInstallAdView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((TextView) appInstallAdView.getBodyView()).setText(appInstallAd.getBody());
        ((TextView) appInstallAdView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) appInstallAdView.getIconView()).setImageDrawable(
                appInstallAd.getIcon().getDrawable());

        // Visibility is set in both branches because a recycled row may still hide the price view
        // from an earlier ad that had no price.
        if (appInstallAd.getPrice() == null) {
            appInstallAdView.getPriceView().setVisibility(View.GONE);
        } else {
            appInstallAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) appInstallAdView.getPriceView()).setText(appInstallAd.getPrice());
        }

        // A null star rating hides the RatingBar. Otherwise its float value is applied and the bar
        // is shown again.
        if (appInstallAd.getStarRating() == null) {
            appInstallAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) appInstallAdView.getStarRatingView())
                    .setRating(appInstallAd.getStarRating().floatValue());
            appInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called after all assets are bound, which associates this ad object with the view for the
        // ads SDK.
        appInstallAdView.setNativeAd(appInstallAd);
    }

    /**
     * Binds headline, body, call to action and advertiser text into the registered views, then
     * picks an image for the logo slot.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // Uses the ad's logo if it has one, falls back to the first of its images, and hides the
        // logo view only when there are neither. For example, no logo and three images shows
        // images.get(0).
        if (logoImage == null) {
            List<NativeAd.Image> images = nativeContentAd.getImages();
            if (images.size() > 0) {
                ((ImageView) adView.getLogoView()).setImageDrawable(images.get(0).getDrawable());
                adView.getLogoView().setVisibility(View.VISIBLE);
            } else {
                adView.getLogoView().setVisibility(View.GONE);
            }
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Appends each station in order by inserting at the current count, so the items land at the
     * end of the list. An empty list changes nothing.
     */
    public void addAll(ArrayList<Radio> radios) {
        for (int i = 0; i < radios.size(); i++) {
            Radio item = radios.get(i);
            this.insert(item, this.getCount());
        }
    }
}
