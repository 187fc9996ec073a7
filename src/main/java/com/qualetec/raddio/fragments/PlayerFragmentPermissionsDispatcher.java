/*
 * Calls PlayerFragment.startRecord only once both external storage read and write permissions are
 * granted. If they are already held, recording starts at once; otherwise they are requested under
 * code 1. The fragment's permission result must then be passed to onRequestPermissionsResult,
 * which starts recording on a grant. Results with other request codes are ignored.
 */
package com.qualetec.raddio.fragments;

import permissions.dispatcher.PermissionUtils;

final class PlayerFragmentPermissionsDispatcher {
    private static final int REQUEST_STARTRECORD = 1;

    private static final String[] PERMISSION_STARTRECORD = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PlayerFragmentPermissionsDispatcher() {
    }
    static void startRecordWithPermissionCheck(PlayerFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTRECORD)) {
            target.startRecord();
        } else {
            target.requestPermissions(PERMISSION_STARTRECORD, REQUEST_STARTRECORD);
        }
    }

    static void onRequestPermissionsResult(PlayerFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTRECORD:
            // Recording starts only when every requested permission was granted; a denial does
            // nothing.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.startRecord();
            }
            break;
        }
    }
}
