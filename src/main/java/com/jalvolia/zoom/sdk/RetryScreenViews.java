package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The retry screen's centre content: a header and subtext, the slideshow of the user's attempt next
 * to the ideal picture, each in a bordered frame, and the hints below them.
 */
public final class RetryScreenViews extends Fragment {
    TextView titleText;
    TextView subtitleText;
    TextView detailText;
    TextView hintText;
    TextView footerText;
    GradientDrawable borderDrawable;
    View topContainer;
    View bottomContainer;
    ImageView iconView;
    RetryCallbacks slideshow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        titleText = text(R.string.zoom_retry_header, 24);
        titleText.setTextColor(ZoomStyleHelper.getRetryHeaderTextColor(getActivity()));
        subtitleText = text(R.string.zoom_retry_subheader, 16);
        detailText = text(R.string.zoom_retry_your_image, 14);
        hintText = text(R.string.zoom_retry_ideal_image, 14);
        footerText = text(R.string.zoom_retry_instructions, 14);
        int subtextColor = ZoomStyleHelper.getRetrySubtextColor(getActivity());
        subtitleText.setTextColor(subtextColor);
        detailText.setTextColor(subtextColor);
        hintText.setTextColor(subtextColor);
        footerText.setTextColor(subtextColor);

        borderDrawable = new GradientDrawable();
        borderDrawable.setColor(Color.TRANSPARENT);
        borderDrawable.setCornerRadius(ZoomStyleHelper.getRetryImageCornerRadius());
        borderDrawable.setStroke(ZoomStyleHelper.getRetryImageBorderWidth(), ZoomStyleHelper.getRetryImageBorderColor(getActivity()));

        int imageSize = Math.round(DimensionUtils.dpToPx(120));
        FrameLayout top = new FrameLayout(getActivity());
        top.setBackground(borderDrawable);
        slideshow = new RetryCallbacks(getActivity());
        top.addView(slideshow);
        topContainer = top;

        FrameLayout bottom = new FrameLayout(getActivity());
        bottom.setBackground(borderDrawable);
        iconView = new ImageView(getActivity());
        iconView.setImageResource(ZoomStyleHelper.getIdealZoomImage(getActivity()));
        iconView.setColorFilter(ZoomStyleHelper.getRetryOvalStrokeColor(getActivity()), android.graphics.PorterDuff.Mode.SRC_IN);
        bottom.addView(iconView);
        bottomContainer = bottom;

        layout.addView(titleText);
        layout.addView(subtitleText);
        layout.addView(detailText);
        layout.addView(topContainer, new LinearLayout.LayoutParams(imageSize, imageSize));
        layout.addView(hintText);
        layout.addView(bottomContainer, new LinearLayout.LayoutParams(imageSize, imageSize));
        layout.addView(footerText);
        return layout;
    }

    private TextView text(int text, int sizeSp) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setTypeface(sizeSp > 16 ? ZoomFonts.headerFont : ZoomFonts.bodyFont);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setText(text);
        return view;
    }
}
