/*
 * TextView that draws a progress ring behind its centred text. It paints a full gray ring, then a
 * red arc clockwise from the top for the current fraction, and shows the percentage as text.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.welrenix.patient.R;

public class CircleProgressButton extends TextView{
    Paint mPatient;
    float mAngle;

    public CircleProgressButton(Context context) {
        this(context,null);
    }

    public CircleProgressButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        mPatient = new Paint();
        setGravity(Gravity.CENTER);
    }

    public void setCircleValue(float circleValue){
        // circleValue is a fraction: 0.25 gives a 90-degree arc and the text "25%". The int cast
        // truncates, so 0.999 shows "99%".
        mAngle = 360 * circleValue;
        invalidate();
        int value = (int) (circleValue * 100);
        setText(value + "%");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int circleWidth = getResources().getDimensionPixelSize(R.dimen.circle_width);
        // The centre is derived from the width only, so the ring sits at (centre, centre) and fits
        // only in a square view.
        int centre = getWidth()/2; //获取圆心的x坐标
        // Half the stroke is subtracted so the stroke stays inside the view: width 100 and stroke
        // 10 give centre 50 and radius 45.
        int radius = centre - circleWidth/2;//圆环的半径

        mPatient.setColor(getResources().getColor(R.color.bg_gray_color)); //设置圆环的颜色
        mPatient.setStyle(Paint.Style.STROKE); //设置空心
        mPatient.setStrokeWidth(circleWidth); //设置圆环的宽度
        mPatient.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, mPatient); //画出圆环

        // At zero progress only the gray ring is drawn.
        if(mAngle != 0){
            mPatient.setColor(getResources().getColor(R.color.red)); //设置圆环的颜色

            RectF oval = new RectF(centre - radius, centre - radius,centre + radius, centre + radius); //用于定义的圆弧的形状和大小的界限
            // A start angle of -90 begins at twelve o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(oval, -90, mAngle, false, mPatient);  //根据进度画圆弧
        }

    }

    private RectF getRectF(){
        RectF rectF = new RectF(0,-90,getWidth(),getHeight());

        return rectF;
    }

    /**
     * 重置画笔，返回创建好的
     */
    private Paint createPaint(){
        Paint paint = new Paint();
        paint.setAntiAlias(true); //锯齿不显示
        paint.setStyle(Paint.Style.STROKE);//不是填充
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.circle_width)); //线宽
        paint.setColor(getResources().getColor(R.color.purple_color));
        return paint;
    }
}
