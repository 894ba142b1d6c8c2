/*
 * Shows the cooking history as a list whose rows each have an icon, a name and a time, with a date
 * header only on the first row of each day. Rows read HistoryRecord objects from the list passed
 * to the constructor. The adapter keeps a reference to that list, so the caller's later changes
 * appear after a notify call. A click on a row goes to the listener set through
 * setOnItemClickListener, which receives the row position.
 */
package com.lb.kitchenalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.bean.HistoryRecord;
import com.lb.kitchenalarm.util.CommonUtil;
import com.lb.kitchenalarm.util.PreferenceUtil;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<HistoryRecord> histories;
    /**
     * Indexed by record type: 0 to 4 pick the five numbered icons, 5 the egg icon and 6 the fish
     * icon. A type outside 0 to 6 throws ArrayIndexOutOfBoundsException in onBindViewHolder.
     */
    private int[] resIds = {R.mipmap.h_c1, R.mipmap.h_c2,
            R.mipmap.h_c3, R.mipmap.h_c4,
            R.mipmap.h_c5, R.mipmap.h_egg,
            R.mipmap.h_fish};
    private OnRecyclerItemClickListener listener = null;

    public interface OnRecyclerItemClickListener {
        /**
         * item点击回调
         *
         * @param position item位置
         */
        void onItemClick(int position);
    }

    public HistoryAdapter(Context mContext, List<HistoryRecord> histories) {
        this.mContext = mContext;
        this.histories = histories;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryRecord record = histories.get(position);
        String item = "";
        // Types 0 to 4 show the stored food name. Type 5 shows the egg string, and any type above
        // 5 shows the fish string.
        if (record.getType() > 4) {
            if (record.getType() == 5) {
                item = mContext.getResources().getString(R.string.string_egg);
            } else {
                item = mContext.getResources().getString(R.string.string_fish);
            }
        }else{
            item = record.getFood_name();
        }
        //日期显示
        if (position == 0 || !histories.get(position - 1).getDate().equals(record.getDate())) {
            String date = record.getDate();
            // The Chinese format needs at least three dash-separated parts, taken in order as
            // year, month and day. Fewer parts throw ArrayIndexOutOfBoundsException.
            String[] split = date.split("-");
            ((ViewHolder) holder).rly_content.setVisibility(View.VISIBLE);

            // Language preference 0 joins the parts with the year, month and day characters. Any
            // other value passes the whole string to CommonUtil.transToEnglish.
            if (PreferenceUtil.getInt("lang", 0) == 0) {
                ((ViewHolder) holder).tv_item_date.setText(split[0] + "年" + split[1] + "月" + split[2] + "日");
            } else {
                ((ViewHolder) holder).tv_item_date.setText(CommonUtil.transToEnglish(date));
            }
        } else {
            ((ViewHolder) holder).rly_content.setVisibility(View.GONE);
        }
        ((ViewHolder) holder).iv_item.setImageResource(resIds[record.getType()]);
        ((ViewHolder) holder).tv_item_name.setText(item);
        ((ViewHolder) holder).tv_item_time.setText(record.getTime());
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    public HistoryRecord getItem(int position) {
        return histories.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_name, tv_item_time, tv_item_date;
        private ImageView iv_item;
        private RelativeLayout rly_content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
            tv_item_time = itemView.findViewById(R.id.tv_item_time);
            tv_item_date = itemView.findViewById(R.id.tv_item_date);
            iv_item = itemView.findViewById(R.id.iv_item);
            rly_content = itemView.findViewById(R.id.rly_content);
        }
    }

    /**
     * Setting the listener also rebinds every row.
     */
    public void setOnItemClickListener(OnRecyclerItemClickListener listener){
        this.listener = listener;
        notifyDataSetChanged();
    }

}
