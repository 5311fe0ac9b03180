/*
 * A ScrollView that caps its width at a dimension resource whenever the parent gives only an upper
 * bound.
 */
package com.syveza.apf;

import com.syveza.printApp.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PrintDialogFrame extends ScrollView
{

	public final int mMaxWidth;

	public PrintDialogFrame(Context context, AttributeSet attrs)
	{

		super(context, attrs);
		mMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.print_activity_width);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		// For example, an AT_MOST limit of 1200 px with a 600 px cap becomes exactly 600, and a
		// limit of 400 becomes exactly 400; EXACTLY and UNSPECIFIED specs pass through unchanged.
		if (widthMode == MeasureSpec.AT_MOST)
		{
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			widthSize = Math.min(mMaxWidth, widthSize);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);

		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
