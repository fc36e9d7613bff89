/*
 * Shows the keyboard's setup screen, where each tap starts one step: the system input-method
 * settings where the keyboard is switched on, the picker that makes it the current keyboard, the
 * tutorial screen, or the terms and privacy pages opened by URL.
 */
package com.ralravex.smslink.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralravex.smslink.R;
import com.ralravex.smslink.data.Constant;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.layout_enable_settings)
    LinearLayout mEnableSettingLayout;
    @BindView(R.id.layout_choose_input_method)
    LinearLayout mInputMethodLayout;
    @BindView(R.id.layout_choose_tutorial)
    LinearLayout mChooseTutorial;
    @BindView(R.id.term_of_service_txt)
    TextView mTermOfServiceTxt;
    @BindView(R.id.privacy_txt)
    TextView mPrivacyTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // bind must follow setContentView, because it looks up the views and click targets in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.layout_enable_settings)
    public void onEnableSettingLayoutClicked() {
        // Opens the system list of input methods, where this keyboard is enabled.
        startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }

    /**
     * The picker lets the user make an enabled keyboard the current one.
     */
    @OnClick(R.id.layout_choose_input_method)
    public void onInputMethodLayoutClicked() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
    }

    @OnClick(R.id.layout_choose_tutorial)
    public void onTutorialClicked() {
        startActivity(new Intent(this, TutorialActivity.class));
    }

    @OnClick(R.id.term_of_service_txt)
    public void onTermOfServiceClicked() {
        // ACTION_VIEW with a parsed URI goes to whichever app handles that address.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.TERM_OF_SERVICE_URL)));
    }

    @OnClick(R.id.privacy_txt)
    public void onPrivacyClicked() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PRIVACY_URL)));
    }
}
