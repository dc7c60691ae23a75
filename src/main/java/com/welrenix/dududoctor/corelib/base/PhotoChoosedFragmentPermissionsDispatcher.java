/*
 * Runs a fragment action only after its runtime permission is held. Each withXCheckWithCheck call
 * runs the action at once if the permission is already granted; otherwise it asks for it under its
 * own request code. The fragment forwards the system's answer to onRequestPermissionsResult, which
 * maps the code back to the action and calls it only when every requested permission was granted.
 */
package com.welrenix.dududoctor.corelib.base;

import permissions.dispatcher.PermissionUtils;

final class PhotoChoosedFragmentPermissionsDispatcher {
  /**
   * The camera and video entries ask for the same permission but use distinct codes (2 and 4), so
   * the result tells which action to resume.
   */
  private static final int REQUEST_WITHCAMERACHECK = 2;

  private static final String[] PERMISSION_WITHCAMERACHECK = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_WITHALBUMCHECK = 3;

  private static final String[] PERMISSION_WITHALBUMCHECK = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_WITHVIDEOCHECK = 4;

  private static final String[] PERMISSION_WITHVIDEOCHECK = new String[] {"android.permission.CAMERA"};

  private PhotoChoosedFragmentPermissionsDispatcher() {
  }

  static void withCameraCheckWithCheck(PhotoChoosedFragment target) {
    // Permission is checked against the hosting Activity; requestPermissions is called on the
    // fragment so the result comes back to the fragment.
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHCAMERACHECK)) {
      target.withCameraCheck();
    } else {
      target.requestPermissions(PERMISSION_WITHCAMERACHECK, REQUEST_WITHCAMERACHECK);
    }
  }

  static void withAlbumCheckWithCheck(PhotoChoosedFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHALBUMCHECK)) {
      target.withAlbumCheck();
    } else {
      target.requestPermissions(PERMISSION_WITHALBUMCHECK, REQUEST_WITHALBUMCHECK);
    }
  }

  static void withVideoCheckWithCheck(PhotoChoosedFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHVIDEOCHECK)) {
      target.withVideoCheck();
    } else {
      target.requestPermissions(PERMISSION_WITHVIDEOCHECK, REQUEST_WITHVIDEOCHECK);
    }
  }

  static void onRequestPermissionsResult(PhotoChoosedFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_WITHCAMERACHECK:
      // For apps targeting below API 23, the permission is checked again directly, and the action
      // is skipped if it is still missing whatever the grant results say.
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHCAMERACHECK)) {
        return;
      }
      // The action runs only if every entry in grantResults is granted; a denial does nothing,
      // with no callback to the fragment.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.withCameraCheck();
      }
      break;
      case REQUEST_WITHALBUMCHECK:
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHALBUMCHECK)) {
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.withAlbumCheck();
      }
      break;
      case REQUEST_WITHVIDEOCHECK:
      if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHVIDEOCHECK)) {
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.withVideoCheck();
      }
      break;
      default:
      break;
    }
  }
}
