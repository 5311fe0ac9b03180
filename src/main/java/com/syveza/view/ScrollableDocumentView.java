/*
 * Vertical scroll view that stacks one CardView per page image inside a padded, centred
 * LinearLayout built by every constructor. setData only turns list entries past loadedCount into
 * cards, so calling it again with a longer list appends just the new pages. Cards are built on the
 * calling thread and attached through the activity's runOnUiThread. The scroll offset comes from
 * onScrollChanged or setScrollPosition and is applied again after each attached card, so the view
 * settles back on it as pages arrive. In the layout editor it shows ten placeholder cards instead.
 */
package com.syveza.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syveza.printPreview.SkiaImage;

import java.util.ArrayList;

import unnamed.DensityUtils;
import com.syveza.printApp.R;

public class ScrollableDocumentView extends ScrollView {
    private Context mContext;
    /**
     * The value -1 means no offset to restore. Any other value is a Y offset applied again after
     * each new card is attached.
     */
    private int scrollPosition = -1;
    /**
     * Counts list entries already turned into cards. It is bumped when a card is built, before the
     * UI thread attaches it, so a second setData arriving first still skips those entries.
     */
    private int loadedCount = 0;
    private boolean grayScale;
    private LinearLayout contentLayout;

    public ScrollableDocumentView(Context context) {
        super(context);
        init(context);
    }

    public ScrollableDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollableDocumentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private void init(Context context) {
        mContext = context;
        setupLayout(context);
        // isInEditMode is true only in the layout editor preview, where no SkiaImage data exists.
        if (isInEditMode()) {
            addPlaceholders();
        }
    }

    private void addPlaceholders() {
        for (int i = 0; i < 10; i++) {
            CardView card = createCard(mContext, null);
            contentLayout.addView(card);
        }
    }

    private LinearLayout getContentLayout() {
        return contentLayout;
    }

    private void addImageCards(Activity ctx, ArrayList<SkiaImage> data) {
        // Starts where the last call stopped. For example, loadedCount 3 with a 5-entry list
        // builds cards for indexes 3 and 4 only, and a list no longer than loadedCount adds
        // nothing.
        for (int i = loadedCount; i < data.size(); i++) {
            final SkiaImage image = data.get(i);
            final CardView card = createCard(mContext, image);
            loadedCount++;
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContentLayout().addView(card);
                    // scrollPosition is read when this runnable runs on the UI thread. It is
                    // copied into a final local so the posted scroll uses that value.
                    if (scrollPosition != -1) {
                        final int position = scrollPosition;
                        // post delays the scroll until after the new card has gone through layout,
                        // so the content is tall enough to reach the offset.
                        post(new Runnable() {
                            public void run() {
                                smoothScrollTo(0, position);
                                // smoothScrollTo can fire onScrollChanged, which overwrites
                                // scrollPosition with the current offset. Writing the target back
                                // keeps it for the next card.
                                scrollPosition = position;
                            }
                        });
                    }
                }
            });


        }
    }

    private void setupLayout(Context context) {
        contentLayout = createContentLayout(context);
        addView(contentLayout);
        // A fresh content layout holds no cards, so the count starts over with it.
        loadedCount = 0;
    }


    private static LinearLayout createContentLayout(Context context) {
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // setPadding takes raw pixels, so this is 16 px on each side, not 16 dp.
        int pd = 16;
        contentLayout.setPadding(pd, pd, pd, pd);
        // 17 is the value of Gravity.CENTER, CENTER_VERTICAL (16) combined with CENTER_HORIZONTAL
        // (1).
        layoutParams.gravity = 17;
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setGravity(Gravity.CENTER);
        return contentLayout;
    }

    private SkiaImageView createImageView(Context context, SkiaImage image) {
        SkiaImageView imageView = new SkiaImageView(context);
        // Reads the content layout's width now, so the image is sized from its last layout pass.
        // Before the first layout pass the width is 0, so the display width is used instead.
        int width = contentLayout.getWidth();
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        // For example, a 1080 px content width gives a 1046 px target. SkiaImageView then caps the
        // target at its shorter screen side.
        imageView.setImage(image, width - 34, grayScale);
        return imageView;
    }

    private CardView createCard(Context context, SkiaImage image) {
        CardView card = new CardView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The margin is twice whatever DensityUtils.getDpFor16Px returns for this context.
        int margins = DensityUtils.getDpFor16Px(mContext) * 2;
        int pd = 1;
        params.setMargins(margins, margins, margins, margins);
        // Compat padding makes CardView reserve room for its shadow on every API level.
        card.setUseCompatPadding(true);
        card.setLayoutParams(params);
        card.setRadius(3f);
        card.setPadding(pd, pd, pd, pd);
        card.setMaxCardElevation(5f);
        card.setCardElevation(5f);
        card.setCardBackgroundColor(getCardBackgroundColor());

        // A null image means a placeholder card, as addPlaceholders creates.
        if (image != null) {
            card.addView(createImageView(context, image));
        } else {
            ImageView placeholder = new ImageView(context);
            placeholder.setImageResource(R.drawable.ic_page_placeholder);
            card.addView(placeholder);
        }
        return card;
    }

    private int getCardBackgroundColor() {
        final TypedValue value = new TypedValue();
        TypedArray arr =
                mContext.obtainStyledAttributes(value.data, new int[]{
                        R.color.page_placeholder});
        // Falls back to transparent when no colour resolves at index 0. The array is recycled
        // right after and must not be read again.
        int color = arr.getColor(0, Color.TRANSPARENT);
        arr.recycle();
        return color;
    }

    /**
     * Can be called repeatedly with a growing list. Cards are built on the caller's thread, but
     * the views are attached on the activity's UI thread.
     */
    public void setData(final Activity activity, final ArrayList<SkiaImage> newImages) {
        addImageCards(activity, newImages);
    }

    public void setScrollPosition(int pos) {
        scrollPosition = pos;
    }

    public final long getScrollOffset() {
        return getScrollY();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Records every scroll offset so that later card insertions scroll back to where the user
        // was.
        scrollPosition = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setGrayScale(boolean isGrayScale) {
        // Read only when a card is built, so cards that already exist keep the mode they were
        // created with.
        this.grayScale = isGrayScale;
    }
}
