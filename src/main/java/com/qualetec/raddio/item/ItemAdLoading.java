/*
 * Hides the bound ad container (GONE) when ad.fail() is true and shows it otherwise, setting
 * visibility explicitly in both cases.
 */
package com.qualetec.raddio.item;

import android.widget.LinearLayout;

import com.qualetec.raddio.model.Ad;

public class ItemAdLoading {
	LinearLayout adContainer;

	private Ad ad;

	public ItemAdLoading(Ad ad) {
		this.ad = ad;
	}

	public void onResolved() {
		if(ad.fail()) {
			adContainer.setVisibility(android.view.View.GONE);
		}
		else {
			adContainer.setVisibility(android.view.View.VISIBLE);
		}
	}

}
