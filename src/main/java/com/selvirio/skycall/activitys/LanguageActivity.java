/*
 * Lets the user pick the app language from the string array R.array.languages, shown as a
 * single-choice list, and saves the choice. onCreate reads the optional "from" extra, builds the
 * views and adapter in initUI, then fills the list in initData with the current language
 * pre-checked. A row tap moves the check. The save button writes the chosen entry to shared
 * preferences, starts a new screen and ends the process. The list, the adapter and curPosition are
 * shared between these steps, so initUI must run before initData.
 */
package com.selvirio.skycall.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.adapters.LanguageAdapter;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.beans.LanguageBean;
import com.selvirio.skycall.events.LoginEvents;
import com.selvirio.skycall.utils.LocaleHelper;
import com.selvirio.skycall.utils.SharedPreferencesUtils;
import com.selvirio.skycall.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LanguageActivity extends AbsBaseActivity {

    @BindView(R.id.txt_layout_includ_b_title)
    TextView mTxtTitle;
    @BindView(R.id.txt_layout_includ_b_sure)
    Button mTxtSure;
    @BindView(R.id.recyclerview_activity_language)
    RecyclerView mRecyclerview;

    private LanguageAdapter mAdapter;
    private List<LanguageBean> datas;
    /**
     * Value of the "from" intent extra; a non-empty value sends the save path to LoginActivity
     * instead of WelcomeActivity.
     */
    private String from;
    /**
     * Index into datas of the checked row; set by initData and by row taps, and read when saving.
     */
    private int curPosition;

    @Override
    public int getContentViewId() {
        return R.layout.activity_language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        initUI();
        // initData must follow initUI because it appends to datas and notifies mAdapter, and both
        // are created there.
        initData();
    }

    private void initData() {
        String languageType = LocaleHelper.getLanguageType(getContext());
        String[] languages = getResources().getStringArray(R.array.languages);
        // Finds the stored language in the array. If nothing matches, curPosition keeps its
        // default 0 and the first entry is shown checked; with three entries and the stored value
        // equal to the second, curPosition becomes 1.
        for (int i = 0; i < languages.length; i++) {
            if (languageType.equals(languages[i])) {
                curPosition = i;
                break;
            }
        }
        for (int i = 0; i < languages.length; i++) {
            LanguageBean languageBean = new LanguageBean();
            languageBean.setLanguage(languages[i]);
            if (i == curPosition) {
                languageBean.setChecked(true);
            }
            datas.add(languageBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initUI() {
        mTxtTitle.setText(getString(R.string.acty_language_choice_language));
        mTxtSure.setText(getString(R.string.save));
        mRecyclerview.setHasFixedSize(true);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#D3D3D3"));
        mRecyclerview.addItemDecoration(recycleViewDivider);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        datas = new ArrayList<>();
        mAdapter = new LanguageAdapter(getContext(), datas);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new LanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                curPosition = position;
                // Checks only the tapped row and clears every other one, so exactly one row stays
                // checked, then redraws the whole list.
                for (int i = 0; i < datas.size(); i++) {
                    if (i == position) {
                        datas.get(i).setChecked(true);
                    } else {
                        datas.get(i).setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.layout_layout_includ_b_back:
                finish();
                break;
            case R.id.txt_layout_includ_b_sure:
                // Saves the array entry itself, not its index, under key languagetype in the
                // skycalluser preferences.
                SharedPreferencesUtils.putString(getContext(), "skycalluser", "languagetype", datas.get(curPosition).getLanguage());
                finish();
                // With a from extra, a LoginEvents(1) is posted and LoginActivity started;
                // otherwise WelcomeActivity starts in a fresh task with the old task cleared.
                if (!TextUtils.isEmpty(from)) {
                    EventBus.getDefault().post(new LoginEvents(1));
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), WelcomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                // The process is ended right after the new activity is requested, which drops all
                // in-memory state of the app.
                android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
                break;
        }
    }
}
