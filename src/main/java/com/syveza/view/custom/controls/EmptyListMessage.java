/*
 * Placeholder panel with an image, a title and a message, inflated from a layout and filled from
 * XML attributes or defaults. Each setter stores the value in a field and pushes it into its view.
 * The fields are saved in a Bundle and restored through the same setters.
 */
package com.syveza.view.custom.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

public class EmptyListMessage extends LinearLayout {
    private Context context;

    private String message;
    private String title;
    private int srcImageResId;
    private TextView titleView;
    private TextView messageView;
    private ImageView imageView;


    public EmptyListMessage(Context context) {
        super(context);
        init(context, null);
    }

    public EmptyListMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmptyListMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setSaveEnabled(true);
        // These defaults apply only without attrs. With attrs, getString returns null for an
        // absent attribute, and TextView then shows empty text.
        String text = "Message";
        String title = "Title";
        int srcImage = R.drawable.ic_empty_list;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmptyListMessage, 0, 0);
            try {
                text = a.getString(2);
                title = a.getString(1);
                // The image falls back to ic_empty_list when the attribute is absent.
                srcImage = a.getResourceId(0, R.drawable.ic_empty_list);
            } finally {
                a.recycle();
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Before attachment getRootView returns this view, so it only supplies layout params.
        // attachToRoot is false, and addView below does the attaching.
        View view = inflater.inflate(R.layout.empty_list_message, (ViewGroup) getRootView(), false);
        messageView = (TextView) view.findViewById(R.id.empty_message);
        titleView = (TextView) view.findViewById(R.id.empty_title);
        imageView = (ImageView) view.findViewById(R.id.empty_image);
        setMessage(text);
        setTitle(title);
        setSrcImage(srcImage);
        // Added only after the three child views are filled in.
        addView(view);

    }

    /**
     * The id is kept so it can be saved. Restoring passes it back through this method.
     */
    public void setSrcImage(int resrouceId){
        this.srcImageResId = resrouceId;
        imageView.setImageResource(srcImageResId);
    }

    public void setTitle(int resourceId){
        // Resolves the resource to text and delegates, so the field and saved state hold the
        // resolved string, not the id.
        setTitle(getResources().getString(resourceId));
    }

    public void setTitle(String title){
        this.title = title;
        titleView.setText(this.title);
    }

    public void setMessage(int resourceId){
        // Resolves the string resource and delegates, so message holds text rather than an id.
        setMessage(getResources().getString(resourceId));
    }

    public void setMessage(String message){
        this.message = message;
        messageView.setText(this.message);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Strings are saved as resolved text, while the image is saved as a resource id.
        bundle.putString("message", message);
        bundle.putString("title", title);
        bundle.putInt("srcImage", srcImageResId);
        bundle.putParcelable("superState", super.onSaveInstanceState());

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = ((Bundle) state);

            // Restoring goes through the setters so the views show the saved text and image.
            setMessage(bundle.getString("message", message));
            // Each lookup falls back to the current field when its key is missing from the bundle.
            setTitle(bundle.getString("title", title));
            setSrcImage(bundle.getInt("srcImage", srcImageResId));
            bundle.putString("title", title);

            // Unwraps the parent's own state before handing it to super.onRestoreInstanceState.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }
}
