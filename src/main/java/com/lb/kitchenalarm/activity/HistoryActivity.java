/*
 * Shows saved history records in a list read from preferences, with an empty-state view and a
 * button that clears them after a confirmation popup. initView parses the stored string into
 * histories and attaches an adapter only when at least one record exists. The clear flow removes
 * the preference key, reparses, and redraws through the adapter. histories is the one list
 * instance handed to the adapter, so it is refilled in place.
 */
package com.lb.kitchenalarm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.adapter.HistoryAdapter;
import com.lb.kitchenalarm.application.App;
import com.lb.kitchenalarm.base.BaseActivity;
import com.lb.kitchenalarm.bean.HistoryRecord;
import com.lb.kitchenalarm.util.AnyLayerUtil;
import com.lb.kitchenalarm.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 用于展示历史记录，
 */
public class HistoryActivity extends BaseActivity {

    @BindView(R.id.rv_history)
    RecyclerView rv_history;
    @BindView(R.id.rly_no_history)
    RelativeLayout rly_no_history;
    @BindView(R.id.tv_qk)
    TextView tv_qk;
    /**
     * Refilled in place by setHistoryData and never reassigned.
     */
    List<HistoryRecord> histories = new ArrayList<>();
    HistoryAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setHistoryData();
        // With no records no adapter is set, and in that case the clear button is also hidden.
        if (histories.size() != 0) {
            adapter = new HistoryAdapter(this, histories);
            rv_history.setLayoutManager(new LinearLayoutManager(this));
            rv_history.setAdapter(adapter);
        }
    }

    /**
     * 设置数据
     */
    private void setHistoryData() {
        String history = PreferenceUtil.getString("history", "");
        // Records are joined by the "_V_" separator, so "a_V_b" yields two entries. A missing key
        // gives the default "", which splits to a single empty piece.
        String[] strs = history.split("_V_");
        histories.clear();
        for (String str : strs) {
            // Skips empty pieces, such as the one from an empty preference or a leading separator.
            if (!TextUtils.isEmpty(str)) {
                HistoryRecord historyRecord = new HistoryRecord(str);
                histories.add(historyRecord);
            }

        }
        // The clear button is visible only when records exist, so showQK, and its adapter call, is
        // reachable only after initView has created the adapter.
        if (histories.size() != 0) {
            tv_qk.setVisibility(View.VISIBLE);
            rv_history.setVisibility(View.VISIBLE);
            rly_no_history.setVisibility(View.GONE);
        } else {
            rv_history.setVisibility(View.GONE);
            rly_no_history.setVisibility(View.VISIBLE);

            tv_qk.setVisibility(View.GONE);
        }

    }


    @OnClick({R.id.iv_history_back, R.id.tv_qk})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_history_back:
                finish();
                break;
            case R.id.tv_qk:
                ((App) getApplication()).playOnce(R.raw.click);
                showQK();
                break;

        }
    }

    //清空操作弹框
    private void showQK() {

        AnyLayerUtil.getPop(this, R.layout.popwindow_del, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                ((App) getApplication()).playOnce(R.raw.click);
                // Only the delete button clears; the cancel button falls through to dismiss.
                if (view.getId() == R.id.tv_pop_del) {
                    PreferenceUtil.remove("history");
                    setHistoryData();
                    // The adapter holds the list that setHistoryData just emptied, so this redraw
                    // shows no rows while the empty-state view takes over.
                    adapter.notifyDataSetChanged();
                }
                anyLayer.dismiss();
            }
        }, R.id.tv_pop_del, R.id.tv_pop_qx);
    }
}
