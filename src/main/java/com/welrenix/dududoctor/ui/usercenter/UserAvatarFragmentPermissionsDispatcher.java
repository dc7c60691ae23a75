/*
 * Runs the fragment's camera and album actions only once their runtime permission is held. Each
 * with-check method calls the action at once if the permission is held, and otherwise requests it
 * with request code 0 or 1. onRequestPermissionsResult uses that code to choose the action and
 * runs it only when every result was granted.
 */
package com.welrenix.dududoctor.ui.usercenter;

import android.os.Build;

import permissions.dispatcher.PermissionUtils;

final class UserAvatarFragmentPermissionsDispatcher {
  private static final int REQUEST_WITHCAMERACHECK = 0;

  private static final String[] PERMISSION_WITHCAMERACHECK = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_WITHALBUMCHECK = 1;

  private static final String[] PERMISSION_WITHALBUMCHECK = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private UserAvatarFragmentPermissionsDispatcher() {
  }

  static void withCameraCheckWithCheck(UserAvatarFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHCAMERACHECK)) {
      target.withCameraCheck();
    } else {
      target.requestPermissions(PERMISSION_WITHCAMERACHECK, REQUEST_WITHCAMERACHECK);
    }
  }

  static void withAlbumCheckWithCheck(UserAvatarFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHALBUMCHECK)) {
      target.withAlbumCheck();
    } else {
      target.requestPermissions(PERMISSION_WITHALBUMCHECK, REQUEST_WITHALBUMCHECK);
    }
  }

  static void onRequestPermissionsResult(UserAvatarFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_WITHCAMERACHECK:
        // For target SDKs below M, if the permission is still not held it returns without running
        // the action.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHCAMERACHECK)) {
        return;
        }
        // A denial does nothing, so the user stays in the dialog-less state until tapping again.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.withCameraCheck();
        }
        break;
      case REQUEST_WITHALBUMCHECK:
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHALBUMCHECK)) {
        return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.withAlbumCheck();
        }
        break;
      default:
        break;
    }
  }
}
