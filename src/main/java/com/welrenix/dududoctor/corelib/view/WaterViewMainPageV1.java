/*
 * Draws rings that grow outward and fade, like ripples on water. A Handler loop on the main thread
 * drives them. exec stores the size, colour and stroke, then init_ resets the ring state, builds
 * the paints and starts the loop. On each tick flushState widens both drawn rings and lowers their
 * alpha, and onDraw repaints them. initSimple brings any ring that reaches zero alpha back to full
 * alpha at the smallest radius. pause and resume stop the loop and pick it up at the step it had
 * reached, and release ends it.
 */
package com.welrenix.dududoctor.corelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.orhanobut.logger.Logger;

public class WaterViewMainPageV1 extends View {
	
	/**
	 * Static, so every instance shares one value, and each exec call overwrites it for all of
	 * them.
	 */
	private static int MIN = 50;// 最小直径
	
	//设置颜色（int RGB三色），默认黑色
	private int color = 0xFF000000;
	
	//设置外圆线条宽度
	private float lineStroke = 14;
	
	//设置圆之间的距离
	private float circleMargin = 80;
	
	//扩散速度
	private float speed = 5;

	public WaterViewMainPageV1(Context context) {
		super(context);
	}

	public WaterViewMainPageV1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WaterViewMainPageV1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void exec(int MIN, int color, float lineStroke) {
		isStart = true;
		// The argument is doubled because rings restart at MIN / 2, so exec(50, ...) gives MIN 100
		// and a starting radius of 50.
		this.MIN = MIN * 2;
		this.color = color;
		if(lineStroke > 0){
			this.lineStroke = lineStroke;
		}
		this.init_();
	}
	
	public void exec(int MIN, int color, float lineStroke, float circleMargin, float speed) {
		// Margin and speed are stored before delegating because init and flushState read them.
		this.circleMargin = circleMargin;
		this.speed = speed;
		exec(MIN, color, lineStroke);
	}
	
	boolean isStart = false;
	private int currentWhat = -1;
	private Handler mHandler;
	
	public void init_(){
		init();
		mHandler = new Handler(){

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A later init_ call replaces mHandler, so the older loop stops at its next
				// message and only one loop keeps running.
				if (mHandler != this) {
					return;
				}
				// 暂停时记住当前步骤，恢复时继续
				if (!isStart) {
					currentWhat = msg.what;
					return;
				}
				switch (msg.what) {
				case 0:
					flushState();
					invalidate();
					// Either ring reaching zero alpha triggers the reset step at once; otherwise
					// the next tick comes 80 ms later.
					if (alpha1 == 0 || alpha2 == 0) {
						mHandler.sendEmptyMessage(1);
					}else {
						mHandler.sendEmptyMessageDelayed(0, 80);
					}
					break;
				case 1:
					initSimple();
					invalidate();
					mHandler.sendEmptyMessage(0);
					break;
				default:
					break;
				}
			};
			
		};
		mHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height the view is made square, using the measured width for both
        // sides.
        if (MeasureSpec.getMode(heightMeasureSpec)==MeasureSpec.EXACTLY) {
            setMeasuredDimension(sizeWidth, sizeHeight);
        }else {
            setMeasuredDimension(sizeWidth, sizeWidth);
        }
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// While paused, or before exec, a redraw leaves the view blank.
		if(isStart){
			int pointX = getWidth()/2;
			int pointY = getHeight();
			
			canvas.drawCircle(pointX, pointY/2, radius1, paint1);//初始大圆
			canvas.drawCircle(pointX, pointY/2, radius2, paint2);//初始小圆
		}
	}
	
	private int alpha1 ;// 透明度
	private int alpha2 ;// 透明度
	private int alpha3 ;// 透明度
	

	// 初始值
	private void init() {
		alpha1 = 255;
		radius1 = MIN / 2;
		// Ring 2 starts half faded, so the two rings fade out and restart in turn.
		alpha2 = 130;
		Logger.e("DEBUG","=======: " + getWidth());
		// Ring 2 starts a quarter of the spare width beyond ring 1: width 600 and MIN 100 give 50
		// + 500 / 2 / 2 = 175.
		radius2 = radius1 + (getWidth() - MIN) / 2 / 2;
		alpha3 = 95;
		radius3 = radius1 + circleMargin*2;
		initPaint();
	}
	
	private void initSimple() {
		if (alpha1 == 0) {
			alpha1 = 255;
			radius1 = MIN / 2;
			paint1.setColor(color);
		}
		if (alpha2 == 0) {
			alpha2 = 255;
			radius2 = MIN / 2;
			paint2.setColor(color);
		}
		if (alpha3 == 0) {
			alpha3 = 255;
			radius3 = MIN / 2;
			paint3.setColor(color);
		}
		paint1.setAlpha(alpha1);
		paint2.setAlpha(alpha2);
		paint3.setAlpha(alpha3);
	}

	private void flushState() {
		// Alpha falls by this step on each tick. The width part is integer division, so width 600,
		// MIN 100 and speed 5 give 125 / 5 = 25. Ring 1 then goes 255, 230, ... 5 and clamps to 0
		// on the 11th tick, while its radius grows by 55.
		float addStep = (getWidth() - MIN) / 2 / 2 / speed;
		radius1 = radius1 + speed;
		alpha1 = (int) (alpha1 - addStep);
		radius2 += speed;
		alpha2 = (int) (alpha2 - addStep);
		radius3 += speed;
		alpha3 = (int) (alpha3 - speed);
		if (alpha1 <= 0) {
			alpha1 = 0;
		}
		if (alpha2 <= 0) {
			alpha2 = 0;
		}
		if (alpha3 <= 0) {
			alpha3 = 0;
		}
		paint1.setAlpha(alpha1);
		paint2.setAlpha(alpha2);
		paint3.setAlpha(alpha3);
	}

	private Paint paint1;
	private Paint paint2;
	private Paint paint3;
	private float radius1;
	private float radius2;
	private float radius3;

	private void initPaint() {
		paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setStrokeWidth(lineStroke);
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setAlpha(alpha1);
		paint1.setColor(color);

		paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setStrokeWidth(lineStroke);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setAlpha(alpha2);
		paint2.setColor(color);

		paint3 = new Paint();
		paint3.setAntiAlias(true);
		paint3.setStrokeWidth(lineStroke);
		paint3.setStyle(Paint.Style.STROKE);
		paint3.setAlpha(alpha3);
		paint3.setColor(color);

	}
	
	public void pause() {
		isStart = false;
	}
	
	public void resume() {
		isStart = true;
		// Resends only the message the handler held back while paused; if none arrived during the
		// pause, the loop's own pending message carries it on.
		if (currentWhat != -1 && mHandler != null) {
			mHandler.sendEmptyMessage(currentWhat);
			currentWhat = -1;
		}
	}
	
	public boolean isRunning() {
		return isStart;
	}
	
	/**
	 * Once the handler is null, any pending message returns at its handler check.
	 */
	public void release() {
		isStart = false;
		mHandler = null;
	}
	
}
