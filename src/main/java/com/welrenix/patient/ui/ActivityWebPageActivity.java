/*
 * Hosts a WebpageFragment that shows one activity page, described by an ActivityShareEntity passed
 * as an intent extra. Before a page URL is loaded, the user id, a timestamp and an MD5 hash are
 * added to it. onNewIntent reloads the existing fragment with the new entity. The fragment calls
 * back into this activity: shouldOverrideUrlLoading turns custom doctor, post and forum links into
 * native screens, onClientCallback turns share requests from the page into share actions, and
 * onWebPageChanged updates the title. Back moves through the web history first and then falls back
 * to the main pager.
 */
package com.welrenix.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity;
import com.welrenix.dududoctor.corelib.webpage.WebpageFragment;
import com.welrenix.dududoctor.corelib.utils.DialogUtils;
import com.welrenix.dududoctor.corelib.utils.MD5Utils;
import com.welrenix.dududoctor.corelib.utils.ShareUtils;
import com.welrenix.dududoctor.corelib.utils.StringUtils;
import com.welrenix.patient.common.LocalSessionManager;
import com.welrenix.patient.entity.ActivityShareEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWebPageActivity extends PatientBaseActivity implements WebpageFragment.OnWebviewListener, WebpageFragment.OnClientCallbackListener, WebpageFragment.OnWebPageChangedListener {
    private static final String TAG = "WebpageFragment";
    /**
     * Intent extra key holding the parcelable ActivityShareEntity. ActivityFragment uses it too.
     */
    public static final String EXTRA_ENTITY = "mActivityEntity";

    private static final String SCHEMA_DOCTOR_DETAIL = "doctor_detail://";// href="doctor_detail://{DoctorId}"
    private static final String SCHEMA_POSTS_DETAIL = "posts_detail://";//帖子详情
    private static final String SCHEMA_FORUM_DETAIL = "forum_detail://"; //href="forum_detail://{ForumId}" + Title

    private ActivityShareEntity mActivityEntity;
    private boolean isClickedWeixinCircle;

    /**
     * Both this helper and the login route in ActivityFragment put the entity under EXTRA_ENTITY,
     * which onCreate requires.
     */
    public static void intent2Here(Context context, ActivityShareEntity homeBanner) {
        Intent intent = new Intent(context, ActivityWebPageActivity.class);
        intent.putExtra(EXTRA_ENTITY, homeBanner);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityEntity = getIntent().getParcelableExtra(EXTRA_ENTITY);
        setTitle(mActivityEntity.ActivityTitle);
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it under TAG, which getWebpageFragment looks up.
        if(savedInstanceState == null)
        {
            String url = mActivityEntity.Url;
            WebpageFragment webpageFragment;
            if(!TextUtils.isEmpty(url)) {
                // A non-empty Url is loaded with the signed parameters (type 1). Otherwise
                // ShareContent is handed to the fragment instead.
                webpageFragment = WebpageFragment.newInstanceForURL(appendDoctorIdForActivity(url, 1));
            } else {
                webpageFragment = WebpageFragment.newInstanceForURL(mActivityEntity.ShareContent);
            }
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, webpageFragment, TAG).commit();
        }
    }

    public WebpageFragment getWebpageFragment() {
        return (WebpageFragment) getSupportFragmentManager().findFragmentByTag(TAG);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        int startIndex;

        startIndex = url.indexOf(SCHEMA_DOCTOR_DETAIL);
        if (startIndex != -1) {// doctor_detail://
            startIndex += SCHEMA_DOCTOR_DETAIL.length();
            int doctorId = StringUtils.tryParseInt(url.substring(startIndex), 0);
            DoctorDetailActivity.intent2Here(this, doctorId);
            result = true;
            return result;
        }

        // 帖子详情
        startIndex = url.indexOf(SCHEMA_POSTS_DETAIL);
        if (startIndex != -1) {// posts_detail://
            startIndex += SCHEMA_POSTS_DETAIL.length();
            int postsId = StringUtils.tryParseInt(url.substring(startIndex), 0);
            PostsDetailActivity.intent2Here(this, postsId);
            result = true;
            return result;
        }

        // 群详情
        startIndex = url.indexOf(SCHEMA_FORUM_DETAIL);
        if (startIndex != -1) {// forum_detail://
            startIndex += SCHEMA_FORUM_DETAIL.length();
            // The text after the scheme is URL-encoded JSON holding ForumId and Title. It is
            // decoded once before parsing, and the title is decoded again after parsing.
            String param = url.substring(startIndex);// {ForumId + Title}
            try {
                String decodeResult = URLDecoder.decode(param, "UTF-8");
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(decodeResult);
                int mForumId = jsonObject.optInt("ForumId");
                String title =jsonObject.optString("Title");
                // When ForumId is missing (optInt gives 0) or the title is empty, the link is
                // consumed without opening anything.
                if(mForumId == 0
                    || TextUtils.isEmpty(title))
                    return true;
                title = URLDecoder.decode(title, "UTF-8");
                PostsListActivityPatient.intent2Here(this, title, mForumId);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The link is consumed even when decoding or parsing fails.
            result = true;
            return result;
        }
        // Returns false for URLs that match none of the schemes, reporting them as not handled
        // here.
        return result;
    }

    /**
     * Turns {"Url":..., "Type":...} into [url, type as text]. A missing Type becomes "0", and
     * invalid JSON gives an empty array.
     */
    private String[] splitUrlAndType(String urlWithType)
    {
        String[] result;
        try {
            JSONObject jsonObject = new JSONObject(urlWithType);
            String url = jsonObject.optString("Url");
            int type = jsonObject.optInt("Type");
            result = new String[]{url, String.valueOf(type)};
        } catch (JSONException e) {
            e.printStackTrace();
            result = new String[]{};
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mActivityEntity = intent.getParcelableExtra(EXTRA_ENTITY);
        setTitle(mActivityEntity.ActivityTitle);
        WebpageFragment webpageFragment = getWebpageFragment();
        if (!TextUtils.isEmpty(mActivityEntity.Url)) {
            webpageFragment.loadUrlOrContent(appendDoctorIdForActivity(mActivityEntity.Url, 1));
        } else if (!TextUtils.isEmpty(mActivityEntity.ShareContent)) {
            webpageFragment.loadUrlOrContent(mActivityEntity.ShareContent);
        }
    }

    private static String PD5_KEY = "YOUR_HASH_KEY";

    /**
     * Adds "?a=1" when the URL has no query, so the "&" parameters that follow are valid. For
     * example, "/p" for user 7 with type 0 becomes "/p?a=1&UserId=7". Type 1 also appends
     * "&time=T&hash=" followed by the MD5 of "7", PD5_KEY and T concatenated, where T is the
     * current time in seconds.
     */
    public static String appendDoctorIdForActivity(String url, int type) {
        int userId = LocalSessionManager.getInstance().getSession().mUserId;
        long time = System.currentTimeMillis() / 1000l;
        int queryStart = url.indexOf("?");
        if(queryStart == -1) {
            url = url + "?a=1";
        }
        if(type == 1) {
            url = url + "&UserId=" + userId + "&time=" + time + "&hash=" + MD5Utils.md5(userId + PD5_KEY + time);
        } else {
            url = url + "&UserId=" + userId;
        }
        return url;
    }

    @Override
    public void onClientCallback(String method, String value) {
        // The share link from the page gets only the UserId added (type 0), with no time or hash.
        String[] args = splitUrlAndType(value);
        final String url = appendDoctorIdForActivity(args[0], 0);
        String[] imagePaths;
        if(!TextUtils.isEmpty(mActivityEntity.ShareIcon)) {
            imagePaths = new String[]{mActivityEntity.ShareIcon};
        } else {
            imagePaths = new String[]{};
        }
        // The page's Type decides whether choosing the WeChat timeline marks
        // isClickedWeixinCircle.
        final int type = StringUtils.tryParseInt(args[1], 0);
        // "function_share_all" opens the full share dialog. Any other method shares straight to
        // the timeline, using ShareContent as both title and text.
        if ("function_share_all".equals(method)) {
            DialogUtils.showShareDialog(this, mActivityEntity.ActivityTitle, mActivityEntity.ShareContent, imagePaths, 0, url, new DialogUtils.OnShareItemClickedListener() {
                @Override
                public void onShareItemClicked(int toWhere) {
                    if (toWhere == DialogUtils.SHAREITEM_WEIXINCIRCLE) {
                        if (type == 1) {
                            isClickedWeixinCircle = true;
                        }
                    }
                }
            }, new ShareUtils.OnSocialShareListener() {
                @Override
                public void onSocialSharedStart() {
                }

                @Override
                public void onSocialSharedFailed() {
                }

                @Override
                public void onSocialSharedSuccess() {
                }
            });

        } else {
            if (type == 1) {
                isClickedWeixinCircle = true;
            }
            ShareUtils.shareToTimeLine(this, mActivityEntity.ShareContent, mActivityEntity.ShareContent, imagePaths, 0, url);
        }
    }

    @Override
    public void onWebPageChanged(boolean isFirst) {
        // The activity title shows on the first page; deeper pages show "返回" instead.
        setTitle(isFirst ? mActivityEntity.ActivityTitle : "返回");
    }

    @Override
    protected boolean onPrePressBackBtn() {
        // goBack returns false when no web history is left. In that case the main pager is opened
        // with -1 and this activity finishes. The method returns true in both cases.
        boolean isBack = getWebpageFragment().goBack();
        if(!isBack)
        {
            MainPagerActivity.intent2Here(this, -1);
            finish();
        }
        return true;
    }
}
