/*
 * Runs a five-slide onboarding pager the first time the app starts, and goes straight on to
 * ClickToCallActivity on any later start. The first-launch flag is read from PrefManager in
 * onCreate and cleared by launchHomeScreen, which every exit path (skip, next past the last slide,
 * timer) goes through. The adapter inflates one slide per entry of the layouts array, and the next
 * button moves the pager one page at a time until it runs past the end. pageSwitcher and
 * RemindTask form a separate timed auto-advance that steps the shared page counter on the UI
 * thread.
 */
package it.localweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.localweb.ui.click_to_call.ClickToCallActivity;
import it.localweb.utils.PrefManager;

import java.util.Timer;
import java.util.TimerTask;

public class WalkThroughtActivity extends Activity {
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    private TextView btnSkip, header_text;
    private AppCompatImageView btn_next;
    /**
     * Slide layout ids in page order; the adapter's page count and the next button's end check
     * both depend on its length.
     */
    private int[] layouts;
    private PrefManager prefManager;
    /**
     * Set by pageSwitcher and cancelled from inside RemindTask through this field.
     */
    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_throught);

        // Must exist before the first-launch check, and launchHomeScreen reuses it to clear the
        // flag.
        prefManager = new PrefManager(this);

        // launchHomeScreen starts the next activity and finishes this one; the rest of onCreate
        // still runs after it.
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
        }

        // Making notification bar transparent
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets the content draw behind the status bar; these flags are only applied from API
            // 21 on.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        setContentView(R.layout.activity_walk_throught);

        viewPager = findViewById(R.id.view_pager);
        btnSkip = findViewById(R.id.btn_skip);
        btn_next = findViewById(R.id.btn_next);
        // layouts of all welcome sliders

        layouts = new int[]{R.layout.welcome_first_slide,
                R.layout.welcome_second_slider,
                R.layout.welcome_third_slider,
                R.layout.welcome_four_slide,
                R.layout.welcome_fifth_slide};

        // making notification bar transparent
        changeStatusBarColor();

        // The adapter reads layouts in getCount and instantiateItem, so the array has to be filled
        // before setAdapter.
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);


        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHomeScreen();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem(1) is the index after the current page: on page 3 of 0..4 it gives 4,
                // which is below 5, so the pager advances; on page 4 it gives 5, so the home
                // screen is launched instead.
                if (getItem(1) < layouts.length) {
                    viewPager.setCurrentItem(getItem(1));
                } else {
                    launchHomeScreen();
                }
            }
        });
    }


    /**
     * Adds the offset to the current pager index without clamping, so callers must check the
     * result against layouts.length.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    private void launchHomeScreen() {
        // The flag is cleared before leaving, so the next start takes the early launchHomeScreen
        // path in onCreate; finish keeps this screen off the back stack.
        prefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(WalkThroughtActivity.this, ClickToCallActivity.class));
        finish();
    }

    //  viewpager change listener
   ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            // both buttons stay visible on every page
            if (position == layouts.length - 1) {
                // last page
                btnSkip.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.VISIBLE);
            } else {
                // still pages are left
                btnSkip.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.VISIBLE);
            }
        }

        // The scroll callbacks are empty; only page selection is handled.
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Making notification bar transparent
     */
    private void changeStatusBarColor() {
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // the flag is added first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    //  View pager adapter
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Fetched again on each instantiateItem call.
         */
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false and then added by hand, as PagerAdapter expects
            // instantiateItem to attach the page itself.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);

            // The view itself is the page key, which is why isViewFromObject can compare by
            // identity.
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Called for pages the pager no longer keeps near the current one; the key is the
            // view, so it can be removed directly.
            View view = (View) object;
            container.removeView(view);
        }
    }
    public void pageSwitcher(int seconds) {
        // Period is seconds times 1000 ms, so pageSwitcher(3) ticks every 3000 ms; the delay of 0
        // makes the first tick immediate.
        timer = new Timer(); //At this line a new Thread will be created
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); //period in milliseconds
    }

    /**
     * Next page index for RemindTask, incremented on every tick and shared across ticks.
     */
    int page = 0;
    class RemindTask extends TimerTask {

        @Override
        public void run() {

            // Timer ticks run off the main thread, so the pager is changed inside runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ticks show pages 0, 1 and 2; on the fourth tick page is 3, so the timer is
                    // cancelled and the home screen launched.
                    if (page>2) {
                        timer.cancel();
                        launchHomeScreen();
                        viewPager.setCurrentItem(page++);
                    } else {
                        viewPager.setCurrentItem( page++ );
                    }
                }
            });

        }
    }
}
