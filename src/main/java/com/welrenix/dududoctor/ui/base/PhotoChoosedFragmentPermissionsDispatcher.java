/*
 * Gates three fragment actions behind runtime permissions. Each ...WithCheck method runs its
 * action at once when the permission is already held, and otherwise asks the fragment to request
 * it under that action's own request code. Results reach onRequestPermissionsResult only when the
 * fragment forwards them there. That method maps the code back to the action and runs it if the
 * grant results verify. Each request code must stay paired with its permission array, because both
 * halves use the same constants.
 */
package com.welrenix.dududoctor.ui.base;

import permissions.dispatcher.PermissionUtils;

final class PhotoChoosedFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_WITHCAMERACHECK = new String[]{"android.permission.CAMERA"};
    private static final int REQUEST_WITHCAMERACHECK = 0;
    private static final String[] PERMISSION_WITHALBUMCHECK = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    private static final int REQUEST_WITHALBUMCHECK = 1;
    /**
     * Camera and video ask for the same permission under separate codes, so a grant runs the
     * action that made the request.
     */
    private static final String[] PERMISSION_WITHVIDEOCHECK = new String[]{"android.permission.CAMERA"};
    private static final int REQUEST_WITHVIDEOCHECK = 2;

    private PhotoChoosedFragmentPermissionsDispatcher() {
    }

    static void withCameraCheckWithCheck(PhotoChoosedFragment target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHCAMERACHECK)) {
            target.withCameraCheck();
        } else {
            // requestPermissions is asynchronous, so the action is not run here. It runs later
            // only if the forwarded result comes back granted.
            target.requestPermissions(PERMISSION_WITHCAMERACHECK, REQUEST_WITHCAMERACHECK);
        }
    }

    static void withAlbumCheckWithCheck(PhotoChoosedFragment target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHALBUMCHECK)) {
            target.withAlbumCheck();
        } else {
            target.requestPermissions(PERMISSION_WITHALBUMCHECK, REQUEST_WITHALBUMCHECK);
        }
    }

    static void withVideoCheckWithCheck(PhotoChoosedFragment target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_WITHVIDEOCHECK)) {
            target.withVideoCheck();
        } else {
            target.requestPermissions(PERMISSION_WITHVIDEOCHECK, REQUEST_WITHVIDEOCHECK);
        }
    }

    static void onRequestPermissionsResult(PhotoChoosedFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_WITHCAMERACHECK:
                // For an app targeting below API 23 the grant results are not trusted. If the
                // permission is not actually held, the result is dropped and the action is not
                // called.
                if(PermissionUtils.getTargetSdkVersion(target.getActivity())<23 && !PermissionUtils.hasSelfPermissions(target.getActivity(),  PERMISSION_WITHCAMERACHECK )) {
                    return;
                }

                // verifyPermissions checks the grant results. On a denial the action stays
                // uncalled, and the refusal gets no callback.
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.withCameraCheck();
                } 
                break;
            case REQUEST_WITHALBUMCHECK:
                if( PermissionUtils.getTargetSdkVersion(target.getActivity())<23 && !PermissionUtils.hasSelfPermissions(target.getActivity(),  PERMISSION_WITHALBUMCHECK  ) ) {
                    return;
                }

                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.withAlbumCheck();
                }
                break;
            case REQUEST_WITHVIDEOCHECK:
                if( PermissionUtils.getTargetSdkVersion(target.getActivity())<23  &&!PermissionUtils.hasSelfPermissions( target.getActivity(),  PERMISSION_WITHVIDEOCHECK  ) ) {
                    return;
                }

                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.withVideoCheck();
                }
            default:
                break;
        }

    }
}
