/*
 * Runs openCamera on the fragment only while the CAMERA permission is held. openCameraWithCheck
 * calls it directly when the permission is already granted, and otherwise requests it under code
 * 5. Results forwarded to onRequestPermissionsResult open the camera only on success.
 */
package com.welrenix.dududoctor.corelib.webpage;

import permissions.dispatcher.PermissionUtils;

final class WebpageForNativeFragmentPermissionsDispatcher {
  private static final int REQUEST_OPENCAMERA = 5;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA"};

  private WebpageForNativeFragmentPermissionsDispatcher() {
  }

  static void openCameraWithCheck(WebpageForNativeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      target.requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }

  static void onRequestPermissionsResult(WebpageForNativeFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENCAMERA:
        // When the target SDK is below 23 the held permission is also checked directly, and a
        // denial in either test leaves the camera closed.
        if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENCAMERA))||!PermissionUtils.verifyPermissions(grantResults)) {
          break;
        }
          target.openCamera();
        break;
      default:
        break;
    }
  }
}
