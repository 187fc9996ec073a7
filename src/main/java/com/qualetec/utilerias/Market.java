/*
 * Supplies the store URI to open for a given context.
 */
package com.qualetec.utilerias;

import android.content.Context;
import android.net.Uri;

public interface Market {
	Uri getMarketURI(Context context);
}
