/*
 * Holds one Google native content ad and the card views it is shown in. A binder stores the views
 * in the package-private fields, then calls onResolved to copy the ad's text and logo into them. A
 * tap on the card calls onClickOnAd, which hands the ad to its NativeContentAdView and clicks the
 * call-to-action.
 */
package com.qualetec.raddio.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.beldatro.R;

import java.util.List;

public class ItemAdContent {
	NativeContentAdView view;
	TextView headline;
	TextView advertiser;
	TextView body;
	TextView callToAction;
	ImageView logo;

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

	private Context context;
	private NativeContentAd mAd;

	public ItemAdContent(Context context, NativeContentAd ad) {
		this.context = context;
		this.mAd = ad;
	}

	/**
	 * Expects mAd and all view fields to be non-null. Each text view gets the matching ad field.
	 */
	public void onResolved() {

		headline.setText(mAd.getHeadline());
		body.setText(mAd.getBody());
		callToAction.setText(mAd.getCallToAction());
		advertiser.setText(mAd.getAdvertiser());

		NativeAd.Image logoImage = mAd.getLogo();

		if (logoImage == null) {
			// There is no logo, just list one of the images, if there are any.
			List<NativeAd.Image> images = mAd.getImages();

			// Example: an ad with no logo and three images shows the first image. With no logo and
			// no images the logo view is set to GONE and takes no space.
			if (images.size() > 0) {
				logo.setImageDrawable(
						images.get(0).getDrawable());
				logo.setVisibility(android.view.View.VISIBLE);
			} else {
				logo.setVisibility(android.view.View.GONE);
			}

		} else {
			// Setting visibility in every branch means the outcome does not depend on the logo
			// view's earlier state.
			logo.setImageDrawable(logoImage.getDrawable());
			logo.setVisibility(android.view.View.VISIBLE);
		}
	}

	public void onClickOnAd() {
		// The call-to-action view is registered before the ad is attached to the ad view.
		view.setCallToActionView(callToAction);
		view.setNativeAd(mAd);

		// Give the ad view time to register the call-to-action before clicking it
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				callToAction.performClick();
			}
		}, 200);

	}
}
