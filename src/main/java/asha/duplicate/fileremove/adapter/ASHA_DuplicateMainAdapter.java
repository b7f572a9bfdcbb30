/*
 * Shows the outer list of duplicate groups. Each row gets a one-based group label, the file count,
 * and a nested vertical RecyclerView driven by a new ASHA_DuplicateSubAdapter over that group's
 * path list. The constructor stores the context in a static field, and the view holder reads that
 * field when it builds the nested layout manager, so an adapter must exist before any holder is
 * created.
 */
package asha.duplicate.fileremove.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import asha.duplicate.fileremove.R;
import asha.duplicate.fileremove.utils.ASHA_FindDuplicates;
import asha.duplicate.fileremove.utils.ASHA_UiHelper;

import java.util.ArrayList;

public class ASHA_DuplicateMainAdapter extends RecyclerView.Adapter<ASHA_DuplicateMainAdapter.MyViewHolder> {

    /**
     * Static, so it is shared by every instance, and each new adapter overwrites it with its own
     * context.
     */
    private static Context mContext;

    private ArrayList<ASHA_FindDuplicates.Duplicate> mainDuplicateList;
    /**
     * Reassigned on every bind, so it only refers to the adapter of the most recently bound group.
     */
    ASHA_DuplicateSubAdapter subAdapter;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_group, tv_total;
        public ImageView iv_blue, iv_purple;
        public LinearLayout linear_top;
        public RecyclerView recycler_view;

        public MyViewHolder(View view) {
            super(view);

            tv_group = view.findViewById(R.id.tv_group);
            tv_total = view.findViewById(R.id.tv_total);
            iv_blue = view.findViewById(R.id.iv_blue);
            iv_purple = view.findViewById(R.id.iv_purple);

            linear_top = view.findViewById(R.id.linear_top);
            recycler_view = view.findViewById(R.id.recycler_view);

            // The nested list cannot lay out its rows without a layout manager; this one uses the
            // static context set in the constructor.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            recycler_view.setLayoutManager(linearLayoutManager);
        }
    }

    public ASHA_DuplicateMainAdapter(Context mContext, ArrayList<ASHA_FindDuplicates.Duplicate> mainDuplicateList) {
        this.mContext = mContext;
        this.mainDuplicateList = mainDuplicateList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.asha_rv_duplicate_main, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ASHA_UiHelper.setHeight(mContext, holder.linear_top, 110);
        ASHA_UiHelper.setHeightWidth(mContext, holder.iv_blue, 25, 25);
        ASHA_UiHelper.setHeightWidth(mContext, holder.iv_purple, 25, 25);

        final ArrayList<String> subDupList = mainDuplicateList.get(position).getPathList();
        // Labels are one-based, so position 0 shows "Group - 1".
        holder.tv_group.setText("Group - " + (position + 1));
        holder.tv_total.setText(" Files - " + subDupList.size());

        // A fresh adapter is built on each bind, so a recycled holder drops the previous group's
        // rows entirely.
        subAdapter = new ASHA_DuplicateSubAdapter(mContext, subDupList);
        holder.recycler_view.setAdapter(subAdapter);
    }

    @Override
    public int getItemCount() {
        return mainDuplicateList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is never reused
        // for a different position.
        return position;
    }
}
