package com.baidu.idl.face.platform.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Asks whether to leave the verification page: leaving finishes the activity, cancelling keeps
 * it.
 */
@SuppressWarnings("deprecation")
public class XDialog extends DialogFragment {
    private static final String KEY_MESSAGE = "message";

    public static XDialog newInstance(String message) {
        XDialog dialog = new XDialog();
        Bundle args = new Bundle();
        // The message travels in the arguments so it survives when the framework re-creates the
        // fragment.
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments() == null ? null : getArguments().getString(KEY_MESSAGE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("确定退出认证吗？")
                .setPositiveButton("退出", (dialog, which) -> getActivity().finish())
                .setNegativeButton("取消", null);
        // A missing or empty message leaves the dialog with its title only.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder.create();
    }
}
