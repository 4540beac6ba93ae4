/*
 * Builds two parallel views of each user in a JSON list: a draggable circle menu of items inside
 * this layout, and control rows in an external audience container. An admin can grant or revoke
 * room control from either view through confirmation dialogs. init must run before addUsers,
 * because addUsers returns without doing anything while the audience container is unset. Each
 * addUsers call rebuilds both views and authorizedIds from the per-user "control" flags. The
 * dialog confirm handlers then edit authorizedIds and send the whole resulting set to
 * ExtendHandler.grantRoomControl. currentDialog is shared by all dialogs, so opening one dismisses
 * the previous one.
 */
package com.zallevan.client.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper;

import com.zallevan.client.player.DraggableTouchListener;
import com.zallevan.client.player.ui.AcsDialog;
import com.quamedex.dfhwcloud.R;
import com.cylara.acsdk.core.Slot;
import com.cylara.utils.LogHelper;

import app.player.ExtendHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthLayout extends LinearLayout {

    /**
     * Ids currently holding control. Dialogs send the full list each time, not just the change, so
     * the list must mirror the last server state plus local edits.
     */
    private List<Integer> authorizedIds = new ArrayList<>();
    private LinearLayout audienceContainer;
    private AcsDialog currentDialog;
    /**
     * Last control state announced to the local user. It starts false, so a user who is
     * unauthorized from the start gets no tip.
     */
    private AtomicBoolean tipShown = new AtomicBoolean(false);
    /**
     * Local session info: admin decides whether item clicks open grant/revoke dialogs, and id
     * picks which entry triggers the tip dialog.
     */
    private Slot slot;


    public AuthLayout(Context context) {
        super(context);
    }

    public AuthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before addUsers; the handler argument is not kept.
     */
    public void init(Handler handler, LinearLayout audienceContainer, Slot slot) {
        this.audienceContainer = audienceContainer;
        this.slot = slot;
    }

    public void addUsers(JSONObject data) {
        LogHelper.info("AuthLayout", "addUsers");
        if (audienceContainer == null) return;
        if (data == null) return;

        LogHelper.info("AuthLayout", "reset all views");
        // A full rebuild drops all previous views and ids. Setting key_animation to false means
        // the next animateUserViews call fades the items out.
        authorizedIds.clear();
        audienceContainer.removeAllViews();
        this.removeAllViews();
        setTag(null);
        setTag(R.id.key_animation, false);

        JSONArray userArray = data.optJSONArray("data");

        if (userArray == null || userArray.length() == 0) {
            LogHelper.info("AuthLayout", "empty handle");
            setVisibility(GONE);
        } else {
            // Shown for any non-empty list unless the local user is admin and the list has exactly
            // one entry. For example, admin with 1 user gives GONE, admin with 2 gives VISIBLE,
            // and non-admin with 1 gives VISIBLE. A null slot counts as non-admin here.
            if (slot == null || !slot.admin || 1 != userArray.length()) {
                setVisibility(VISIBLE);
            } else {
                LogHelper.info("AuthLayout", "empty handle");
                setVisibility(GONE);
            }
        }
        LogHelper.info("AuthLayout", "addUsers userArray = " + userArray);

        // A null array gives length 0, so nothing is added after the visibility was set to GONE.
        for (int index = 0, length = userArray == null ? 0 : userArray.length(); index < length; index++) {
            JSONObject userObj = userArray.optJSONObject(index);
            if (userObj == null) continue;
            // optInt yields 0 for a missing id, so such an entry is treated like the anchor (id
            // 0): anchor label, no tint, hidden row, and clicks only toggle the animation.
            int id = userObj.optInt("id");
            // optString turns a JSON boolean true into "true", so both the boolean and the string
            // count as authorized; any other value, or a missing one, is unauthorized.
            boolean authed = "true".equals(userObj.optString("control", "false"));
            int uid = userObj.optInt("uid");

            // add to circle menu
            /*-------------------- circle menu handle begin ------------------------*/
            FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.view_circle_item_user, null);
            frameLayout.setTag(uid);
            TextView textView = frameLayout.findViewById(R.id.user_name);
            ImageView imageView = frameLayout.findViewById(R.id.user_photo);
            imageView.setImageResource(R.drawable.user_default_avatar);

            TextView authTipText = frameLayout.findViewById(R.id.user_status);

            // Starts with the unauthorized color and anchor/audience label; authorized non-anchor
            // users get the auth color and the "authorized" label. An authorized anchor is still
            // added to authorizedIds.
            int authColor = getContext().getResources().getColor(R.color.un_auth_color);
            authTipText.setText(id == 0 ? R.string.user_anchor_text : R.string.user_audience_text);
            if (authed) {
                authColor = getContext().getResources().getColor(R.color.auth_color);
                if (id != 0) {
                    authTipText.setText(R.string.user_authorized_text);
                }
                authorizedIds.add(id);
            }
            if (id != 0) {
                // Background tint lists exist from API 21; older devices tint the background
                // drawables directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imageView.setBackgroundTintList(ColorStateList.valueOf(authColor));
                    authTipText.setBackgroundTintList(ColorStateList.valueOf(authColor));
                } else {
                    DrawableCompat.setTint(authTipText.getBackground(), authColor);
                    DrawableCompat.setTint(imageView.getBackground(), authColor);
                }
            }
            // Every user gets the same name resource; the dialogs read the name back from the
            // views, so any change to the label flows into them.
            String text = getContext().getString(R.string.user_name_text);
            textView.setText(text);
            frameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Anchor items, and every item for a non-admin, only toggle the other circle
                    // items. An admin tapping an audience item gets grant or revoke depending on
                    // authed as captured when this view was built, not the current authorizedIds.
                    if (id == 0 || (slot != null && !slot.admin)) {
                        animateUserViews();
                    } else {
                        if (!authed) {
                            showAuthDialog(id, textView.getText().toString());
                        } else {
                            showUnAuthDialog(id, textView.getText().toString());
                        }
                    }
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                }
            });
            // Passing this lets the touch listener drag the whole layout from any item.
            frameLayout.setOnTouchListener(new DraggableTouchListener(false, this));

            this.addView(frameLayout);

            // Set on each pass, so the tag holds data only when at least one entry was processed;
            // otherwise it stays null from the reset above.
            this.setTag(data);
            /*-------------------- circle menu handle end ------------------------*/

            // add audience container
            /*-------------------- control panel handle begin ------------------------*/

            LogHelper.info("AuthLayout", "addUsers add = " + id);

            View itemView = View.inflate(getContext(), R.layout.view_item_user, null);
            itemView.setTag(uid);
            ImageView userPhotoView = itemView.findViewById(R.id.user_photo);
            TextView userNameView = itemView.findViewById(R.id.user_name);
            TextView authUserView = itemView.findViewById(R.id.auth_user);
            TextView unAuthUserView = itemView.findViewById(R.id.un_auth_user);
            userNameView.setText(text);
            userPhotoView.setImageResource(R.drawable.user_default_avatar);

            authUserView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAuthDialog(id, userNameView.getText().toString());
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                }
            });
            unAuthUserView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnAuthDialog(id, userNameView.getText().toString());
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                }
            });

            // Only the entry whose id equals the nonzero local slot id can raise a tip, and only
            // when its state differs from the last one shown. Example: tipShown is false and id 5
            // (local) arrives with control true, so the "granted" tip appears. The same state on
            // the next call shows nothing, and a later false shows the revoke tip.
            if (authed != tipShown.get()
                    && slot.id == id && slot.id != 0) {
                LogHelper.info("AuthLayout", "showTipDialog");
                tipShown.set(authed);
                showTipDialog(userNameView.getText().toString());
            }

            // Exactly one of the grant and revoke buttons is visible, matching the state from this
            // data.
            if (authed) {
                unAuthUserView.setVisibility(VISIBLE);
                authUserView.setVisibility(GONE);
            } else {
                unAuthUserView.setVisibility(GONE);
                authUserView.setVisibility(VISIBLE);
            }
            // The anchor row is still added, so the container's children stay aligned one-to-one
            // with the user array.
            if (id == 0) {
                itemView.setVisibility(GONE);
            } else {
                itemView.setVisibility(VISIBLE);
            }
            audienceContainer.addView(itemView);
            /*-------------------- control panel handle end ------------------------*/
            LogHelper.info("AuthLayout", "addUsers add = " + id + "complete");
        }
    }

    /**
     * Leaves child 0 as is and toggles every later circle item. Each child fade is registered with
     * after(), so all children fade together and the constant-alpha animator on this layout, which
     * changes nothing visible, runs after them.
     */
    private void animateUserViews() {
        if (getChildCount() < 1) return;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator centerAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f);
        AnimatorSet.Builder builder = animatorSet.play(centerAnimator);
        for (int index = 1, length = getChildCount(); index < length; index++) {
            final View child = getChildAt(index);
            if (child == null) continue;
            int tagKey = R.id.key_animation;
            // True means the items are hidden and fade in from 0.3 to 1, becoming VISIBLE at
            // start; false or unset means they fade to 0.3 and then go GONE. The flag flips only
            // at the last child, so once per call, and not at all when there is a single child.
            if (getTag(tagKey) != null && (boolean) getTag(tagKey)) {
                ObjectAnimator alpha = ObjectAnimator.
                        ofFloat(child, "alpha", 0.3f, 1.0f).
                        setDuration(300);
                alpha.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        child.setVisibility(VISIBLE);
                    }
                });
                if (index == length - 1) {
                    setTag(tagKey, false);
                }
                builder.after(alpha);
            } else {
                ObjectAnimator alpha = ObjectAnimator.
                        ofFloat(child, "alpha", 1.0f, 0.3f).
                        setDuration(300);
                alpha.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        child.setVisibility(GONE);
                    }
                });
                if (index == length - 1) {
                    setTag(tagKey, true);
                }
                builder.after(alpha);
            }
        }
        animatorSet.start();

    }

    /**
     * Confirm adds the user if absent and sends the full set; cancel leaves the list alone. The
     * item views are not changed here and only reflect the new state after the next addUsers.
     */
    private void showAuthDialog(int userId, String userName) {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        AcsDialog.Builder builder = new AcsDialog.Builder(getContext());
        builder.setIcon(R.drawable.ic_bell_white);
        builder.setTitle(getResources().getString(R.string.dialog_title));
        builder.setMessage(Html.fromHtml(String.format(getResources().getString(R.string.auth_label), userName)));
        builder.setCancelText(getResources().getString(R.string.dialog_cancel));
        builder.setConfirmText(getResources().getString(R.string.dialog_auth));
        builder.setConfirmListener(new AcsDialog.ButtonCallback() {
            @Override
            public void onButtonClick(AlertDialog dialog) {
                // Example: authorizedIds holds [3] and granting 7 sends [3, 7]; granting 3 again
                // sends [3].
                if (!authorizedIds.contains(userId)) {
                    authorizedIds.add(userId);
                }
                int index = 0;
                int[] ids = new int[authorizedIds.size()];
                for (int authedId : authorizedIds) {
                    ids[index] = authedId;
                    index++;
                }
                LogHelper.info("AuthLayout", "authUser" + authorizedIds.toString());
                ExtendHandler.grantRoomControl(ids);
            }

        });
        currentDialog = builder.build();
        currentDialog.show();
    }

    /**
     * Confirm removes the user if present and sends the remaining set, which may be empty.
     */
    private void showUnAuthDialog(int userId, String userName) {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        AcsDialog.Builder builder = new AcsDialog.Builder(getContext());
        builder.setIcon(R.drawable.ic_bell_white);
        builder.setTitle(getResources().getString(R.string.dialog_title));
        builder.setMessage(Html.fromHtml(String.format(getResources().getString(R.string.un_auth_label), userName)));
        builder.setCancelText(getResources().getString(R.string.dialog_cancel));
        builder.setConfirmText(getResources().getString(R.string.dialog_un_auth));
        builder.setConfirmListener(new AcsDialog.ButtonCallback() {
            @Override
            public void onButtonClick(AlertDialog dialog) {
                if (authorizedIds.contains(userId)) {
                    // indexOf plus the remove(int index) overload removes the element holding
                    // userId; calling remove(userId) directly would treat the id as a position.
                    // Example: [3, 7] with 3 revoked sends [7].
                    authorizedIds.remove(authorizedIds.indexOf(userId));
                }
                int index = 0;
                int[] ids = new int[authorizedIds.size()];
                for (int authedId : authorizedIds) {
                    ids[index] = authedId;
                    index++;
                }
                LogHelper.info("AuthLayout", "authUser" + authorizedIds.toString());
                ExtendHandler.grantRoomControl(ids);
            }

        });
        currentDialog = builder.build();
        currentDialog.show();
    }

    /**
     * Called after tipShown was set to the new state, so true selects the granted message and
     * false the revoked one. The dialog has only an acknowledge button.
     */
    private void showTipDialog(String userName) {
        String title = getResources().getString(R.string.dialog_title);
        Spanned message = tipShown.get()
                ? Html.fromHtml(String.format(getResources().getString(R.string.auth_label_audience), userName))
                : Html.fromHtml(String.format(getResources().getString(R.string.un_auth_label_audience), userName));

        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        AcsDialog.Builder builder = new AcsDialog.Builder(getContext());
        builder.setIcon(R.drawable.ic_bell_white);
        builder.setConfirmText(getResources().getString(R.string.dialog_know));
        builder.setTitle(title);
        builder.setMessage(message);
        currentDialog = builder.build();
        currentDialog.show();
    }

}
