/*
 * Consent page shown before face verification. Its arguments carry a user name and a hint text,
 * which replace the layout's text only when non-empty. The user must tick the protocol checkbox
 * before the start button does anything; start then asks the host's callback to begin
 * authentication, and the two protocol links report which agreement was tapped. Lifecycle hooks
 * forward visibility changes to ThinkingData fragment tracking.
 */
package com.baidu.idl.face.platform.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.thinkingdata.android.aop.FragmentTrackHelper;
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper;

import com.baidu.idl.face.platform.ui.FaceLivenessNewActivity;
import com.baidu.idl.face.platform.ui.R;
import com.baidu.idl.face.platform.ui.callback.OnLivenessCheckCallback;

public class FacePrivacyFragment extends Fragment {
    /**
     * Copied from the host in initEvent, so a listener set on the activity after this fragment's
     * view exists is not seen here.
     */
    private OnLivenessCheckCallback mCallBack;
    /**
     * Set only when the host is a FaceLivenessNewActivity. initEvent reads the callback through
     * it, so any other host leaves it null and view creation fails.
     */
    private FaceLivenessNewActivity mContext;
    private ImageView iv_protocol;
    /**
     * Consent state. It starts unticked on each new fragment instance and flips on every checkbox
     * tap.
     */
    private boolean isSelected = false;
    protected TextView mTipsBottomView;
    private TextView tvHintContent;
    private TextView tv_identify_protocol;
    private TextView tv_liveness_protocol;
    private TextView tv_start;
    private TextView tv_user_name;


    private void initView(final View view) {
        this.tv_start = (TextView) view.findViewById(R.id.tv_start);
        this.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        this.tvHintContent = (TextView) view.findViewById(R.id.tv_hint_content);
        this.iv_protocol = (ImageView) view.findViewById(R.id.iv_protocol);
        this.tv_liveness_protocol = (TextView) view.findViewById(R.id.tv_liveness_protocol);
        this.tv_identify_protocol = (TextView) view.findViewById(R.id.tv_identify_protocol);
        final Bundle arguments = this.getArguments();
        // Without arguments the layout's default texts stay.
        if (arguments != null) {
            final String string = arguments.getString("user");
            final String string2 = arguments.getString("pageHint");
            if (!TextUtils.isEmpty(string)) {
                this.tv_user_name.setText(string);
            }
            if (!TextUtils.isEmpty(string2)) {
                this.tvHintContent.setText(string2);
            }
        }
    }

    /**
     * The keys "user" and "pageHint" must match those read back in initView. Either value may be
     * null, which leaves the layout's text unchanged.
     */
    public static FacePrivacyFragment newInstance(final String s, final String s2) {
        final Bundle arguments = new Bundle();
        arguments.putString("user", s);
        arguments.putString("pageHint", s2);
        final FacePrivacyFragment facePrivacyFragment = new FacePrivacyFragment();
        facePrivacyFragment.setArguments(arguments);
        return facePrivacyFragment;
    }

    private void initEvent() {
        this.mCallBack = this.mContext.getOnLivenessCheckCallback();
        this.tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Taps made before the checkbox is ticked, or with no callback, do nothing except
                // the click tracking below.
                if (FacePrivacyFragment.this.isSelected && FacePrivacyFragment.this.mCallBack != null) {
                    FacePrivacyFragment.this.mCallBack.onLivenessAuth();
                }
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        this.iv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final FacePrivacyFragment fragment = FacePrivacyFragment.this;
                // Toggles consent and switches the start button and checkbox images together, so
                // the button's look matches whether a tap will act.
                fragment.isSelected = !fragment.isSelected;
                if (FacePrivacyFragment.this.isSelected) {
                    FacePrivacyFragment.this.tv_start.setBackgroundResource(R.mipmap.liveness_start_bg);
                    FacePrivacyFragment.this.iv_protocol.setImageResource(R.mipmap.icon_checked);
                }
                else {
                    FacePrivacyFragment.this.tv_start.setBackgroundResource(R.mipmap.liveness_start_bg_unenable);
                    FacePrivacyFragment.this.iv_protocol.setImageResource(R.mipmap.icon_unchecked);
                }
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        this.tv_liveness_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (FacePrivacyFragment.this.mCallBack != null) {
                    // The tv_liveness_protocol link reports 0 and tv_identify_protocol reports 1;
                    // the callback tells them apart only by this number.
                    FacePrivacyFragment.this.mCallBack.onLivenessProtocol(0);
                }
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        this.tv_identify_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (FacePrivacyFragment.this.mCallBack != null) {
                    FacePrivacyFragment.this.mCallBack.onLivenessProtocol(1);
                }
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        if (context instanceof FaceLivenessNewActivity) {
            this.mContext = (FaceLivenessNewActivity) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        return layoutInflater.inflate(R.layout.fragment_face_privacy, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // initView must run first because initEvent attaches listeners to the views it looks up.
        FacePrivacyFragment.this.initView(view);
        FacePrivacyFragment.this.initEvent();
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    /**
     * Each of these overrides calls super and then forwards the same event to ThinkingData
     * tracking.
     */
    @Override
    public void onHiddenChanged(final boolean b) {
        super.onHiddenChanged(b);
        FragmentTrackHelper.trackOnHiddenChanged(this, b);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(final boolean b) {
        super.setUserVisibleHint(b);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, b);
    }
}
