/*
 * Gates RecordsActivity.updateRecords behind the read and write external storage permissions. It
 * runs the update at once if both are held, otherwise requests them. On the result it either runs
 * the update or calls onPermissionsDenied.
 */
package com.qualetec.raddio.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RecordsActivityPermissionsDispatcher {
  /**
   * Only this request code is handled in onRequestPermissionsResult.
   */
  private static final int REQUEST_UPDATERECORDS = 2;

  private static final String[] PERMISSION_UPDATERECORDS = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private RecordsActivityPermissionsDispatcher() {
  }

  static void updateRecordsWithPermissionCheck(RecordsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_UPDATERECORDS)) {
      target.updateRecords();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_UPDATERECORDS, REQUEST_UPDATERECORDS);
    }
  }

  static void onRequestPermissionsResult(RecordsActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_UPDATERECORDS:
      // Every entry must be granted; an empty result array counts as denied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.updateRecords();
      } else {
        target.onPermissionsDenied();
      }
      break;
      default:
      break;
    }
  }
}
