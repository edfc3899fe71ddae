/*
 * Draws a ring centered in the view, a first text at its middle and a second text below it, and
 * counts the first text up from 0 when it is a number. Styled attributes set the texts, sizes,
 * colours and ring width; init then tries to parse the first title and starts a 1.5 second linear
 * count to it, and setShowNumber starts a new count to a given value. Each animation frame stores
 * the current value and invalidates, and onDraw measures the current texts again before drawing.
 * onMeasure keeps the parent's specs so the same sizing can be repeated while drawing.
 */
package com.telvivo.tools.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.telvivo.tools.R;

public class PengatonCenterCircleView extends View {
	//圈圈色，圈圈宽，第一文字、颜色、大小，第二文字颜色、大小
	private int circleColor,mTextColor,circleWidth,mTextColor2;
	private int mTextSize,mTextSize2;
	/**
	 * showNumber is the count target, with 0 meaning the first title is drawn as plain text;
	 * currentNumber is the value reached so far.
	 */
	private int showNumber,currentNumber;
	private String mTitle = "";
	private String mTitle2 = "";
	private Rect mTextBound;//第一文字测试大小
	private Rect mTextBound2;//第二文字测试大小
	private Paint mPaint;
	int mWidth;
	private int mWidthSpec,mHeightSpec;//父布局给的测量要求
	public PengatonCenterCircleView(Context context) {
		this(context,null);
	}
	public PengatonCenterCircleView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	public PengatonCenterCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PengatonCV, defStyleAttr, 0);
		// Only attributes set in the XML or style are visited, so an unset text size, colour or
		// ring width stays 0 rather than taking the defaults given to the getters.
		int n = a.getIndexCount();
		for (int i=0;i<n;i++){
			int attr = a.getIndex(i);
			if (attr == R.styleable.PengatonCV_cvTitleText){
				mTitle = a.getString(attr);
			}else if (attr == R.styleable.PengatonCV_cvTitleTextSize){
				mTextSize = a.getDimensionPixelSize(attr,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,getResources().getDisplayMetrics()));
			}else if (attr == R.styleable.PengatonCV_cvTitleTextSize2){
				mTextSize2 = a.getDimensionPixelSize(attr,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,14,getResources().getDisplayMetrics()));
			}else if (attr == R.styleable.PengatonCV_cvCircleColor){
				circleColor = a.getColor(attr,Color.BLACK);
			}else if (attr == R.styleable.PengatonCV_cvTitleTextColor){
				mTextColor = a.getColor(attr, Color.BLACK);
			}else if (attr == R.styleable.PengatonCV_cvTitleText2){
				mTitle2 = a.getString(attr);
			}else if (attr == R.styleable.PengatonCV_cvCircleWidth){
				circleWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,getResources().getDisplayMetrics()));
			}else if (attr == R.styleable.PengatonCV_cvTitleTextColor2){
				mTextColor2 = a.getColor(attr,Color.BLACK);
			}
		}
		// The TypedArray goes back to the pool once read and must not be touched after this.
		a.recycle();
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextBound = new Rect();
		mTextBound2 = new Rect();
		try {
			// A numeric title becomes the count target and the count starts; any other title leaves
			// showNumber at 0 and the title is drawn as text.
			showNumber=Integer.valueOf(mTitle);
			runInt();
		}catch (Exception e){}
	}

	private void runInt() {
		// Counting from 0 to showNumber, e.g. to 100 over 1500 ms, steps about one unit every 15
		// ms under the linear interpolator.
		ValueAnimator valueAnimator=ValueAnimator.ofInt(0,showNumber);
		valueAnimator.setDuration(1500);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				currentNumber= (int) valueAnimator.getAnimatedValue();
				// postInvalidate can be called off the UI thread and leads to onDraw with the new
				// value.
				postInvalidate();
			}
		});
		valueAnimator.start();
	}

	public void setShowNumber(int number) {
		// Passing 0 makes onDraw show mTitle again instead of the count.
		this.showNumber = number;
		runInt();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Refreshes the bounds of the shown texts before drawing.
		setMMeasured();
		//设置画笔
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(mTextColor);
		//画第一个文字
		if (showNumber==0){
			// x centers the measured bound width; y is the baseline at half the height, so the
			// first text sits just above the center.
			canvas.drawText(mTitle,(getMeasuredWidth()-mTextBound.width())/2,getMeasuredHeight()/2,mPaint);
		}else {
			canvas.drawText(String.valueOf(currentNumber),(getMeasuredWidth()-mTextBound.width())/2,getMeasuredHeight()/2,mPaint);
		}
		//设置画笔
		mPaint.setTextSize(mTextSize2);
		mPaint.setColor(mTextColor2);
		//画第二个文字
		canvas.drawText(mTitle2,(getMeasuredWidth()-mTextBound2.width())/2,getMeasuredHeight()/2+mTextBound.height(),mPaint);

		//设置画笔
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(circleWidth);
		mPaint.setColor(circleColor);
		//画圈
		canvas.drawCircle(getMeasuredWidth()/2,getMeasuredHeight()/2,getMeasuredHeight()/2-circleWidth*2,mPaint);
	}

	private void setMMeasured() {
		mPaint.setTextSize(mTextSize);
		String first = showNumber==0 ? mTitle : String.valueOf(currentNumber);
		mPaint.getTextBounds(first,0,first.length(),mTextBound);
		mPaint.setTextSize(mTextSize2);
		mPaint.getTextBounds(mTitle2,0,mTitle2.length(),mTextBound2);

		//宽
		int desireByTitle= getPaddingLeft()+getPaddingRight()+mTextBound2.width();
		//高
		int desire=getPaddingTop()+getPaddingBottom()+mTextBound2.height();

		mWidth=Math.max(desireByTitle,desire);
		// The wanted size comes only from the second text plus padding; the first text and the
		// ring are not counted. A fixed or parent-filling size from the layout wins over it.
		setMeasuredDimension(resolveSize(desireByTitle,mWidthSpec),resolveSize(desire,mHeightSpec));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The specs are kept because setMMeasured also runs from onDraw, where no specs are passed
		// in.
		mWidthSpec=widthMeasureSpec;
		mHeightSpec=heightMeasureSpec;
		setMMeasured();
	}
}
