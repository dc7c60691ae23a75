/*
 * Checks HeaderHandlerDispatch, which builds the today list's sections in a RecyclerView and binds
 * an IndexFuncResponse to them. setUp saves a patient and a status with a due date, hosts a bare
 * RecyclerView in a plain Activity and calls setupView. Each test binds data through bind, which
 * forces a full layout so that every section's views exist before findViewById looks for them.
 * Clicks are checked through the next activity the application records as started. The class
 * section is also tested on its own handler, with this test registered on EventBus to catch the
 * tab change it posts.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.event.OnChangeTabEvent;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.entity.BrochureInfo;
import com.welrenix.dududoctor.entity.DoctorReplyInfo;
import com.welrenix.dududoctor.entity.IndexFuncResponse;
import com.welrenix.dududoctor.entity.SmartClassInfo;
import com.welrenix.dududoctor.entity.ToolInfo;
import com.welrenix.dududoctor.entity.TopicInfo;
import com.welrenix.dududoctor.ui.BannerWebpageActivity;
import com.welrenix.dududoctor.ui.choosestatus.StatusActivity;
import com.welrenix.dududoctor.ui.fooddetail.FoodDetailActivity;
import com.welrenix.dududoctor.ui.main.function.BrochureDetailFilterActivity;
import com.welrenix.dududoctor.ui.main.function.entity.SupplementaryFood;
import com.welrenix.dududoctor.ui.main.path.entity.ExtensionReading;
import com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import de.greenrobot.event.EventBus;

import static com.welrenix.dududoctor.ui.main.function.TabTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The today list: which section handler each kind of index data goes to, what each section shows
 * and where its click leads (as a logged-in, pregnant user).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class HeaderHandlerDispatchTest {
    private Application app;
    private Activity activity;
    private RecyclerView list;
    private HeaderHandlerDispatch dispatch;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Patient patient = new Patient();
        // Any nonzero UserId will do; the saved patient is what makes the handlers treat the user
        // as logged in.
        patient.UserId = 7;
        LocalPrivateConfig.getInstance().savePatient(patient);
        // The due date is in seconds: now / 1000 plus 100 × 86400 = 8,640,000 seconds, 100 days
        // ahead; that product fits in an int and is widened when added to the long.
        LocalPublicConfig.getInstance().setExpandStatusAndDueDate(1, System.currentTimeMillis() / 1000 + 100 * 86400);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        activity.setContentView(list);
        dispatch = new HeaderHandlerDispatch(activity, list, activity.getLayoutInflater(), list).setupView();
    }

    private void bind(IndexFuncResponse response) {
        dispatch.bindData(response);
        // Without this layout pass the RecyclerView creates no row views for the new data, and
        // every findViewById in the tests would return null.
        layOutAll();
    }

    /** Lays the whole list out at once, so every section has its views (the window shows only a part). */
    private void layOutAll() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    private Intent clicked(View view) {
        view.performClick();
        // getNextStartedActivity takes the oldest unread intent off the application's queue, so
        // after each click it returns what that click started, or null if it started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T> ArrayList<T> listOf(T item) {
        // Copies into an ArrayList because Arrays.asList alone gives a fixed-size list.
        return new ArrayList<>(Arrays.asList(item));
    }

    /**
     * Every call builds new objects with one item per section kind, so a test can take single
     * fields from separate calls; the ids and titles here are the values that the click tests look
     * for.
     */
    private static IndexFuncResponse full() {
        IndexFuncResponse r = new IndexFuncResponse();
        BannerData banner = new BannerData();
        banner.ActivityId = 1001;
        banner.Title = "新用户问诊券";
        banner.JumpUrl = "http://127.0.0.1/activity/1001?a=1";
        r.ActivityList = listOf(banner);
        BrochureInfo brochure = new BrochureInfo();
        brochure.DailyQuestionId = 1101;
        brochure.Title = "孕期可以喝咖啡吗？";
        r.DailyQuestion = brochure;
        TopicInfo topic = new TopicInfo();
        topic.TopicId = 801;
        topic.Title = "孕吐怎么办";
        r.Topic = listOf(topic);
        ToolInfo tool = new ToolInfo();
        tool.Name = "数胎动";
        tool.Type = 5;
        tool.JumpUrl = "http://127.0.0.1/tool/5";
        r.ToolList = listOf(tool);
        SmartClassInfo smartClass = new SmartClassInfo();
        smartClass.SmartClassId = 301;
        smartClass.ClassTitle = "孕期营养";
        r.SmartClass = listOf(smartClass);
        ExtensionReading reading = new ExtensionReading();
        reading.StrategyId = 601;
        reading.FurtherReadingId = 701;
        reading.Title = "产检要空腹吗";
        r.FurtherReading = listOf(reading);
        SupplementaryFood food = new SupplementaryFood();
        food.SmartClassId = 401;
        food.ClassTitle = "南瓜米糊";
        r.BabyFoodTop = food;
        DoctorReplyInfo reply = new DoctorReplyInfo();
        reply.SmartQuestionId = 9;
        reply.Content = "先看看是不是饿了";
        r.WZQuestion = reply;
        r.ExpandStatusMessage = "宝宝在长大";
        return r;
    }

    @Test
    public void eachKindOfDataGoesToItsSection() {
        // Only the banner and the daily question are set, so the topic and voice sections must be
        // absent, while status info, feedback and the days row appear without any data of their
        // own.
        IndexFuncResponse r = new IndexFuncResponse();
        r.ActivityList = full().ActivityList;
        r.DailyQuestion = full().DailyQuestion;
        bind(r);
        assertNotNull(list.findViewById(R.id.banner));
        assertNotNull(list.findViewById(R.id.section_brochure_detail));
        assertNull(list.findViewById(R.id.section_topic_today));
        assertNull(list.findViewById(R.id.layout_voice));
        assertNotNull(list.findViewById(R.id.section_status_info));
        assertNotNull(list.findViewById(R.id.section_feedback));
        assertNotNull(list.findViewById(R.id.tv_days_had));

        // Binding a second response must also drop the first response's sections, which the null
        // checks for banner and brochure confirm.
        r = new IndexFuncResponse();
        r.Topic = full().Topic;
        r.WZQuestion = full().WZQuestion;
        bind(r);
        assertNull(list.findViewById(R.id.banner));
        assertNull(list.findViewById(R.id.section_brochure_detail));
        assertNotNull(list.findViewById(R.id.section_topic_today));
        assertNotNull(list.findViewById(R.id.layout_voice));
        assertNotNull(findText(list, "先看看是不是饿了"));
    }

    @Test
    public void sectionsLeadWhereTheirClicksSay() {
        bind(full());
        // The click listener sits on the parent of the banner image, so the click goes to that
        // parent rather than to iv_banner.
        Intent banner = clicked((View) list.findViewById(R.id.banner).findViewById(R.id.iv_banner).getParent());
        assertEquals(BannerWebpageActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(1001, ((BannerData) banner.getParcelableExtra("bannerData")).ActivityId);

        Intent brochure = clicked(list.findViewById(R.id.section_brochure_detail));
        assertEquals(BrochureDetailFilterActivity.class.getName(), brochure.getComponent().getClassName());
        assertEquals(1101, brochure.getIntExtra("param_brochure_id", 0));

        // The topic row shows its title followed by a newline, so the lookup text includes it.
        Intent topic = clicked((View) findText(list, "孕吐怎么办\n").getParent());
        assertTrue(topic.getStringExtra("url").contains("topicId=801"));

        Intent tool = clicked((View) findText(list, "数胎动").getParent());
        assertEquals(WebpageActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals("http://127.0.0.1/tool/5", tool.getStringExtra("url"));

        // Here the clickable view is two levels above the title text.
        Intent reading = clicked((View) findText(list, "产检要空腹吗").getParent().getParent());
        // contains checks only the appended query part that carries both ids of the reading.
        assertTrue(reading.getStringExtra("url").contains("&strategyId=601&furtherReadingId=701"));

        // Rows of nested lists are clicked at the row itself, found by walking up to the enclosing
        // RecyclerView.
        Intent smartClass = clicked(findItemRoot(findText(list, "孕期营养")));
        assertEquals(SmartClassVideoDetailActivity.class.getName(), smartClass.getComponent().getClassName());

        Intent food = clicked(findItemRoot(findText(list, "南瓜米糊")));
        assertEquals(FoodDetailActivity.class.getName(), food.getComponent().getClassName());

        Intent training = clicked(findItemRoot(list.findViewById(R.id.tv_days_had)));
        // Compared by the class name string; the training activity class is not referenced in this
        // test.
        assertEquals("com.welrenix.dududoctor.physicaltraining.ui.SportsInfoActivity", training.getComponent().getClassName());

        Intent status = clicked((View) list.findViewById(R.id.tv_change_status).getParent());
        assertEquals(StatusActivity.class.getName(), status.getComponent().getClassName());

        Intent feedback = clicked(list.findViewById(R.id.section_feedback));
        assertEquals(WebpageActivity.class.getName(), feedback.getComponent().getClassName());
    }

    @Test
    public void sectionTitlesShowTheirIcons() {
        bind(full());
        // Index 0 of getCompoundDrawables is the left drawable, so non-null means the icon is
        // drawn beside the title.
        assertNotNull(findText(list, "精彩活动").getCompoundDrawables()[0]);
        assertNotNull(findText(list, "每日一问").getCompoundDrawables()[0]);
    }

    @Test
    public void readBrochureLosesItsUnreadFlag() {
        bind(full());
        // Before it is read, the brochure from full() (id 1101) shows its unread flag.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_flag_get).getVisibility());
        Intent page = clicked(list.findViewById(R.id.section_brochure_detail));
        // Building the page from the click's intent checks that the detail screen starts with what
        // the section passed.
        Robolectric.buildActivity(BrochureDetailFilterActivity.class, page).setup();
        // what MainFunctionFragment does on the page's OnLoadBrochureDetailEvent
        dispatch.onLoadBrochureDetailEvent(1101);
        // The flag changes in the view only after another layout pass rebinds the row.
        layOutAll();
        assertEquals(View.GONE, list.findViewById(R.id.tv_flag_get).getVisibility());
    }

    @Test
    public void bannerPageLoadsTheActivityOfTheBanner() {
        bind(full());
        Intent page = clicked((View) list.findViewById(R.id.banner).findViewById(R.id.iv_banner).getParent());
        BannerWebpageActivity web = Robolectric.buildActivity(BannerWebpageActivity.class, page).setup().get();
        // For this banner the page loads its JumpUrl with ActivityId added as one more query
        // parameter, joined by '&' because that URL already has a query.
        assertEquals("http://127.0.0.1/activity/1001?a=1&ActivityId=1001",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void classSectionListsClassesAndItsTitleOpensTheClassTab() {
        // The class handler is built without the dispatcher, so only its section is in the list.
        ItemClassHandler classes = new ItemClassHandler(activity, list, activity.getLayoutInflater(), list);
        SmartClassInfo info = new SmartClassInfo();
        info.SmartClassId = 301;
        info.ClassTitle = "孕期营养";
        classes.bindData(listOf(info));
        // 4000 px is the height used for this single section instead of the 20000 of layOutAll.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        Intent detail = clicked(findItemRoot(findText(list, "孕期营养")));
        assertEquals(SmartClassVideoDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Registering lets onEvent receive the tab event the title click posts; unregistering in
        // finally keeps this object off the bus even if the click throws.
        EventBus.getDefault().register(this);
        try {
            // The 好多课 title row asks for a tab change instead of opening an activity.
            findItemRoot(findText(list, "好多课")).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // If no event was posted during the click, tabAsked is still null and this line throws.
        assertEquals(2, tabAsked.tab);
    }

    /**
     * EventBus 2 delivers on the posting thread by default, so this is set before performClick
     * returns.
     */
    private OnChangeTabEvent tabAsked;

    /**
     * EventBus 2 finds subscriber methods by the name onEvent, and they must be public.
     */
    public void onEvent(OnChangeTabEvent event) {
        tabAsked = event;
    }

    /** The row of the list (or of a nested list) that holds the view. */
    private static View findItemRoot(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The walk stops at the first ancestor whose parent is a RecyclerView, so in a nested list
        // it returns the inner row; the view must lie inside some RecyclerView for the loop to
        // end.
        return view;
    }
}
