package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The centre content of a guidance screen: a title and a message. On the ready screen the title
 * sits above the oval and the message below it.
 */
public final class FeedbackCenterContentFragment extends Fragment {
    enum ScreenType { GENERIC, READY_OVAL }

    TextView titleText;
    TextView messageText;

    static FeedbackCenterContentFragment newInstance(String title, String message, ScreenType screenType) {
        return newInstance(title, message, screenType, 0, 0);
    }

    static FeedbackCenterContentFragment newInstance(String title, String message, ScreenType screenType, int ovalTop, int ovalBottom) {
        FeedbackCenterContentFragment fragment = new FeedbackCenterContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("screenType", screenType.name());
        bundle.putInt("ovalTop", ovalTop);
        bundle.putInt("ovalBottom", ovalBottom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        titleText = new TextView(getActivity());
        titleText.setGravity(Gravity.CENTER);
        titleText.setTypeface(ZoomFonts.headerFont);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        titleText.setText(arguments.getString("title"));
        messageText = new TextView(getActivity());
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(ZoomFonts.bodyFont);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageText.setText(arguments.getString("message"));

        boolean readyOval = ScreenType.READY_OVAL.name().equals(arguments.getString("screenType"));
        if (readyOval) {
            titleText.setTextColor(ZoomStyleHelper.getReadyHeaderTextColor(getActivity()));
            messageText.setTextColor(ZoomStyleHelper.getReadySubtextColor(getActivity()));
        } else {
            ZoomStyleHelper.applyForegroundTextColor(titleText);
            ZoomStyleHelper.applyForegroundTextColor(messageText);
        }

        int ovalTop = arguments.getInt("ovalTop");
        int ovalHeight = arguments.getInt("ovalBottom") - ovalTop;
        if (readyOval && ovalHeight > 0) {
            // The title ends where the oval starts; the message starts where it ends.
            layout.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ovalTop));
            titleText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            layout.addView(new View(getActivity()), new LinearLayout.LayoutParams(1, ovalHeight));
        } else {
            layout.addView(titleText);
        }
        layout.addView(messageText);
        return layout;
    }
}
