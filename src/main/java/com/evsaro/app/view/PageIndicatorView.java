/*
 * Draws one filled dot per page in a row, centred in the padded area, with the current page in a
 * second colour. setTotalPage and setCurrentPage keep the current page in range and trigger
 * redraws. onMeasure sizes the view to fit the dots plus padding.
 */
package com.evsaro.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图页码指示器：每页一个圆点，当前页的圆点用另一种颜色标出。
 * Declared in the layouts (fragment_home, fragment_login, fragment_register), so it has the
 * inflation constructor.
 */
public class PageIndicatorView extends View
{
	private static final int COLOR_NORMAL = Color.parseColor("#88FFFFFF");
	private static final int COLOR_CURRENT = Color.parseColor("#FF33B5E5");

	private int mTotalPage = 0;// 总页数
	private int mCurrentPage = 0;// 当前页
	private Paint mPaint;
	private float mRadius;// 圆点半径(px)
	private float mSpace;// 圆点间距(px)

	public PageIndicatorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Radius is 3 dp and spacing is 8 dp in pixels; at density 2.0 that gives 6 px and 16 px.
		mRadius = 3 * density;
		mSpace = 8 * density;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 设置总页数；当前页超出范围时回到第一页
	 */
	public void setTotalPage(int totalPage)
	{
		// Negative counts become 0. If the new total does not exceed the current page, the current
		// page resets to 0; for example, total 3 with current page 4 resets to 0.
		mTotalPage = totalPage < 0 ? 0 : totalPage;
		if (mCurrentPage >= mTotalPage)
		{
			mCurrentPage = 0;
		}
		// requestLayout is needed because the measured width depends on the page count.
		requestLayout();
		invalidate();
	}

	/**
	 * 设置当前页（从0开始）；超出范围的值不予理会
	 */
	public void setCurrentPage(int currentPage)
	{
		// Out-of-range values are ignored, so with 0 pages no page can be selected.
		if (currentPage < 0 || currentPage >= mTotalPage)
		{
			return;
		}
		mCurrentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// At density 2.0 with 4 pages and no padding, the width is 4 × 12 + 3 × 16 = 96 px and the
		// height is 12 px. Math.max keeps 0 pages at width 0 instead of subtracting one gap.
		int width = (int) (mTotalPage * 2 * mRadius + Math.max(0, mTotalPage - 1) * mSpace)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		// resolveSize fits the wanted size to the parent's constraints; an EXACTLY spec overrides
		// it.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (mTotalPage <= 0)
		{
			return;
		}
		// 圆点整体水平居中、垂直居中
		float dotsWidth = mTotalPage * 2 * mRadius + (mTotalPage - 1) * mSpace;
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// x starts at the centre of the first dot. With a width of 120, no padding and dotsWidth
		// 96, x = (120 − 96) / 2 + 6 = 18.
		float x = getPaddingLeft() + (contentWidth - dotsWidth) / 2 + mRadius;
		float y = getPaddingTop() + contentHeight / 2;
		for (int i = 0; i < mTotalPage; i++)
		{
			mPaint.setColor(i == mCurrentPage ? COLOR_CURRENT : COLOR_NORMAL);
			canvas.drawCircle(x, y, mRadius, mPaint);
			// Each step moves one diameter plus one gap, for example 12 + 16 = 28 px at density
			// 2.0.
			x += 2 * mRadius + mSpace;
		}
	}
}
