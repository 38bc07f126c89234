/*
 * Draws a row of circles, one per page of the attached ViewPager's adapter, with the current page
 * in the fill colour and the rest in the page colour, each optionally outlined. setViewPager
 * installs the indicator as the pager's page-change listener. After that, every pager event
 * updates mCurrentPage where needed and is forwarded to the listener given through
 * setOnPageChangeListener. setCurrentItem and notifyDataSetChanged use mViewPager without a null
 * check, so setViewPager must come first. Radius changes request a new layout, while colour and
 * stroke changes only redraw.
 */
package at.ncn.cleanboostbatterysaver.viewpagerdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of the pager's adapter, the current page filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Radius in pixels. Each circle takes a slot three radii wide, which leaves one radius of
	 * space between neighbours.
	 */
	private float mRadius = 5;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintFill.setStyle(Paint.Style.FILL);
	}

	public void setRadius(float radius) {
		mRadius = radius;
		requestLayout();
	}

	public void setPageColor(int pageColor) {
		mPaintPageFill.setColor(pageColor);
		invalidate();
	}

	public void setFillColor(int fillColor) {
		mPaintFill.setColor(fillColor);
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		mPaintStroke.setColor(strokeColor);
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		mPaintStroke.setStrokeWidth(strokeWidth);
		invalidate();
	}

	/**
	 * Counts zero pages while there is no pager or adapter, so measuring and drawing still work
	 * before setViewPager.
	 */
	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0
				: mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Four pages at radius 5 with no padding measure 4 * 3 * 5 = 60 px wide. The height is the
		// diameter plus the stroke width plus 1.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 3 * mRadius);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius
				+ mPaintStroke.getStrokeWidth() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// The circles, 3 radii apart, are centred in the view.
		float left = (getWidth() - count * 3 * mRadius) / 2 + 1.5f * mRadius;
		// Adding half the stroke width keeps the top of the outline inside the top padding.
		float cy = getPaddingTop() + mRadius + mPaintStroke.getStrokeWidth() / 2;
		for (int i = 0; i < count; i++) {
			// With width 100, four pages and radius 5: left = (100 - 60) / 2 + 7.5 = 27.5, so the
			// centres fall at 27.5, 42.5, 57.5 and 72.5.
			float cx = left + i * 3 * mRadius;
			canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill
					: mPaintPageFill);
			// A stroke width of 0 would still paint a hairline, so the outline is skipped entirely
			// then.
			if (mPaintStroke.getStrokeWidth() > 0) {
				canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
			}
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener the pager already had, so outside listeners must be passed
		// through setOnPageChangeListener to keep receiving events.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// mCurrentPage is also set directly, because the pager reports onPageSelected only when
		// the item actually changes.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Re-reads the page and remeasures, because the adapter's count sets the view's width.
		mCurrentPage = mViewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The selection is stored before forwarding, so the redraw shows the new page whether or
		// not an outside listener is set.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
