/*
 * Draws a growth chart on a TextureView's surface from a background thread: a grid, month labels
 * along the bottom, percentile curves from standard data, and the user's measurements as a
 * connected line of dots. Each bind call packs its arguments into a JobData, queues it and starts
 * the draw thread if none is alive. The thread takes jobs in FIFO order, copies each one into view
 * fields and redraws the whole surface, first the standard phase and then the user phase,
 * notifying listeners after each. When the first user record has a negative day2, grid columns,
 * labels and standard curves shift right by that many steps so the earliest record sits at the
 * left edge. User point positions are published under a lock so getUserRecordBy can report a
 * chosen point without waiting for a redraw.
 */
package com.welrenix.patient.growth.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.orhanobut.logger.Logger;
import com.welrenix.patient.growth.R;
import com.welrenix.patient.growth.entity.BabyAgeRange;
import com.welrenix.patient.growth.entity.StandardData;
import com.welrenix.patient.growth.entity.UserData;
import com.welrenix.patient.growth.utils.UnitUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 自定义View -> TextureView -> Canvas
 * 表格绘制 ---> 数据计算
 */
public class GrowthChartMapView extends TextureView {

    /**
     * Outside listener set through setSurfaceTextureListener1; the internal listener forwards only
     * the available and destroyed events to it.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;
    /**
     * Log prefix; init appends the view's tag when the tag is a String, so logs from several
     * charts can be told apart.
     */
    private String DEBUG = "GrowthChartMapView";

    /** 网格线的宽度 */
    private float mGridLineWidth;
    /** 网格线的颜色 */
    private int mGridLineColor = Color.parseColor("#E1E1E1");

    /**
     * Colour of the standard percentile curves; the next field colours the dashed min/max range
     * lines.
     */
    private int mStandardCurve = Color.parseColor("#E8E8E8");
    private int mStandardRange = Color.parseColor("#E1E1E1");
    /**
     * Dash and gap lengths for the range lines; init overwrites these raw values with dp-converted
     * ones.
     */
    private float xDashLine = 6f;
    private float xDashGap = 7f;

    /** 默认为 13sp */
    private float mAxisTextSize;
    /** x轴文字颜色 */
    private int mAxisTextColor = Color.parseColor("#cc474747");

    /**
     * Text size and colour for the percentile labels drawn beside the last standard record.
     */
    private float mPercentTextSize;
    private int mPercentTextColor = Color.parseColor("#979797");

    /** 是否绘制标准曲线 */
    private boolean mShowStandardCurve = true;
    /** 是否绘制标准曲线的范围虚线 */
    private boolean mShowStandardRange;
    /** 是否绘制行线 */
    private boolean mShowRowLines;
    /** 是否绘制列线 */
    private boolean mShowColumnLines;
    /** 绘制用户数据时，是否decorate最后一个点 */
    private boolean mShowLastIndicator;

    /**
     * Grid size copied from the current job by the draw thread; rows divide the height and columns
     * divide the width.
     */
    private int mColumns;
    private int mRows;

    /**
     * Y value range of the current job; mapValue2Y maps maxY to the grid top and minY to the grid
     * bottom.
     */
    private float mMaxY;
    private float mMinY;

    /**
     * Pixel size of one grid cell, set by initEnv from the content area divided by columns and
     * rows.
     */
    private float pixelsStepX;
    private float pixelsStepY;

    @BabyAgeRange
    private int mBabyAgeRange;
    /** 用于o-x轴的文字留白 */
    private int mBottomSpaceForText;

    /**
     * Shared paints whose colour, width and path effect each drawing step resets before use,
     * because the previous step leaves them changed.
     */
    private Paint mLinePaint;
    private Paint mPointPaint;
    private TextPaint mTextPaint;

    /** 原点坐标，指经过padding过滤之后的坐标 */
    private float ox, oy;

    /** 左右交叉对齐 */
    private boolean mRowsCrossToRightPadding;
    /**
     * When true, row lines start at x = 0 instead of the left padding.
     */
    private boolean mRowsCrossToLeftPadding;
    /** 上下交叉对齐 */
    private boolean mColumnsCrossToTopPadding;

    /**
     * Drawing area after padding, with the bottom text strip also taken from the height; set by
     * initEnv.
     */
    private int mContentWidth;
    private int mContentHeight;

    /**
     * When true, the percentage of each percentile is written beside the last standard record.
     */
    private boolean mShowPercentFlag;
    /** x轴上是否显示数据 */
    private boolean mShowXAxisData;
    private OnDrawCallback onDrawCallback;
    /** 是否进行平移(标准曲线平移) */
    private boolean mIsStandardRangeTranslateWhenNonFullMonth;
    /** x轴第一个点和原点之间的偏移距离（天数） */
    private int mStandardRangeTranslateDays;

    /**
     * Surface wrapping the SurfaceTexture; non-null only between the available and destroyed
     * callbacks, and bind does nothing while it is null.
     */
    private Surface mSurface;

    /**
     * Standard records and user records of the job being drawn; every standard step and every day2
     * unit get the same horizontal width.
     */
    private List<StandardData.StandardPercent> mStandardPercentRecords;
    private List<UserData> mUserData;

    /** x轴刻度文字在底部留白中的上下偏移 */
    private float mXAxisValueOffsetTB;

    /**
     * Context passed to the constructor, used for styled attributes and dp/sp conversion.
     */
    private Context mContext;

    /**
     * Jobs waiting for the draw thread; put() by bind and on surface availability, take() by the
     * thread, which blocks while it is empty.
     */
    private LinkedBlockingQueue jobQueue = new LinkedBlockingQueue();
    /**
     * Every job bound since the last surface loss; only its last entry is used, to redraw after
     * the surface comes back.
     */
    private List<JobData> mJobCache = new ArrayList<>();
    /**
     * Pixel positions and records of the last finished user draw, replaced together under
     * mPointLock so a reader never pairs a new list with an old one.
     */
    private List<Pair<Float, Float>> mUserPointAxis = Collections.emptyList();
    private List<UserData> mUserPointRecords = Collections.emptyList();
    private final Object mPointLock = new Object();
    /**
     * Index of the selected user record, or -1 for none; the user draw reports this record, or the
     * last one when it is negative.
     */
    private int mCurrentIndex = -1;
    /**
     * Receives the pixel position of the selected or last user point; the draw-status listener is
     * told when each drawing phase ends.
     */
    private OnUserGrowthRecordPreparedCallback onUserGrowthRecordPreparedCallback;
    private OnDrawStatusListener onDrawStatusListener;

    public GrowthChartMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both constructors end in init, which reads the XML flags and installs the surface listener,
     * so the view is only usable when inflated with attributes.
     */
    public GrowthChartMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // 多实例调试
        Object tag = getTag();
        if (tag instanceof String) {
            DEBUG += ("[" + tag + "] -> ");
        }

        // Reads boolean layout attributes; translation, range lines, row lines, column lines and
        // last indicator default to true, the rest to false.
        TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.GrowthChartMapView, 0, 0);
        boolean rowsCrossToRightPadding = a.getBoolean(R.styleable.GrowthChartMapView_RowsCrossToRightPadding, false);
        boolean rowsCrossToLeftPadding = a.getBoolean(R.styleable.GrowthChartMapView_RowsCrossToLeftPadding, false);
        boolean columnsCrossToTopPadding = a.getBoolean(R.styleable.GrowthChartMapView_ColumnsCrossToTopPadding, false);
        boolean showPercentFlag = a.getBoolean(R.styleable.GrowthChartMapView_ShowPercentFlag, false);
        boolean showXAxisData = a.getBoolean(R.styleable.GrowthChartMapView_ShowXAxisData, false);
        boolean translateTheStandardRangeWhenNonFullMonth = a.getBoolean(R.styleable.GrowthChartMapView_IsStandardRangeTranslateWhenNonFullMonth, true);
        boolean showStandardRange = a.getBoolean(R.styleable.GrowthChartMapView_ShowStandardRange, true);
        boolean showRowLines = a.getBoolean(R.styleable.GrowthChartMapView_ShowRowLines, true);
        boolean showColumnLines = a.getBoolean(R.styleable.GrowthChartMapView_ShowColumnLines, true);
        boolean showLastIndicator = a.getBoolean(R.styleable.GrowthChartMapView_ShowLastIndicator, true);
        // Values are copied into locals first so the TypedArray can be recycled before any fields
        // are set.
        a.recycle();

        mRowsCrossToRightPadding = rowsCrossToRightPadding;
        mRowsCrossToLeftPadding = rowsCrossToLeftPadding;
        mColumnsCrossToTopPadding = columnsCrossToTopPadding;
        mShowPercentFlag = showPercentFlag;
        mShowXAxisData = showXAxisData;
        mIsStandardRangeTranslateWhenNonFullMonth = translateTheStandardRangeWhenNonFullMonth;
        mShowStandardRange = showStandardRange;
        mShowRowLines = showRowLines;
        mShowColumnLines = showColumnLines;
        mShowLastIndicator = showLastIndicator;

        // The view installs its own listener here, so a caller wanting surface events must use
        // setSurfaceTextureListener1; replacing this listener would stop all drawing.
        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            // Job saved when the surface is destroyed, replayed when a new surface becomes
            // available.
            JobData lastJob;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.e(DEBUG + " -----> onSurfaceTextureAvailable");
                if (mSurfaceTextureListener != null) {
                    mSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
                }
                // A new Surface is wrapped on each availability; the draw thread reads this field
                // for every job.
                mSurface = new Surface(surface);

                // init view with some background color
                Canvas canvas = mSurface.lockCanvas(new Rect(0, 0, getWidth(), getHeight()));
                if (canvas != null) {
                    canvas.drawColor(Color.WHITE);
                    mSurface.unlockCanvasAndPost(canvas);
                }
                // add lastJob
                if (lastJob != null && mJobCache != null) {
                    // Queues the saved job before the thread starts so the chart comes back after
                    // the view returns, for example after leaving and re-entering a screen.
                    try {
                        jobQueue.put(lastJob);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Any earlier thread was interrupted on destroy, so this normally creates a fresh
                // one.
                startGrowthDrawTravelThread();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Logger.e(DEBUG + " -----> onSurfaceTextureDestroyed");
                if (mSurfaceTextureListener != null) {
                    mSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
                }
                // Clearing the surface first makes any job the thread takes next end run() instead
                // of drawing to a released surface.
                mSurface = null;
                // 保留最后一个任务，待 surface 重新可用时再绘制
                if (mJobCache != null && !mJobCache.isEmpty()) {
                    // Only the most recent bind matters for the redraw, so the cache is reduced to
                    // it and cleared.
                    lastJob = mJobCache.get(mJobCache.size() - 1);
                    mJobCache.clear();
                }
                if (aThread != null) {
                    aThread.interrupt();
                }
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
        });

        // init draw config

        Context context = mContext;
        // Sizes are given in dp and sp and converted to pixels once here for the current screen
        // density.
        mGridLineWidth = UnitUtil.dip2Px(context, 0.5f);

        mAxisTextSize = UnitUtil.sp2Px(context, 13);
        mPercentTextSize = UnitUtil.sp2Px(context, 13);

        xDashLine = UnitUtil.dip2Px(context, 6);
        xDashGap = UnitUtil.dip2Px(context, 7);

        // mLinePaint serves grid, background, curves and user lines; mTextPaint starts with the
        // axis text style and is left-aligned so labels begin at their x.
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(mGridLineWidth);
        mLinePaint.setColor(mGridLineColor);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(mAxisTextColor);
        mTextPaint.setTextSize(mAxisTextSize);

    }

    /**
     * 设置TextureView原本的TextureListener
     *
     * Set the {@link android.view.TextureView.SurfaceTextureListener} used to
     * listen to surface state changes.
     *
     * @param listener the listener used to receive callbacks representing the state
     *                 of this TextureView's surface texture.
     */
    public void setSurfaceTextureListener1(SurfaceTextureListener listener) {
        // Stores only the listener to forward to; the view's own listener stays installed.
        mSurfaceTextureListener = listener;
    }

    /**
     * Sets the curve flag before delegating; the flag stays in effect for later calls of the
     * shorter overload.
     */
    public void bind (int rows, int columns, float minY, float maxY, boolean showStandardCurve, @BabyAgeRange int babyAgeRange, int bottomSpaceForText, StandardData standardData, List<UserData> userData) {
        mShowStandardCurve = showStandardCurve;
        bind(rows, columns, minY, maxY, babyAgeRange, bottomSpaceForText, standardData, userData);
    }
    /**
     * Remember that : rows can be the ySteps , columns can be the xSteps.
     * @param rows 总行数
     * @param columns 总列数
     * @param minY Y轴的最小值
     * @param maxY Y轴的最大值
     * @param babyAgeRange 宝宝年龄范围
     * @param bottomSpaceForText 底部文字留白
     * @param standardData 标准数据
     * @param userData 用户数据
     */
    public void bind (int rows, int columns, float minY, float maxY, @BabyAgeRange int babyAgeRange, int bottomSpaceForText, StandardData standardData, List<UserData> userData) {
        Logger.d("GrowthMap[Input] -> columns: " + columns + " , rows: " + rows + " , minY: " + minY + " , " + maxY);

        Logger.e(DEBUG + " -----> bind");
        // Without a surface there is nothing to lock, so the call is dropped rather than queued;
        // callers must bind after the surface is available.
        if (mSurface == null) {
            return;
        }
        // A new data set clears the selection, so the first draw reports the last user record.
        mCurrentIndex = -1;

        JobData jobData = new JobData();
        jobData.mRows = rows;
        jobData.mColumns = columns;
        jobData.mMinY = minY;
        jobData.mMaxY = maxY;
        jobData.mBabyAgeRange = babyAgeRange;
        jobData.mBottomSpaceForText = bottomSpaceForText;
        jobData.mStandardData = standardData;
        jobData.mUserData = userData;
        try {
            // The job is added to the cache only when the put succeeds.
            jobQueue.put(jobData);
            mJobCache.add(jobData);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 尝试开启数据绘制线程
        startGrowthDrawTravelThread();
    }

    /**
     * Returns how many steps the standard data must shift right: the absolute value of a negative
     * first day2, otherwise 0. For first day2 = -5 it returns 5; for 3 or for empty data, 0.
     */
    private int initTranslateDays(List<UserData> userData) {
        int translate = 0;
        if (userData != null && !userData.isEmpty()) {
            UserData firstData = userData.get(0);
            translate = firstData.day2 >= 0 ? 0 : Math.abs(firstData.day2);
        }
        mStandardRangeTranslateDays = translate;

        return translate;
    }

    private Thread aThread;
    /**
     * 启动数据 -> ui 绘制线程.
     */
    private synchronized void startGrowthDrawTravelThread() {

        // Synchronized, so bind and the surface callback cannot both start a thread; a thread that
        // is still alive keeps serving the queue.
        if (aThread == null || !aThread.isAlive()) {
            // 创建新线程
            aThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Jobs are drawn in FIFO order, one full redraw per job. An interrupt ends
                    // run(), as does a job taken while mSurface is null or the canvas cannot be
                    // locked; that job is dropped.
                    while (true) {
                        Canvas canvas = null;
                        try {
                            JobData jobData = (JobData) jobQueue.take();
                            Logger.e(DEBUG + " -----> thread job");
                            // Job values are copied into view fields because every drawing helper
                            // reads fields rather than parameters.
                            mColumns = jobData.mColumns;
                            mRows = jobData.mRows;
                            mMinY = jobData.mMinY;
                            mMaxY = jobData.mMaxY;
                            mBabyAgeRange = jobData.mBabyAgeRange;
                            mBottomSpaceForText = jobData.mBottomSpaceForText;
                            mStandardData = jobData.mStandardData;
                            mStandardPercentRecords = jobData.mStandardData == null ? null : jobData.mStandardData.standardPercent;
                            mUserData = jobData.mUserData;
                            // Runs before any drawing because the grid, labels and curve positions
                            // all depend on the shift.
                            mStandardRangeTranslateDays = initTranslateDays(jobData.mUserData);

                            long startTime = System.currentTimeMillis();
                            // Read once into a local so the null check and lockCanvas use the same
                            // Surface.
                            Surface surface = mSurface;
                            if (surface == null) {
                                return;
                            }
                            canvas = surface.lockCanvas(new Rect(0, 0, getWidth(), getHeight()));
                            if (canvas == null) {
                                return;
                            }
                            // Each job repaints the whole surface, so a job's result never depends
                            // on the previous one.
                            canvas.drawColor(Color.WHITE);

                            // 绘制标准曲线数据
                            startStandardRecordDrawTravel(canvas);
                            if (onDrawStatusListener != null) {
                                onDrawStatusListener.onStandardDataDrawEnd();
                            }
                            // 绘制用户数据
                            startUserRecordDrawTravel(canvas);
                            if (onDrawStatusListener != null) {
                                onDrawStatusListener.onUserDataDrawEnd();
                            }

                            long endTime = System.currentTimeMillis();
                            Logger.d(DEBUG + "Growth Draw -> spend: " + (endTime - startTime));
                            // Short pause between redraws; an interrupt here ends the thread like
                            // one during take().
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            // The canvas is posted only if the surface still exists, so a surface
                            // destroyed mid-draw skips the post.
                            if (canvas != null && mSurface != null) {
                                mSurface.unlockCanvasAndPost(canvas);
                            }
                        }
                    }
                }
            });
            aThread.start();

        }
    }

    /**
     * 开始绘制标准数据
     *
     * @param canvas 画板
     */
    private void startStandardRecordDrawTravel(Canvas canvas) {
        // With zero rows or columns the cell size would divide by zero, so the standard phase is
        // skipped.
        if (mColumns == 0 || mRows == 0) {
            return;
        }

        // initEnv must run first, as the grid, labels and curves all use its origin, content size
        // and cell size.
        initEnv();
        drawBackground(canvas);
        // draw grid
        drawGrid(canvas);
        // 绘制x轴数据
        drawXAxisValue(canvas);
        // TODO: 待实现的Y轴数据
        drawYAxisValue(canvas);
        // 绘制标准数据
        drawStandardPoint(canvas);
    }

    private void startUserRecordDrawTravel(Canvas canvas) {

        // 绘制用户数据
        drawUserRecordPoint(canvas);
    }

    /**
     * 绘制用户数据
     *
     * @param canvas 画板
     */
    private void drawUserRecordPoint(Canvas canvas) {
        // Read once into a local so the whole pass uses one list even if a new job replaces the
        // field.
        List<UserData> userData = mUserData;
        if (userData == null || userData.isEmpty()) {
            Logger.d("(return) user data is null.");
            // With no records the callback is told with -1 positions, a null record and -1 index
            // and count.
            if (onUserGrowthRecordPreparedCallback != null) {
                onUserGrowthRecordPreparedCallback.onUserGrowthRecordPrepared(-1f, -1f, null, -1, -1);
            }
            return;
        }

        Context context = mContext;

        int count = userData.size();
        // Filled locally and published with its records after the loop; getUserRecordBy reads both together.
        List<Pair<Float, Float>> pointAxis = new ArrayList<>(count);

        // The point paint is created once and reused; its colour is set on every call because the
        // last-indicator step leaves it white.
        if (mPointPaint == null) {
            mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        Paint paint = mPointPaint;
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#64CDC1"));
        paint.setStrokeWidth(UnitUtil.dip2Px(mContext, 0.1f));

        // Clears any dash left by the grid or range lines so the connecting lines are solid.
        mLinePaint.setPathEffect(null);
        mLinePaint.setColor(Color.parseColor("#64CDC1"));
        mLinePaint.setStrokeWidth(UnitUtil.dip2Px(mContext, 2));

        float pointRadius = UnitUtil.dip2Px(mContext, 2.5f);

        int monthSteps = mStandardPercentRecords.size();

        int firstDay = userData.get(0).day2;
        // Same per-step width as calTranslateXPixelsStepsPerDayWhenNonFullMonth: content width
        // over standard record count plus the absolute value of a negative first day2.
        float xSpaceDays = mContentWidth * 1.0f / (monthSteps + (firstDay >= 0 ? 0 : Math.abs(firstDay)));

        float[] lastPoint = new float[2]; boolean isFistLoop = true;
        // Day of the first standard record; user days are measured from it so a record on that day
        // lines up with the first standard point.
        int dayBase = mStandardData == null ? 0 : mStandardData.standardPercent.get(0).day;
        for (int i = 0; i < count; i++) {
            UserData userRecord = userData.get(i);
            // Worked example: first day2 = -5 gives a shift of 5 and, with dayBase 0, overDay 0,
            // so that record sits at ox while the standard curve starts 5 steps to the right.
            int overDay = userRecord.day2 + mStandardRangeTranslateDays - dayBase;
            float x = ox + overDay * xSpaceDays;
            float y = mapValue2Y(0, userRecord.data);

            // A line is drawn from the previous point, so records connect in list order; the list
            // must be sorted by day2 for a left-to-right line.
            if (!isFistLoop) {
                canvas.drawLine(lastPoint[0], lastPoint[1], x, y, mLinePaint);
            }
            lastPoint[0] = x;
            lastPoint[1] = y;
            canvas.drawCircle(x, y, pointRadius, paint);
            isFistLoop = false;

            // 记录
            pointAxis.add(Pair.create(x, y));

            if (onUserGrowthRecordPreparedCallback != null) {
                // And binds tighter than or: the callback fires for the selected index, or for the
                // last record when nothing is selected.
                if ((mCurrentIndex == i) || (i == count-1) && (mCurrentIndex < 0)) {
                    onUserGrowthRecordPreparedCallback.onUserGrowthRecordPrepared(x, y, userRecord, i, count);
                }
            }

            // Marks the last record as a ring: a 5dp filled dot, then a 3dp white dot on top.
            if ((i == count - 1) && mShowLastIndicator) {
                canvas.drawCircle(x, y, UnitUtil.dip2Px(context, 5), paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, UnitUtil.dip2Px(context, 3), paint);
            }
        }
        // Both lists are swapped in one locked step after the loop, so getUserRecordBy sees either
        // the old pair or the new pair.
        synchronized (mPointLock) {
            mUserPointAxis = pointAxis;
            mUserPointRecords = userData;
        }
    }

    /**
     * Selects a record: the index is kept for later draws and, if the last draw has a point for
     * it, reported at once.
     */
    public void getUserRecordBy(int index) {
        if (mUserData == null || mUserData.isEmpty()) {
            return;
        }

        // Set before the range check so an index not drawn yet is still reported by the next draw.
        mCurrentIndex = index;
        if (onUserGrowthRecordPreparedCallback != null) {
            // Reads the points of the last finished draw; an index outside them (before the first
            // draw the list is empty) is left to the next draw, which reports mCurrentIndex.
            List<Pair<Float, Float>> pointAxis;
            List<UserData> records;
            synchronized (mPointLock) {
                pointAxis = mUserPointAxis;
                records = mUserPointRecords;
            }
            if (index < 0 || index >= pointAxis.size()) {
                return;
            }
            Pair<Float, Float> pointAxisFloat = pointAxis.get(index);
            onUserGrowthRecordPreparedCallback.onUserGrowthRecordPrepared(pointAxisFloat.first, pointAxisFloat.second, records.get(index), index, records.size());
        }
    }

    /**
     * 初始化配置信息(重新定位原点、坐标系等)
     */
    private void initEnv() {
        // Recomputes the layout on every job from the current size and padding, so a resized view
        // draws correctly on the next bind.
        int pLeft = getPaddingLeft();
        int pTop = getPaddingTop();
        int pRight = getPaddingRight();
        int pBottom = getPaddingBottom();

        int width = getWidth() - pLeft - pRight;
        int height = getHeight() - pTop - pBottom;

        // The bottom strip for x-axis labels lies inside the bottom padding edge and outside the
        // grid.
        height -= mBottomSpaceForText;

        Rect xAxisRect = calXAxisValue(); // 印刷体无加粗样式估值
        // Centres the label text vertically in the strip; for a 60px strip and 34px text the
        // offset is 13px.
        mXAxisValueOffsetTB = (mBottomSpaceForText - xAxisRect.height()) / 2f;

        this.mContentWidth = width;
        this.mContentHeight = height;

        // For a 600x500 content area with 6 columns and 10 rows a cell is 100x50px.
        pixelsStepX = width * 1.0f / mColumns;
        pixelsStepY = height * 1.0f / mRows;

        // Origin is the top-left corner of the content area; y grows downward, so larger values
        // need smaller y.
        this.ox = getPaddingLeft();
        this.oy = getPaddingTop();
    }

    private void drawBackground(Canvas canvas) {
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.FILL);

        // Fills the whole view, padding included, with white under the grid.
        Path path = new Path();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
        path.close();
        canvas.drawPath(path, mLinePaint);
    }

    /**
     * 绘制网格
     * @param canvas 画布
     */
    private void drawGrid(Canvas canvas) {
        float strokeW = UnitUtil.dip2Px(mContext, 0.5f);

        int pRight = getPaddingRight();

        mLinePaint.setPathEffect(null);
        mLinePaint.setColor(mGridLineColor);
        mLinePaint.setStrokeWidth(strokeW);

        // 绘制行线
        if (mShowRowLines) {
            // Draws mRows + 1 lines so the grid has both a top and a bottom border.
            for (int i = 0; i <= mRows; i++ ) {

                // With left crossing the line starts at x = 0 and the end is pushed out by ox, so
                // its right end matches the uncrossed case.
                float sx = !mRowsCrossToLeftPadding ? ox : 0;
                float sy = oy + i * pixelsStepY;
                float ex = sx + (!mRowsCrossToLeftPadding ? 0 : ox) + mColumns * pixelsStepX + (!mRowsCrossToRightPadding ? 0 : pRight);
                float ey = sy;

                canvas.drawLine(sx, sy, ex, ey, mLinePaint);

            }
        }

        if (mShowColumnLines) {
            // 绘制列线
            float sx = calTranslateXAxisWhenNonFullMonth();

            // Local step spreads the columns over the width left after the shift; it hides the
            // field of the same name.
            float pixelsStepX = calTranslateContentWidthWhenNonFullMonth() * 1.0f / mColumns;

            float xDashLine = UnitUtil.dip2Px(mContext, 1);
            float xDashGap = UnitUtil.dip2Px(mContext, 1);
            PathEffect dashPathEffect = new DashPathEffect(new float[]{xDashLine, xDashGap, xDashLine, xDashGap}, 0f);
            for (int i = 0; i <= mColumns; i++) {

                // Columns 0 and 1 reset to the solid grid style; column 1 must do so because
                // column 0 may leave the paint dashed and coloured.
                boolean matchFirst = i == 0 || i == 1;
                // Column 0 gets a second, coloured dashed line only when the translate flag is on
                // and the shift is non-zero.
                boolean drawTranslate = (i == 0) && mIsStandardRangeTranslateWhenNonFullMonth && mStandardRangeTranslateDays != 0;

                if (matchFirst) {
                    mLinePaint.setPathEffect(null); // disable path effect to DashPathEffect(which make line dashed)
                    mLinePaint.setColor(mGridLineColor);
                    mLinePaint.setStrokeWidth(strokeW);
                }

                // Example: ox 40, shift 5 at 20px per step gives sx 140; 500px over 5 columns puts
                // column 2 at 340.
                float x = sx + i * pixelsStepX;
                float y = !mColumnsCrossToTopPadding ? oy : 0;
                // With top crossing the line starts at y = 0 and ox is added back so the bottom
                // end still meets the grid bottom.
                float ey = y + mRows * pixelsStepY + (!mColumnsCrossToTopPadding ? 0 : oy) ;

                canvas.drawLine(x, y, x, ey, mLinePaint);

                if (drawTranslate) {
                    mLinePaint.setStrokeWidth(UnitUtil.dip2Px(mContext, 1));
                    xDashLine = UnitUtil.dip2Px(mContext, 3);
                    xDashGap = UnitUtil.dip2Px(mContext, 5);
                    mLinePaint.setPathEffect(new DashPathEffect(new float[]{xDashLine, xDashGap, xDashLine, xDashGap}, 0f));
                    mLinePaint.setColor(Color.parseColor("#85D8D2"));
                    canvas.drawLine(x, y, x, ey, mLinePaint);
                }
            }
        }

    }

    /**
     * Reused bounds buffer for text measurement; calXAxisValue returns it, so its value is valid
     * until the next measurement.
     */
    private Rect rect = new Rect();

    /**
     * 估值，计算x轴上刻度数值的宽高(印刷体，无加粗样式) <br/>
     * note here that : getTextBounds may returns 0 when you use the String("").
     *
     * <ul>
     *     <li>Canvas.drawText(...) starts drawing from Paint's baseline ,
     *     That is important if you want to fix the Text_Height.</li>
     * </ul>
     *
     * @return result saved in object filed : rect
     */
    private Rect calXAxisValue() {
        // With labels hidden an empty rect is returned, so the text offset becomes half the bottom
        // strip.
        if (!mShowXAxisData){
            return new Rect(0,0,0,0);
        }
        mTextPaint.setColor(mAxisTextColor);
        mTextPaint.setTextSize(mAxisTextSize);

        // 计算
        mTextPaint.getTextBounds("测试", 0, 2, rect);
        // Height is taken from a two-character sample; all labels use this one height so they
        // share a baseline.
        return rect;
    }

    /**
     * 绘制 x 轴数据
     *
     * @param canvas 画布
     */
    private void drawXAxisValue(Canvas canvas) {
        if (!mShowXAxisData) {
            return;
        }

        mTextPaint.setColor(mAxisTextColor);
        mTextPaint.setTextSize(mAxisTextSize);

        // Labels start at an age offset: 12 for TWO, 24 for THREE, 36 for FOUR, 48 for FIVE,
        // otherwise 0.
        int yearValueCorrectionFactor = 0;
        switch (mBabyAgeRange) {
            case BabyAgeRange.TWO:
                yearValueCorrectionFactor = 12;
                break;
            case BabyAgeRange.THREE:
                yearValueCorrectionFactor = 24;
                break;
            case BabyAgeRange.FOUR:
                yearValueCorrectionFactor = 36;
                break;
            case BabyAgeRange.FIVE:
                yearValueCorrectionFactor = 48;
                break;
            default:
                break;
        }

        // Labels use the same shifted start and step as the column lines so each label sits under
        // its line.
        float sx = calTranslateXAxisWhenNonFullMonth();

        float pixelsStepXPerMonth = calTranslateContentWidthWhenNonFullMonth() / mColumns;

        for (int i = 0; i <= mColumns; i++) {

            // Labels rise by 2 per column, so with offset 12 and 6 columns they read 12, 14, ...
            // 24 followed by the month suffix.
            String text = String.format("%d月", ((yearValueCorrectionFactor + (2 * (i))))); // 偶数
            int textLen = text.length();

            mTextPaint.getTextBounds(text, 0, textLen, rect);

            // The two centerX terms cancel, so x is the column line itself and the left-aligned
            // text starts there.
            float x = sx + -rect.centerX() + (i * pixelsStepXPerMonth) + rect.centerX();
            // Baseline at grid bottom plus offset plus text height puts the text top exactly
            // offset pixels into the bottom strip.
            float y = oy + mXAxisValueOffsetTB + rect.height() + (mRows * pixelsStepY);


            canvas.drawText(text, 0, text.length(),x , y, mTextPaint);

        }

    }

    /**
     * Only sets the axis text style; no Y labels are drawn.
     */
    private void drawYAxisValue(Canvas canvas) {
        mTextPaint.setColor(mAxisTextColor);
        mTextPaint.setTextSize(mAxisTextSize);
        // TODO: 实现
    }

    /**
     * -1 marks unset; drawStandardPoint fills these with the lowest first percentile and highest
     * last percentile across all records.
     */
    private float mMinStandardData = -1; // 最下面标准曲线旁标注的最小值
    private float mMaxStandardData = -1; // 最上面标准曲线旁标注的最大值
    private StandardData mStandardData;
    /**
     * 绘制标准数据
     * @param canvas 画布
     */
    private void drawStandardPoint(Canvas canvas) {

        // Reset per draw so extremes never carry over from another data set.
        mMinStandardData = -1; mMaxStandardData = -1;

        List<StandardData.StandardPercent> data = mStandardPercentRecords;
        int monthSteps = data.size();

        mLinePaint.setColor(mStandardCurve);
        mLinePaint.setStrokeWidth(UnitUtil.dip2Px(mContext, 1));

        float sx = calTranslateXAxisWhenNonFullMonth();

        float pixelsStepX = calTranslateXPixelsStepsPerDayWhenNonFullMonth();

        float sy;

        // Holds x,y of every percentile of the previous record; sized from the first record, so
        // every record needs that many percentiles.
        float lastP[] = new float[data.get(0).percentData.length * 2];
        for (int i = 0; i < monthSteps; i++) {
            StandardData.StandardPercent monthData = data.get(i);
            float[] percentData = monthData.percentData;
            // Label values come from the StandardData, one per percentile index.
            int[] percentFlag = mStandardData.percentFlag;

            float x = sx + i * pixelsStepX;

            int len = percentData.length;
            for (int j = 0; j < len; j++) {
                float percent = percentData[j];
                // Each percentile value is mapped with the same Y scale as user data, so curves
                // and user points share one axis.
                sy = mapValue2Y(i, percent);
                // 记录最小、最大值
                if (j == 0) {
                    double min = percent;
                    // The first percentile of each record feeds the minimum; the sentinel branch
                    // takes the first value seen.
                    if (mMinStandardData < 0) {
                        mMinStandardData = percent;
                    } else if (mMinStandardData >= (float) (min)) {
                        mMinStandardData = percent;
                    }
                } else if (j == len -1) {
                    // 最大值
                    if (mMaxStandardData < 0) {
                        mMaxStandardData = percent;
                    } else if (mMaxStandardData < percent) {
                        mMaxStandardData = percent;
                    }
                }
                // 绘制曲线
                int index;
                // Lines start at the second record, joining each percentile to its own position in
                // the previous record.
                if (mShowStandardCurve && (i != 0)) {
                    index = j * 2;

                    canvas.drawLine(lastP[index] , lastP[index + 1],x, sy, mLinePaint);
                }
                int yIndex = j * 2;
                lastP[yIndex] = x;
                lastP[yIndex + 1] = sy;
                // Percent labels are drawn only at the last record, right of each curve end.
                if (mShowPercentFlag && (i == monthSteps - 1)) drawPercentFlag(canvas, x, sy, percentFlag[j]);
            }
        }

        // Runs after the loop because it needs the min and max collected there.
        drawStandardDataEdge(canvas);
    }

    private float calTranslateXAxisWhenNonFullMonth() {
        float pixelsPerDay = calTranslateXPixelsStepsPerDayWhenNonFullMonth();

        // Example: shift 5 steps at 20px per step moves the start from ox to ox + 100; with
        // translation off the start stays at ox.
        float sx = ox + (!mIsStandardRangeTranslateWhenNonFullMonth ? 0 : (mStandardRangeTranslateDays * pixelsPerDay));

        return sx;
    }

    /** 扣除平移部分后的内容宽度 */
    private float calTranslateContentWidthWhenNonFullMonth() {
        float pixelsPerDay = calTranslateXPixelsStepsPerDayWhenNonFullMonth();
        // Width left for columns after the shift, e.g. 600 - 100 = 500px.
        float newStandardRangeContentWidth = mContentWidth - ((!mIsStandardRangeTranslateWhenNonFullMonth ? 0 : (mStandardRangeTranslateDays * pixelsPerDay)));

        return newStandardRangeContentWidth;
    }

    private float calTranslateXPixelsStepsPerDayWhenNonFullMonth() {
        List<StandardData.StandardPercent> data = mStandardPercentRecords;
        int monthSteps = data.size();

        int firstDay = mUserData != null && !mUserData.isEmpty() ? mUserData.get(0).day2 : 0;

        // Width of one step: 25 standard records and first day2 = -5 give 600 / 30 = 20px.
        return mContentWidth * 1.0f / (monthSteps + (firstDay >= 0 ? 0 : Math.abs(firstDay)));
    }

    private void drawStandardDataEdge(Canvas canvas) {

        // Range lines need both the curve and range flags.
        if (!mShowStandardCurve || !mShowStandardRange) {
            return;
        }

        PathEffect xDashPt = new DashPathEffect(new float[]{xDashLine, xDashGap, xDashLine, xDashGap}, 0f);

        mLinePaint.setPathEffect(xDashPt);
        mLinePaint.setColor(mStandardRange);
        mLinePaint.setStrokeWidth(UnitUtil.dip2Px(mContext, 0.5f));

        List<StandardData.StandardPercent> data = mStandardPercentRecords;
        int monthSteps = data.size();

        // Both lines span from the shifted start across monthSteps steps, one step beyond the last
        // standard point.
        float pixelsStepX = calTranslateXPixelsStepsPerDayWhenNonFullMonth();
        float sx = calTranslateXAxisWhenNonFullMonth();
        // The bottom dashed line marks the lowest first percentile and the top one the highest
        // last percentile.
        float sy = mapValue2Y(-1, mMinStandardData);

        float ex = sx + monthSteps * pixelsStepX;
        canvas.drawLine(sx, sy, ex, sy, mLinePaint);

        // top
        sy = mapValue2Y(-1, mMaxStandardData);
        canvas.drawLine(sx, sy, ex, sy, mLinePaint);
    }

    /**
     * 标注：当前数据所在百分比
     * @param canvas 画布
     * @param latsPointX 最后一个点的x轴位置
     * @param lastPointY 最后一个点的Y轴位置
     * @param percent 标注值
     */
    private void drawPercentFlag(Canvas canvas, float latsPointX, float lastPointY, int percent) {
        mTextPaint.setColor(mPercentTextColor);
        mTextPaint.setTextSize(mPercentTextSize);

        String text = String.format("%d%%", percent);
        mTextPaint.getTextBounds(text, 0, text.length(), rect);

        float x = latsPointX;
        // Moves the baseline down by half the text height so the label is roughly centred on the
        // curve end.
        float y = lastPointY + rect.height() / 2;

        canvas.drawText(text, x, y, mTextPaint);
    }

    /**
     * 将数值映射到具体图标位置
     *
     * @param debugIndex
     * @param standardData 指定的数值
     * @return y轴
     */
    public float mapValue2Y(int debugIndex, float standardData) {
        // Value per grid row; e.g. minY 0, maxY 100, 10 rows gives 10 per row.
        float perGridY = (mMaxY - mMinY) * 1.0f / mRows;
        float gridNum = (mMaxY - standardData) * 1.0f / perGridY;

        // Rows below the top times row height: value 30 then gives 7 rows, and with 50px rows y =
        // oy + 350.
        float y = oy + pixelsStepY * gridNum;

        return y;
    }

    /**
     * 预留用于实现title的接口
     */
    public interface OnDrawCallback {
        boolean isDrawVerticalLine(int index);
        String onConvertXAxisValue(int index);
    }

    /**
     * Y from mapValue2Y and x from ox plus week times the given spacing, returned as {x, y}.
     */
    public float[] mapValue2Axis(float ySteps, float standardData, int week, float xSpace) {
        float y = mapValue2Y(0, standardData);
        float x = ox + (week) * xSpace;

        float[] markAxisOne = new float[]{x, y};

        return markAxisOne;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the draw thread when the view leaves the window; a later surface availability
        // starts a new one.
        if (aThread != null && aThread.isAlive()) {
            aThread.interrupt();
        }
    }

    public void setOnDrawStatusListener(OnDrawStatusListener onDrawStatusListener) {
        this.onDrawStatusListener = onDrawStatusListener;
    }

    /**
     * The callback runs on the draw thread, so any UI work it does must be posted to the main
     * thread.
     */
    public void setOnUserGrowthRecordPreparedCallback(OnUserGrowthRecordPreparedCallback onUserGrowthRecordPreparedCallback) {
        this.onUserGrowthRecordPreparedCallback = onUserGrowthRecordPreparedCallback;
    }

    /**
     * Snapshot of one bind call, queued for the draw thread and kept in the cache for redraw after
     * surface loss.
     */
    private static class JobData {
        public int mRows;
        public int mColumns;
        public float mMinY;
        public float mMaxY;
        @BabyAgeRange
        public int mBabyAgeRange;
        public int mBottomSpaceForText;
        public StandardData mStandardData;
        public List<UserData> mUserData;
    }
    
    /**
     * Pixel position of a user point, its record, its index and the total record count.
     */
    public interface OnUserGrowthRecordPreparedCallback {
        public void onUserGrowthRecordPrepared(float x, float y, UserData userData, int index /* 所有数据的下标 */, int count /* 数据总条数 */);
    }

    /**
     * Both methods are called on the draw thread after each phase, before the canvas is posted.
     */
    public interface OnDrawStatusListener {
        public void onStandardDataDrawEnd();
        public void onUserDataDrawEnd();
    }
}
