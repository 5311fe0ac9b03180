/*
 * Horizontal LinearLayout that pairs an icon with a line of text, with the icon first because it
 * is added first. setText and setIcon pass straight through to the two child views.
 */
package com.syveza.android.uihelpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconifiedTextView extends LinearLayout {
	  private TextView textView;
	  private ImageView iconView;

	  public void setText(String aText) {
	    textView.setText(aText);
	  }

	  public void setIcon(Drawable aIcon) {
	    iconView.setImageDrawable(aIcon);
	  }

	  /**
	   * Protected, so only subclasses and classes in this package can create it. Both children are
	   * made and attached here, so the setters can be called right after construction.
	   */
	  protected IconifiedTextView(Context context) {
		  super(context);
		  iconView = new ImageView(context);
		  textView = new TextView(context);
		  addView(iconView);
		  addView(textView);
	  }
	}
