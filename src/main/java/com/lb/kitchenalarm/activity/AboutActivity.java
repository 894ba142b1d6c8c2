/*
 * Shows an about screen with the installed version name, app label and icon, then asks
 * BFYMethod.getParamWithResultCode for remote parameters. Its update callback hands the reported
 * version to setNew on the UI thread, which compares it with the versionCode that initView stored
 * in mVersion. setNew sets hasNew, and it may show an update dialog at most once per gap of more
 * than ten days, tracked under the "showUpdate2" preference. onResume keeps a red marker visible
 * until the privacy item has been clicked. The other clicks finish, share, rate or open
 * MyWebViewActivity with a "type" and "url" extra.
 */
package com.lb.kitchenalarm.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.base.BaseActivity;
import com.lb.kitchenalarm.util.CommonUtil;
import com.lb.kitchenalarm.util.PreferenceUtil;
import com.zalretec.lib.BFYMethod;
import com.zalretec.lib.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_app_name)
    TextView tv_app_name;
    @BindView(R.id.iv_about_icon)
    ImageView iv_about_icon;
    @BindView(R.id.iv_red)
    ImageView iv_red;

    /**
     * Set only by setNew and never reset here; it decides whether tv_about_update opens the
     * scoring flow or shows the up-to-date toast.
     */
    private boolean hasNew = false;
    /**
     * Installed versionCode, left at 0 if the package lookup fails, so any positive reported
     * version then counts as newer.
     */
    private int mVersion = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tv_version.setText("Version " + packageInfo.versionName);
            tv_app_name.setText(AppUtils.getAppName());
            // mVersion is filled before getConfig runs below, because the config callback compares
            // against it.
            mVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        iv_about_icon.setImageResource(CommonUtil.getAppIcon());
        getConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default "off" keeps iv_red visible until the privacy item has stored "on".
        String pp = SPUtils.getInstance().getString("PrivacyPolicy", "off");
        iv_red.setVisibility(pp.equals("on") ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The version string must parse as an integer. A non-numeric value throws inside the try and
     * leaves hasNew unchanged. For example, "12" against mVersion 10 sets hasNew.
     */
    public void setNew(String version) {
        try {
            if (!TextUtils.isEmpty(version) && Integer.parseInt(version) > mVersion) {
                hasNew = true;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                if (hasNew) {
                    String last = PreferenceUtil.getString("showUpdate2", "");
                    // The dialog shows when no date is stored or when CommonUtil.getGapCount
                    // between the stored "yyyy-MM-dd" date and today exceeds 10. A gap of 11 shows
                    // it; a gap of 10 does not.
                    if (TextUtils.isEmpty(last) || CommonUtil.getGapCount(PreferenceUtil.getString("showUpdate2", ""), sdf.format(new Date())) > 10) {
                        // Today's date is saved before the dialog opens, so later callbacks inside
                        // the window skip it.
                        PreferenceUtil.put("showUpdate2", sdf.format(new Date()));
                        BFYMethod.showUpDateDialog(this,PreferenceUtil.getInt("lang",0),mVersion,R.drawable.bg_notice,R.color.update_bg,R.mipmap.pop_update,R.color.main_deep2,
                                R.mipmap.notice_yes,R.color.white,R.mipmap.notice_no,R.color.main_deep);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getConfig() {
        BFYMethod.getParamWithResultCode(new ResponseListener() {
            @Override
            public void onParamResultCode(String respCode, String status) {

            }

            @Override
            public void onUpdateParamResult(String version, String forceUpdate) {
                // setNew may open a dialog, so it is posted to the UI thread whatever thread
                // delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setNew(version);
                    }
                });
            }

            @Override
            public void onMoneyResult(String money, String originalPrice) {

            }

            @Override
            public void onReportResultCode(int respCode) {

            }
        });
    }

    @OnClick({R.id.about_back, R.id.tv_about_update, R.id.tv_about_share, R.id.tv_about_score,R.id.tv_terms_of_use,R.id.tv_privacy})
    public void onClcik(View v) {
        switch (v.getId()) {
            case R.id.about_back:
                finish();
                break;
            case R.id.tv_about_update:
                if (hasNew) {
                    BFYMethod.scoreWithViewController(this);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.toast_is_new), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_about_share:
                BFYMethod.shareTextWithMarketUrl(this, AppUtils.getAppName(),PreferenceUtil.getInt("lang",0));
                break;
            case R.id.tv_about_score:
                BFYMethod.scoreWithViewController(this);
                break;
            case R.id.tv_terms_of_use:
                Intent intent = new Intent(this, MyWebViewActivity.class);
                intent.putExtra("type", "terms_of_use");
                // A "lang" of 0 picks the first terms page; any other value picks the second.
                if(PreferenceUtil.getInt("lang",0)==0){
                    intent.putExtra("url", "https://h5.legal-pages.example/privacy/service-protocol.html");
                }else{
                    intent.putExtra("url", "https://h5.legal-pages.example/privacy/service-protocol-en.html");
                }
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                // The flag is stored before the web page opens, so the next onResume hides iv_red.
                SPUtils.getInstance().put("PrivacyPolicy", "on");
                intent = new Intent(this, MyWebViewActivity.class);
                intent.putExtra("type", "privacy");
                intent.putExtra("url", "https://h5.legal-pages-cn.example/privacy/index-cn.html?appId=YOUR_APP_ID");
                startActivity(intent);
                break;
        }
    }

}
