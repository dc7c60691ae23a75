/*
 * Base data-binding model that holds a Context, its Resources and a package name, and builds
 * android.resource URIs for raw audio resources either by id or by an "s_" name lookup. It also
 * turns a zip URL into a local folder name.
 */
package com.welrenix.dududoctor.physicaltraining.doing.viewmodels;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.net.Uri;
import android.support.annotation.RawRes;

import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.config.Config;

public class BaseViewModel extends BaseObservable {
    public static final String CACHE_DIR = Config.COURSE_CACHE_DIR;

    protected Context context;
    protected Resources resources;
    protected String mPackageName;

    public BaseViewModel(Context context, String packageName) {
        this.context = context;
        resources = context.getResources();
        mPackageName = packageName;
    }

    protected Uri New(@RawRes int rawId) {
        return Uri.parse("android.resource://" + mPackageName + "/" + rawId);
    }

    public Uri getUriById(@RawRes int rawId) {
        return New(rawId);
    }

    /**
     * Takes the last path segment and keeps the text before its first dot; for example a URL
     * ending in /abc.zip gives "training_prefix_abc".
     */
    public static String getFolderNameByZipUrl(String url) {
        return "training_prefix_" + Uri.parse(url).getLastPathSegment().split("\\.")[0];
    }

    /**
     * While these fields are null, the getters below fall back to the bundled di_1s and da_1s raw
     * resources.
     */
    private Uri uriOf1sDi;
    private Uri uriOf1sDa;

    public Uri getUriOf1sDi() {
        return uriOf1sDi == null ? getUriById(R.raw.di_1s) : uriOf1sDi;
    }

    public Uri getUriOf1sDa() {
        return uriOf1sDa == null ? getUriById(R.raw.da_1s) : uriOf1sDa;
    }

    /**
     * Looks up the raw resource named "s_" plus the number, for example s_5 for 5;
     * Resources.getIdentifier returns 0 when no such resource exists.
     */
    public Uri getUriBySecond(int last) {
        int rawId = resources.getIdentifier("s_" + last, "raw", mPackageName);
        return New(rawId);
    }
}
