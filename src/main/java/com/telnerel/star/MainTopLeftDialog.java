/*
 * Shows a full-width popup grid of the stars the user follows and lets them pick one. The followed
 * list is read from ThemeConfigHelper on creation and again on every resume; if the list is empty,
 * a default star is saved in its place. Taps come back through clickItemCallback, which checks the
 * network and then either opens StarSelectMain, warns that the star is already active, or returns
 * the chosen star to the caller with RESULT_OK and closes. Touching outside the grid, or pressing
 * any key, closes the popup.
 */
package com.telnerel.star;

import ralnelio.theme.xunlongjue31126207.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.adapter.AddStarAdapter;
import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.util.StarClickActionCallback;
import com.telnerel.star.util.T_ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;

public class MainTopLeftDialog extends Activity implements
        StarClickActionCallback {
    List<T_SpecialThemeInfo> followedStars;
    private GridView add_star_gridview;

    private AddStarAdapter addstaradapter;
    private T_SpecialThemeInfo starInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.startheme_top_left_dialog);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Stretches the window to the full display width; the factor 1.0 leaves the width
            // unchanged.
            params.width = (int) (display.getWidth() * 1.0);
            getWindow().setAttributes(params);

            initView();
            InitEvent();
            T_ActivityTaskManager.getInstance().putActivity(
                    "MainTopLeftDialog", this);
        } catch (Exception e) {
            finish();
            Log.i("pww", "Exception================" + e.toString());
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        // A null result is treated as an empty list, and an empty list gets one default entry that
        // is also written back, so the grid never starts empty.
        followedStars = ThemeConfigHelper.getSaveYesStar(this);
        if (followedStars == null) {
            followedStars = new ArrayList<T_SpecialThemeInfo>();
        }
        if (followedStars.size() == 0) {
            T_SpecialThemeInfo star = new T_SpecialThemeInfo();
            star.setSpecialName(getString(R.string.moxiu_star_starname));
            star.setCoverUrl("http://images.example/139a5eab7c03e8893549d24a2a804c08d434d08e");
            followedStars.add(star);
            ThemeConfigHelper.setSaveYesStar(this, followedStars);
        }

        add_star_gridview = (GridView) findViewById(R.id.add_star_gridview);
        // The activity passes itself as the click callback, so item taps arrive in
        // clickItemCallback rather than through the grid's item listener.
        addstaradapter = new AddStarAdapter(this, followedStars, this);
        add_star_gridview.setAdapter(addstaradapter);
        addstaradapter.setAllGroup(followedStars);
        addstaradapter.notifyDataSetChanged();
        add_star_gridview.setVerticalScrollBarEnabled(false);
    }

    private void InitEvent() {
        add_star_gridview.setOnItemClickListener(listItemListenner);
    }

    AdapterView.OnItemClickListener listItemListenner = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches that no view consumes reach the activity, so a press outside the grid closes the
        // popup.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the followed list on every resume so stars added in StarSelectMain appear on
        // return, with the same empty-list default as initView.
        followedStars = ThemeConfigHelper.getSaveYesStar(this);
        if (followedStars == null) {
            followedStars = new ArrayList<T_SpecialThemeInfo>();
        }
        if (followedStars.size() == 0) {
            T_SpecialThemeInfo star = new T_SpecialThemeInfo();
            star.setSpecialName(getString(R.string.moxiu_star_starname));
            star.setCoverUrl("http://images.example/139a5eab7c03e8893549d24a2a804c08d434d08e");
            followedStars.add(star);
            ThemeConfigHelper.setSaveYesStar(this, followedStars);
        }
        addstaradapter.setAllGroup(followedStars);
        addstaradapter.notifyDataSetChanged();
        MobclickAgent.onResume(this);
    }

    @Override
    public void clickItemCallback(final T_SpecialThemeInfo info, int position) {
        Intent intent;
        try {

            if (!T_StaticMethod.checkNet(this)) {
                Toast.makeText(this, getString(R.string.moxiu_net_noconfire_star),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (T_StaticMethod.getCurNetWorkForWifiOrG(this) == T_StaticMethod.NetStatus.twoGNetStatus) {
                    Toast.makeText(this, getString(R.string.moxiu_net_notwog_shiyong),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (info != null) {
                        if (info.getSpecialName().equals("add")) {
                            intent = new Intent(this, StarSelectMain.class);
                            startActivity(intent);
                        } else {
                            if (ThemeConfigHelper.getCurrentStarName(this)
                                    .equals(info.getSpecialName())) {
                                Toast.makeText(this, getString(R.string.moxiu_net_tongyigestar),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent2 = new Intent();
                                Bundle bundle = new Bundle();
                                if (info != null) {
                                    bundle.putParcelable("currentstar", info);
                                    intent2.putExtras(bundle);
                                }
                                setResult(RESULT_OK, intent2);
                                finish();
                            }
                        }
                    }
                }
            }
        } catch (Exception e2) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            finish();
        } catch (Exception e) {
        }
        return super.onKeyDown(keyCode, event);
    }
}
