/*
 * Shows a yes/no review prompt whose page number is read from and written to PrintAppActivity
 * rather than held in the view. setup inflates the layout and binds the buttons through refresh.
 * It then either logs a shown event or, when shouldShowReviewPrompt is false, takes the close
 * path. Each button press writes the next page to PrintAppActivity. It then either re-runs refresh
 * to rebind the text and handlers, or resets to page 1, opens a URL or counts a dismissal, calls
 * the close listener and logs an analytics event.
 */
package com.syveza.view.custom.controls;

import com.syveza.printApp.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Analytics;
import unnamed.PrintAppActivity;

/**
 * Compound view that shows the review prompt on one of three pages, with the page kept by
 * PrintAppActivity, and that closes itself when shouldShowReviewPrompt returns false.
 */
public class ReviewDialog extends LinearLayout {
    private Context context;
    private View rootView;
    private TextView messageView;
    private Button yesButton;
    private Button noButton;
    /**
     * Page last read by refresh; the click handlers write the new page to PrintAppActivity, not to
     * this field.
     */
    private int feedbackState;
    private Analytics analytics;
    private PrintAppActivity settings;

    /**
     * Stays null until setOnCloseListener runs, and onClose does nothing while it is null.
     */
    private OnCloseListener closeListener = null;

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * The check in setup runs inside the constructor, before any listener can be set, so it is
     * repeated here. That lets a listener added afterwards still close a prompt that should not be
     * shown.
     */
    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
        if (!this.settings.shouldShowReviewPrompt(context)) {
            onClose();
        }
    }

    public ReviewDialog(Context context) {
        super(context);
        setup(context);
    }

    public ReviewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public ReviewDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        analytics = Analytics.getInstance(context);
        this.settings = PrintAppActivity.getInstance(context);
        setSaveEnabled(true);

        // Inflated without attaching and added as this view's child at the end of setup.
        rootView = LayoutInflater.from(context).inflate(R.layout.feedback_prompt, (ViewGroup) getRootView(), false);

        messageView = (TextView)rootView.findViewById(R.id.feedbackPromptMessage);
        yesButton = (Button)rootView.findViewById(R.id.feedbackPromptYesButton);
        noButton = (Button)rootView.findViewById(R.id.feedbackPromptNoButton);

        // refresh uses the three views found just above, so it must come after the lookups.
        refresh();

        // When the prompt should not show, no shown event is logged. The listener is still null
        // here, so the close only takes effect once setOnCloseListener repeats the check.
        if (!this.settings.shouldShowReviewPrompt(context)) {
            onClose();
        } else {
            Bundle event = new Bundle();
            // The shown event carries the dismissal, open and successful print counts as read at
            // this moment.
            event.putInt("dismissed_count", PrintAppActivity.getDismissalCount(context));
            event.putInt("tfp_open_count", PrintAppActivity.getStoredOpenCount(context));
            event.putInt("successful_print_jobs", PrintAppActivity.getSuccessfulJobsCount(context));
            analytics.logEvent("review_prompt_shown", event);
        }

        addView(rootView);
    }

    private void onClose() {
        if (this.closeListener != null) {
            this.closeListener.onClose();
        }
    }

    // Page 1 is the first question, page 2 offers the feedback form, any other page offers a store review
    private void refresh() {
        PrintAppActivity.getInstance(getContext());
        // Each call replaces the click listeners of both buttons, so the handlers always match the
        // page just read. Any page other than 1 or 2, including 3, lands in the store review
        // branch.
        feedbackState = PrintAppActivity.getReviewPromptPage(context);

        if (feedbackState == 1) {
            setText(R.string.feedback_prompt_offer_text);
            setYesButton(R.string.feedback_prompt_yes);
            setNoButton(R.string.feedback_prompt_offer_no);

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes on the first question moves to page 3 and redraws at once, showing the
                    // store review offer in the same view.
                    PrintAppActivity.setReviewPromptPage(getContext(), 3);
                    refresh();
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No moves to page 2, the feedback form offer, again redrawn in place.
                    PrintAppActivity.setReviewPromptPage(getContext(), 2);
                    refresh();
                }
            });
        } else if (feedbackState == 2) {
            setText(R.string.feedback_prompt_message_feedback);
            setYesButton(R.string.feedback_prompt_yes);
            setNoButton(R.string.feedback_prompt_no);

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl("https://feedback.example/feedback-form/");
                    // Resetting to page 1 before closing makes the next prompt start from the
                    // first question.
                    PrintAppActivity.setReviewPromptPage(getContext(), 1);
                    settings.scheduleReviewPrompt(getContext());
                    onClose();

                    Bundle d = new Bundle();
                    d.putString("dismissed", "false");
                    analytics.logEvent("review_prompt_feedback", d);
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining counts as a dismissal; that count is sent with the next shown
                    // event.
                    PrintAppActivity.incrementDismissalCount(context);
                    PrintAppActivity.setReviewPromptPage(getContext(), 1);

                    onClose();

                    Bundle d = new Bundle();
                    d.putString("dismissed", "true");
                    analytics.logEvent("review_prompt_feedback", d);
                }
            });

        } else {
            setText(R.string.feedback_prompt_message_review);
            setYesButton(R.string.feedback_prompt_yes);
            setNoButton(R.string.feedback_prompt_no);

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrintAppActivity.setReviewPromptPage(getContext(), 1);
                    settings.scheduleReviewPrompt(getContext());
                    // The store link is built from the package name of settings.
                    openUrl("market://details?id=" + settings.getPackageName());
                    onClose();

                    Bundle d = new Bundle();
                    d.putString("dismissed", "false");
                    analytics.logEvent("review_prompt_review", d);
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrintAppActivity.incrementDismissalCount(context);
                    PrintAppActivity.setReviewPromptPage(getContext(), 1);
                    // Only this branch hides the inflated content before closing; the other close
                    // paths leave its visibility unchanged.
                    rootView.setVisibility(GONE);
                    onClose();

                    Bundle d = new Bundle();
                    d.putString("dismissed", "true");
                    analytics.logEvent("review_prompt_review", d);
                }
            });
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is what Android requires when startActivity is called from a context
     * that is not an activity; the URL then opens in its own task.
     */
    private void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settings.startActivity(i);
    }

    /**
     * The resource-id overloads look up the string and delegate to the String overloads, which
     * write straight to the views found in setup.
     */
    public void setText(int resId) {
        setText(getResources().getString(resId));
    }

    public void setText(String text) {
        messageView.setText(text);
    }

    public void setYesButton(int resId) {
        setYesButton(getResources().getString(resId));
    }

    public void setYesButton(String text) {
        yesButton.setText(text);
    }

    public void setNoButton(int resId) {
        setNoButton(getResources().getString(resId));
    }

    public void setNoButton(String text) {
        noButton.setText(text);
    }
}
