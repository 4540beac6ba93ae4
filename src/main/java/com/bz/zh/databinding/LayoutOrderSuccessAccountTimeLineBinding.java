/*
 * Binds a time-line layout whose root is a BLLinearLayout and exposes its six text views as final
 * fields. bind looks them up under the root in a fixed order and throws NullPointerException
 * naming the first id it cannot find. getRoot returns the same root that bind was given.
 */
package com.bz.zh.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLLinearLayout;

public final class LayoutOrderSuccessAccountTimeLineBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final TextView accountTimeLong;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView rentGive;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  private LayoutOrderSuccessAccountTimeLineBinding(@NonNull BLLinearLayout rootView,
      @NonNull TextView accountTimeLong, @NonNull TextView endDate, @NonNull TextView endTime,
      @NonNull TextView rentGive, @NonNull TextView startDate, @NonNull TextView startTime) {
    this.rootView = rootView;
    this.accountTimeLong = accountTimeLong;
    this.endDate = endDate;
    this.endTime = endTime;
    this.rentGive = rentGive;
    this.startDate = startDate;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderSuccessAccountTimeLineBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the throw after the block can report which view
    // was missing. Each id is set before its null check.
    int id;
    missingId: {
      id = R.id.tv_account_time_long;
      // Lookup order decides only which id the error reports. If tv_end_date and tv_start_time are
      // both absent, the block stops at tv_end_date, so that is the one named.
      TextView accountTimeLong = rootView.findViewById(id);
      if (accountTimeLong == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView endDate = rootView.findViewById(id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.tv_rent_give;
      TextView rentGive = rootView.findViewById(id);
      if (rentGive == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView startDate = rootView.findViewById(id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws ClassCastException if the root
      // is not a BLLinearLayout.
      return new LayoutOrderSuccessAccountTimeLineBinding((BLLinearLayout) rootView,
          accountTimeLong, endDate, endTime, rentGive, startDate, startTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the full resource name of the id that broke the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
