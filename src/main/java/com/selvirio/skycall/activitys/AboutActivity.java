/*
 * Shows an about screen. It fills the title and a version line, built from a resource prefix plus
 * the version text from AppUtils. Clicks either close the screen or open the privacy policy
 * screen.
 */
package com.selvirio.skycall.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.utils.AppUtils;

public class AboutActivity extends AbsBaseActivity {

    private TextView textViewA;
    private TextView textViewB;
    private TextView textViewTitle;
    private TextView textViewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    private void initView() {
        textViewTitle = findViewById(R.id.txt_layout_includ_a_title);
        textViewVersion = findViewById(R.id.txt_activity_about_version);
        textViewA = findViewById(R.id.txt_activity_about_a);
        textViewB = findViewById(R.id.txt_activity_about_b);
        // The version label is the localized prefix followed directly by the version text, with no
        // separator added here.
        textViewVersion.setText(getString(R.string.act_about_version_nmb)+ AppUtils.getappVersion(this));
        textViewTitle.setText(getString(R.string.act_about_about_we));
    }

    /**
     * Click handler taking the clicked view. Both about text views open the same privacy policy
     * screen, and any other id is ignored.
     */
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.layout_layout_includ_a_back:
                finish();
                break;
            case R.id.txt_activity_about_a:
            case R.id.txt_activity_about_b:
                startActivity(new Intent(AboutActivity.this, PrivacyPolicyActivity.class));
                break;
            default:
                break;
        }
    }
}
