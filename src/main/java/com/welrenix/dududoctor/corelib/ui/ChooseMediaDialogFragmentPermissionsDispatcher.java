/*
 * Runs the fragment's camera actions only once the CAMERA permission is held. Each ...WithCheck
 * method calls the action directly when the permission is granted, or requests it under its own
 * request code. onRequestPermissionsResult must then be given the fragment's permission result,
 * and it runs the matching action once the grant arrives.
 */
package com.welrenix.dududoctor.corelib.ui;

import android.os.Build;

import permissions.dispatcher.PermissionUtils;

final class ChooseMediaDialogFragmentPermissionsDispatcher {

  /**
   * Codes 0 and 1 map a permission result back to photo or video capture.
   */
  private static final int REQUEST_OPENCAMERA = 0;
  private static final int REQUEST_OPENCAMERAFORVIDEO = 1;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_OPENCAMERAFORVIDEO = new String[] {"android.permission.CAMERA"};

  private ChooseMediaDialogFragmentPermissionsDispatcher() {
  }

  static void openCameraWithCheck(ChooseMediaDialogFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      target.requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }


  static void openCameraForVideoWithCheck(ChooseMediaDialogFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENCAMERAFORVIDEO)) {
      target.openCameraForVideo();
    } else {
      target.requestPermissions(PERMISSION_OPENCAMERAFORVIDEO, REQUEST_OPENCAMERAFORVIDEO);
    }
  }

  static void onRequestPermissionsResult(ChooseMediaDialogFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENCAMERA:
        // Every grant result must succeed; for apps targeting below Android M the permission is
        // also checked again. A denial starts nothing.
        if (!(PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENCAMERA)) && PermissionUtils.verifyPermissions(grantResults)) {
            target.openCamera();
        }
        break;

      case REQUEST_OPENCAMERAFORVIDEO:
        if (!(PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENCAMERAFORVIDEO)) && PermissionUtils.verifyPermissions(grantResults)) {
            target.openCameraForVideo();
        }
        break;

      default:
        break;
    }
  }
}
