/*
 * Shows a list of ResolutionInfo entries in a RecyclerView, one row per entry, with the entry's
 * name as the title and a selected or normal background depending on its defaultChoice. The list
 * passed to the constructor is kept by reference and read on every bind and count. A tap on a row
 * hands that row's position to the OnItemClickListener given to setListener, so setListener must
 * be called before any row can be tapped.
 */
package com.quamedex.dfhmsaas.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper;

import com.quamedex.dfhmsaas.R;
import com.privilin.hmcp.beans.ResolutionInfo;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private List<ResolutionInfo> resolutions;
    private OnItemClickListener listener=null;


    public void  setListener(OnItemClickListener s) {
        this.listener=s;
    }

    public MenuAdapter(Context mContext, List<ResolutionInfo> resolutions) {
        this.resolutions = resolutions;
        LayoutInflater.from(mContext);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids follow positions rather than the entries
        // themselves.
        return position;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, final int position) {
        ResolutionInfo item = resolutions.get(position);
        // Only the exact string "1" selects the highlighted background; null or any other value
        // falls to the normal one.
        if ("1".equals(item.defaultChoice)) {
            holder.background.setBackgroundResource(R.drawable.menu_item_select_bg);
        } else {
            holder.background.setBackgroundResource(R.drawable.menu_item_normal_bg);
        }
        holder.title.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, which is why the
                // RecyclerView lint warning is suppressed on this method.
                listener.onItemClick(position);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
            }
        });
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // the RecyclerView.
        View button = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_menu, null, false);
        return new MenuViewHolder(button);
    }

    @Override
    public int getItemCount() {
        return resolutions.size();
    }

    /**
     * Looks up the background container and title once per created row, so binding only sets a
     * resource and text.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout background;
        public TextView title;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.rel_menu_bg);
            title=itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Package-private callback; position is the adapter index of the tapped row.
     */
    interface OnItemClickListener{
        void onItemClick(int position);
    }
}
