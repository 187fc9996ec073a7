/*
 * Builds action names for the player by appending a string resource to the app's package name, so
 * every action carries the package as a prefix. The four getters follow the same pattern and
 * differ only in the resource they append.
 */
package com.qualetec.services.player;

import android.content.Context;

import com.beldatro.R;

public class PlayerControls {
	public static String getPlayAction(Context context) {
		return context.getPackageName() + context.getString(R.string.player_action_play);
	}

	public static String getStopAction(Context context) {
		return context.getPackageName() + context.getString(R.string.player_action_stop);
	}

	public static String getStopService(Context context) {
		return context.getPackageName() + context.getString(R.string.player_action_close_service);
	}

    public static String getLaunchPlayingNow(Context context) {
        return context.getPackageName() + context.getString(R.string.player_action_launch_now_playing);
    }

}
