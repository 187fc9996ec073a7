/*
 * An Activity that finishes itself during onCreate and never shows any content.
 */
package com.qualetec.services.player;

import android.app.Activity;
import android.os.Bundle;

public class KitKatFixActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
