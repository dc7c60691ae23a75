/*
 * Calls each native module of DuDuReactPackage directly, as JS would through its @ReactMethods,
 * against a ReactApplicationContext whose current activity is a resumed MilestoneActivity. setUp
 * builds the context, resumes it with the activity and creates the modules, and module(jsName)
 * finds one by its JS name. Result collects what a module hands back through callbacks and
 * promises, and BridgeShadows makes the maps that modules build readable. Each test then checks a
 * visible effect: a toast, a dialog, a started activity, a stored setting, an analytics event or a
 * round trip to StubServer.
 */
package com.welrenix.dududoctor.corelib.react;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.SocialShareParam;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.utils.JNCryptorHelper;
import com.welrenix.dududoctor.corelib.react.module.BottomCalendarModule;
import com.welrenix.dududoctor.corelib.react.module.ChooseMediaModule;
import com.welrenix.dududoctor.corelib.react.module.DialogHelperModule;
import com.welrenix.dududoctor.corelib.react.module.DuDuLocalStorageModule;
import com.welrenix.dududoctor.corelib.react.module.EncryptorModule;
import com.welrenix.dududoctor.corelib.react.module.LoadingDialogModule;
import com.welrenix.dududoctor.corelib.react.module.OptionsDialogModule;
import com.welrenix.dududoctor.corelib.react.module.RestApiHelperModule;
import com.welrenix.dududoctor.corelib.react.module.SocialShareModule;
import com.welrenix.dududoctor.corelib.react.module.ToastModule;
import com.welrenix.dududoctor.corelib.react.module.UmengEventManagerModule;
import com.welrenix.dududoctor.corelib.react.module.WebViewPageModule;
import com.welrenix.dududoctor.corelib.ui.ChooseMediaDialogFragment;
import com.welrenix.dududoctor.corelib.ui.socialshare.SocialShareActivity;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.ui.tools.milestone.MilestoneActivity;
import com.welrenix.stubserver.StubServer;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native modules of DuDuReactPackage, called through their @ReactMethods as JS calls them, with
 * a React screen as the current activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseReactActivityTest.App.class,
        shadows = {BridgeShadows.ShadowReactBridge.class, BridgeShadows.ShadowWritableNativeMap.class,
                BridgeShadows.ShadowWritableNativeArray.class})
public class DuDuReactPackageTest {

    // setUp replaces all three fields before every test, so no context, activity or module state
    // carries over from one test to the next.
    private ReactApplicationContext reactContext;
    private AppCompatActivity activity;
    private List<NativeModule> modules;

    @Before
    public void setUp() {
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(MilestoneActivity.class);
        // As the instance manager does when a React screen resumes.
        reactContext.onHostResume(activity);
        // The app's own modules (react.*) have their tests in the react package.
        modules = new DuDuReactPackage(new DuDuReactPackage.DuDuReactPackageGenerator() {
            @Override
            public List<NativeModule> generateNativeModules(ReactApplicationContext context) {
                return Collections.emptyList();
            }
        }).createNativeModules(reactContext);
    }

    @SuppressWarnings("unchecked")
    private <T extends NativeModule> T module(String jsName) {
        for (NativeModule module : modules) {
            if (module.getName().equals(jsName)) {
                return (T) module;
            }
        }
        throw new AssertionError("no native module " + jsName);
    }

    @Test
    public void toastShowsTheText() {
        this.<ToastModule>module("DuDuToastAndroid").show("已保存");
        // The toast is posted, so 300 ms of main-looper time is run before its text is read.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingDialogShowsAndCloses() {
        LoadingDialogModule loading = module("LoadingDialogAndroid");
        loading.show();
        // The dialog is read right after show(), so the test expects show() to display it at once;
        // the latest dialog is the one the module created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        loading.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void encryptorRoundTrip() {
        EncryptorModule encryptor = module("EncryptorAndroid");
        Result encrypted = new Result();
        // The ciphertext only has to differ from the input and decrypt back to it; its format is
        // not checked.
        encryptor.encrypt("{\"UserId\":7}", encrypted);
        assertNotEquals("{\"UserId\":7}", encrypted.resolved);
        Result decrypted = new Result();
        encryptor.decrypt((String) encrypted.resolved, decrypted);
        assertEquals("{\"UserId\":7}", decrypted.resolved);
    }

    @Test
    public void encryptorRejectsWhatItCannotDecrypt() {
        Result result = new Result();
        // Input that is not ciphertext must reject the promise and leave resolved null.
        this.<EncryptorModule>module("EncryptorAndroid").decrypt("not encrypted", result);
        assertNotNull(result.rejected);
        assertNull(result.resolved);
    }

    @Test
    public void dialogHelperCallsThePositiveCallback() {
        Result negative = new Result();
        Result positive = new Result();
        // The module reads the keys title, content, negativeBtn and positiveBtn from the map, and
        // takes the two callbacks with the negative one first.
        this.<DialogHelperModule>module("DialogHelperAndroid").show(
                JavaOnlyMap.of("title", "提示", "content", "确定删除吗？", "negativeBtn", "取消", "positiveBtn", "删除"),
                negative, positive);
        // The positive button must call the positive callback exactly once and never the negative
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(1, positive.calls.size());
        assertTrue(negative.calls.isEmpty());
    }

    @Test
    public void optionsDialogReturnsTheChosenIndex() {
        Result result = new Result();
        this.<OptionsDialogModule>module("OptionsDialogAndroid").show("性别", JavaOnlyArray.of("男", "女"), result);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.getRecyclerView();
        // Under Robolectric the dialog's list has not been laid out, so it is measured and laid
        // out by hand before position 1 has a view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The callback's first argument is the chosen index; 1 is the second option, "女", and
        // choosing it also closes the dialog.
        assertEquals(1, result.calls.get(0)[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomCalendarReturnsTheDateInSeconds() {
        Result picked = new Result();
        Result cancelled = new Result();
        this.<BottomCalendarModule>module("BottomCalendarModule").show(
                JavaOnlyMap.of("selectedDate", 1500000000), picked, cancelled);
        // The calendar is a DialogFragment added through a fragment transaction, so the looper is
        // idled before the fragment is looked up by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CalenderPickerDialogFragment");
        fragment.getDialog().findViewById(R.id.view_done).performClick();

        Object[] args = picked.calls.get(0);
        Calendar calendar = Calendar.getInstance();
        // args[1] is seconds as an Integer; multiplying by the long 1000L avoids int overflow,
        // since 1500000000 × 1000 is far above Integer.MAX_VALUE.
        calendar.setTimeInMillis(((Integer) args[1]) * 1000L);
        assertEquals("2017年7月14日", args[0]);
        assertEquals(2017, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.JULY, calendar.get(Calendar.MONTH));
        assertEquals(14, calendar.get(Calendar.DAY_OF_MONTH));
        assertTrue(cancelled.calls.isEmpty());
    }

    @Test
    public void chooseMediaHandsBackThePhotoFromTheActivityResult() throws Exception {
        Result result = new Result();
        this.<ChooseMediaModule>module("ChooseMediaModule").chooseMedia(result);
        // As with the calendar, the dialog fragment only appears after the main looper runs its
        // transaction.
        ShadowLooper.idleMainLooper();
        ChooseMediaDialogFragment fragment = (ChooseMediaDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChooseMediaDialogFragment");
        // The camera wrote its photo where the fragment asked it to.
        File photo = File.createTempFile("photo", ".jpg");
        new FileOutputStream(photo).close();
        // No camera runs, so the path is set directly; an empty file is enough, since the module
        // hands back the path, not the contents.
        fragment.mImgPath = photo.getPath();

        // The result reaches the module through the React context, as the instance manager hands it on.
        reactContext.onActivityResult(activity, ChooseMediaDialogFragment.REQUESTCODE_CHOOSEPHOTOFROMCAMERA, Activity.RESULT_OK, null);
        // The answer arrives asynchronously, so the loop polls up to 100 times at 20 ms each
        // (about 2 s), idling the main looper every time, and stops once a callback has arrived.
        for (int i = 0; i < 100 && result.calls.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("file:///" + photo.getPath(), result.calls.get(0)[0]);
        assertEquals("", result.calls.get(0)[1]);
    }

    @Test
    public void socialShareOpensTheShareScreen() {
        // Only title and url are carried into SocialShareParam; the key "other" is not used and
        // Content stays null.
        this.<SocialShareModule>module("SocialShareModule").share(
                JavaOnlyMap.of("title", "宝宝里程碑", "url", "https://127.0.0.1/share", "other", "x"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialShareActivity.class.getName(), intent.getComponent().getClassName());
        SocialShareParam param = intent.getParcelableExtra("SocialShareParam");
        assertEquals("宝宝里程碑", param.Title);
        assertEquals("https://127.0.0.1/share", param.Url);
        assertNull(param.Content);
    }

    @Test
    public void localStorageHandsJsTheUserAndTheApiAddress() {
        Patient patient = new Patient();
        patient.UserId = 42;
        patient.Mobile = "13800000000";
        patient.ExpandStatusDate = 1500000000000L;
        // The saved patient is what getConstants reads into the DuDuUser map.
        LocalPrivateConfig.getInstance().savePatient(patient);

        // getConstants builds WritableNativeMaps, which can only be read here through the bridge
        // shadows.
        java.util.Map<String, Object> constants = this.<DuDuLocalStorageModule>module("DuDuLocalStorageAndroid").getConstants();
        JavaOnlyMap user = BridgeShadows.values((WritableMap) constants.get("DuDuUser"));
        assertEquals(42, user.getInt("UserId"));
        assertEquals("13800000000", user.getString("Mobile"));
        // Read back with getDouble, so the module is expected to put this long as a double;
        // 1500000000000 is below 2^53 and survives exactly.
        assertEquals(1500000000000d, user.getDouble("ExpandStatusDate"), 0);
        JavaOnlyMap netConfig = BridgeShadows.values((WritableMap) constants.get("NetConfig"));
        assertEquals(NetConfig.CommonUrl.API_URL, netConfig.getString("baseURL"));
        // The timeout is expected as the integer 30; its unit is not checked.
        assertEquals(30, netConfig.getInt("timeout"));
    }

    @Test
    public void localStorageChangeWelcomeScreenSetsTheFlagTheMilestoneScreenReads() {
        this.<DuDuLocalStorageModule>module("DuDuLocalStorageAndroid").changeWelcomeScreen();
        // The flag defaults to false in this read, so true shows that the module wrote it.
        assertTrue(LocalPrivateConfig.getInstance().getBool("showBehaviorList", false));
    }

    @Test
    public void webViewPageOpensTheUrl() {
        this.<WebViewPageModule>module("WebViewPageModule").open("http://127.0.0.1/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebpageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", intent.getStringExtra("url"));
    }

    @Test
    public void restApiHelperLetsJsCallTheServerAsTheSignedInUser() throws Exception {
        // API_URL is pointed at the address StubServer.start() returns, so both the login calls
        // below and the module use that server.
        NetConfig.API_URL = StubServer.start() + "/api/";
        // Signed in by captcha, as the login screen does; the app keeps the returned user.
        call("GET", NetConfig.API_URL + "VoiceCaptcha/index?Mobile=13800000007", null, null);
        // lastCaptcha reads the code the server issued for this number, which the login request
        // then sends back.
        JSONObject login = new JSONObject().put("Mobile", "13800000007").put("VoiceCaptcha", StubServer.lastCaptcha("13800000007"));
        // The login JSON is encrypted and sent as RequestParam, and call returns the decrypted
        // user JSON from the reply.
        String user = call("POST", NetConfig.API_URL + "Account/regOrLogin",
                new JSONObject().put("RequestParam", JNCryptorHelper.encryptData(login.toString())).toString(), null);
        LocalPrivateConfig.getInstance().savePatient(new Gson().fromJson(user, Patient.class));

        Result result = new Result();
        // getRequestInfo resolves its promise with a map holding businessUrl and authorization,
        // which is read here through the bridge shadow.
        this.<RestApiHelperModule>module("RestApiHelperAndroid").getRequestInfo(result);
        JavaOnlyMap info = BridgeShadows.values((WritableMap) result.resolved);
        // JS sends its own request with what it was given.
        String userInfo = call("GET", info.getString("businessUrl") + "Account/userInfo", null, info.getString("authorization"));
        // A matching UserId shows that the authorization header identified the user saved above.
        assertEquals(new JSONObject(user).getInt("UserId"), new JSONObject(userInfo).getInt("UserId"));
    }

    /**
     * One request to the REST stand-in; returns the decrypted ResultResponse of a SUCCEED reply.
     */
    private static String call(String method, String url, String json, String authorization) throws Exception {
        // GET gets a null body and POST a JSON body; OkHttp's method() rejects a body on GET and
        // requires one on POST.
        Request.Builder request = new Request.Builder().url(url)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (authorization != null) {
            request.header("Authorization", authorization);
        }
        JSONObject reply = new JSONObject(new OkHttpClient().newCall(request.build()).execute().body().string());
        // The assertion message is the whole reply, so a failure shows what the server sent.
        assertEquals(reply.toString(), "SUCCEED", reply.getString("ErrorCode"));
        // Only ResultResponse is encrypted; it is decrypted back to the JSON string the callers
        // parse.
        return JNCryptorHelper.decryptData(reply.getString("ResultResponse"));
    }

    @Test
    public void umengEventGoesOutWithItsArgumentsAsStrings() {
        // The count is the double 3.0 in the bridge map, and the event carries it as the string
        // "3.0".
        this.<UmengEventManagerModule>module("UmengEventManagerAndroid").submitWithArgu("milestone_share", JavaOnlyMap.of("count", 3.0));
        // The event list is read from its end, so events from earlier tests do not affect the
        // check.
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        assertEquals("milestone_share", events.get(events.size() - 1).id);
        assertEquals("3.0", events.get(events.size() - 1).attributes.get("count"));
    }

    /**
     * What JS gets back: each callback call's arguments, or the promise's outcome.
     */
    static class Result implements Callback, Promise {
        /**
         * One array for each invoke, in call order; tests read calls.get(0) for the arguments of
         * the first callback.
         */
        final List<Object[]> calls = new ArrayList<>();
        /**
         * Both stay null until the promise settles, so a test can tell a resolve from a reject by
         * which one is set.
         */
        Object resolved;
        Throwable rejected;

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        @Override
        public void resolve(Object value) {
            resolved = value;
        }

        @Override
        public void reject(String code, String message) {
            // Variants that carry only a message wrap it in a plain Exception; every variant drops
            // the code argument.
            rejected = new Exception(message);
        }

        @Override
        public void reject(String code, Throwable e) {
            rejected = e;
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            rejected = e;
        }

        @Override
        public void reject(String message) {
            rejected = new Exception(message);
        }

        @Override
        public void reject(Throwable reason) {
            rejected = reason;
        }
    }
}
