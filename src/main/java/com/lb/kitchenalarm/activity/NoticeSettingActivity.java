/*
 * Edits three preferences: a volume percentage set by a seek bar, and flash and notice switches
 * that each need a runtime permission before being stored as true. initView loads the stored
 * values into the controls before attaching listeners. Turning a switch on goes through
 * checkMyPermission. If the permission is held, true is stored at once; otherwise an explanation
 * dialog is shown, which can lead to a permission request; declining it unchecks the switch.
 * onRequestPermissionsResult then stores
 * the outcome and unchecks the switch on denial, with request codes 0 and 1 linking the camera and
 * calendar paths.
 */
package com.lb.kitchenalarm.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.application.App;
import com.lb.kitchenalarm.base.BaseActivity;
import com.lb.kitchenalarm.rectification.RectificationUtil;
import com.lb.kitchenalarm.util.PreferenceUtil;

/**
 * 设置相关的设置
 *
 */
public class NoticeSettingActivity extends BaseActivity {

    @BindView(R.id.tv_progress)
    TextView tv_progress;//显示的音量
    @BindView(R.id.sb_voice)
    SeekBar sb_voice;//进度条
    /**
     * Read when the activity object is constructed, defaulting to 100, and then updated live from
     * the seek bar.
     */
    int volume = PreferenceUtil.getInt("volume", App.defaultVoice);
    @BindView(R.id.switch_sgd)
    Switch switch_sgd;//闪光灯
    @BindView(R.id.switch_tz)
    Switch switch_tz;//通知


    @Override
    protected int getLayout() {
        return R.layout.activity_notice_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        boolean flash = PreferenceUtil.getBoolean("flash", false);
        boolean notice = PreferenceUtil.getBoolean("notice", false);
        tv_progress.setText(volume + "%");
        sb_voice.setProgress(volume);
        // These run before the listeners are attached below, so restoring saved state plays no
        // sound and requests no permission.
        switch_sgd.setChecked(flash);
        switch_tz.setChecked(notice);
        sb_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_progress.setText(progress + "%");
                // Held in memory only while dragging; it is saved when the touch ends.
                volume = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // One write per drag: dragging from 100 down to 40 stores only 40, at release.
                PreferenceUtil.put("volume", volume);
                ((App) getApplication()).playOnce(R.raw.click);
            }

        });
        switch_sgd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ((App) getApplication()).playOnce(R.raw.click);
                if (isChecked) {
                    checkMyPermission(0);
                } else {
                    // Turning a switch off needs no permission, so false is stored directly.
                    PreferenceUtil.put("flash", false);
                }
            }
        });
        switch_tz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ((App) getApplication()).playOnce(R.raw.click);
                if (isChecked) {
                    checkMyPermission(1);
                } else {
                    PreferenceUtil.put("notice", false);
                }
            }
        });
    }

    /**
     * 权限检查
     */
    private boolean checkMyPermission(int which) {
        // 0 selects the flash path, which needs the camera permission; 1 selects the notice path,
        // which needs both calendar permissions. The return value is always false.
        if (which == 0) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                RectificationUtil.showPermission(NoticeSettingActivity.this, 1, new RectificationUtil.DialogClickCallback() {

                    @Override
                    public void onSure() {
                        ActivityCompat.requestPermissions(NoticeSettingActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                    }

                    @Override
                    public void onCancel() {
                        // Declining the explanation dialog makes no request and unchecks the
                        // switch, whose listener stores false.
                        ToastUtils.showLong("\u5f53\u524d\u529f\u80fd\u9700\u8981\u83b7\u53d6\u6743\u9650");
                        switch_sgd.setChecked(false);
                    }
                });
            } else {
                PreferenceUtil.put("flash", true);
            }
        } else if (which == 1) {
            // Both calendar permissions must be held; missing either one sends the user through
            // the request.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                RectificationUtil.showPermission(NoticeSettingActivity.this, 2, new RectificationUtil.DialogClickCallback() {
                    @Override
                    public void onSure() {
                        ActivityCompat.requestPermissions(NoticeSettingActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showLong("\u5f53\u524d\u529f\u80fd\u9700\u8981\u83b7\u53d6\u6743\u9650");
                        switch_tz.setChecked(false);
                    }
                });
            } else {
                PreferenceUtil.put("notice", true);
            }


        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // An empty grant array, as when the request is interrupted, counts as denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.put("flash", true);
            } else {
                PreferenceUtil.put("flash", false);
                // Unchecking fires the switch listener again, which takes the off branch, stores
                // false once more and plays the click sound.
                switch_sgd.setChecked(false);
            }
        } else if (requestCode == 1) {
            // Only grantResults[0], the WRITE_CALENDAR result in the order requested, decides the
            // outcome.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.put("notice", true);
            } else {
                PreferenceUtil.put("notice", false);
                switch_tz.setChecked(false);
            }
        }


    }


    @OnClick({R.id.iv_setting_back})
    public void onClcik(View view) {
        switch (view.getId()) {
            case R.id.iv_setting_back:
                finish();
                break;
        }
    }
}
