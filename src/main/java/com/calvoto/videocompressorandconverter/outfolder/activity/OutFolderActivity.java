/*
 * Shows the output folder as four tabbed pages, one per tool (compress, cut, convert to MP4, to
 * MP3), once storage permission is granted. onCreate2 either builds the pager at once or asks for
 * storage access with request code 100, and onActivityResult builds the pager or finishes
 * depending on that result. The activity keeps the chosen sort code in sortType and the last
 * selected page in currentPage. The sort dialog pushes a new code to every page fragment, and page
 * or tab changes refresh or scroll the fragment at currentPage. Leaving by back or up first tries
 * showInterstitial, whose callback finishes the activity.
 */
package com.calvoto.videocompressorandconverter.outfolder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.activity.BaseAdActivity;
import com.calvoto.videocompressorandconverter.activity.PermissionsRequestActivity;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.outfolder.fragment.BaseOutFragment;
import com.calvoto.videocompressorandconverter.widget.compound.RadioGroup2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import fragments.ConvertToMp4Fragment;
import fragments.VideoCompressFragment;
import fragments.VideoCutterFragment;
import fragments.VideoToMp3Fragment;

public class OutFolderActivity extends BaseAdActivity {

    /**
     * Assigned by OutFolderActivity_ViewBinding during ButterKnife.bind, so it must not be
     * private.
     */
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    /**
     * Stays null until initContent runs, so code that can run before permission is granted must
     * check it, as the sort dialog does.
     */
    private TabPagerAdapter pagerAdapter;

    /**
     * Passed to showInterstitial so the activity closes when the callback reports, whatever the
     * result value is.
     */
    private final FullScreenCallback finishListener = new FullScreenCallback() {
        @Override
        public void onResult(int result) {
            finish();
        }
    };

    /**
     * Sort code shared with the page fragments: 0/1 date, 2/3 name, 4/5 duration, 6/7 size. In
     * each pair the even code is descending and the odd code is ascending.
     */
    public int sortType = 0;
    /**
     * Index of the page last selected. onPageSelected reads it before overwriting it, so at that
     * moment it names the page being left.
     */
    private int currentPage = 0;

    /**
     * Keeps parallel lists of fragments and titles indexed by page position. addFragment adds to
     * both so getPageTitle stays aligned with getItem.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List fragments = new ArrayList();
        private final List titles = new ArrayList();

        private TabPagerAdapter(FragmentManager fragmentManager) {
            // With this behavior only the visible page's fragment is resumed; the others stop at
            // started.
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        private void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns null for an index outside 0..size-1 instead of throwing, and the page-change
            // listener checks for that.
            return i >= 0 && i < fragments.size() ? (Fragment) fragments.get(i) : null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recreated screen shows the fragments the FragmentManager restored, not the new ones
            // added in setupViewPager, so the list takes the fragment actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Unlike getItem this has no range check, so an index outside the list throws.
            return (CharSequence) titles.get(i);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new VideoCompressFragment(), getResources().getString(R.string.video_compress));
        pagerAdapter.addFragment(new VideoCutterFragment(), getResources().getString(R.string.video_cutter));
        pagerAdapter.addFragment(new ConvertToMp4Fragment(), getResources().getString(R.string.convert_to_mp4));
        pagerAdapter.addFragment(new VideoToMp3Fragment(), getResources().getString(R.string.video_to_mp3));
        // A limit equal to the page count (4 here) keeps every page's fragment alive off-screen,
        // so a resort from the sort dialog reaches all of them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPage still holds the previous page here, so this refreshes the page being
                // left. For example, moving from page 0 to 2 refreshes page 0 and then records 2.
                Fragment fragment = pagerAdapter.getItem(currentPage);
                if (fragment != null && fragment instanceof BaseOutFragment) {
                    ((BaseOutFragment) fragment).refreshList();
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Scrolls the list of the fragment at currentPage to the top, then expands the app
                // bar again without animation.
                Fragment fragment = pagerAdapter.getItem(currentPage);
                if (fragment instanceof BaseOutFragment) {
                    ((BaseOutFragment) fragment).scrollToTop();
                    appBarLayout.setExpanded(true, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showMultiSelectAlert() {
        View multiSelectAlert = LayoutInflater.from(this).inflate(R.layout.multi_file_select_alert, null);
        String msg = getString(R.string.enable_multi_music_select_msg);
        ((TextView) multiSelectAlert.findViewById(R.id.msg)).setText(msg);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(multiSelectAlert)
                .setTitle(R.string.multi_select)
                .create();
        // The alert layout includes a don't-show-again option, which is hidden here so this alert
        // offers only OK.
        multiSelectAlert.findViewById(R.id.dont_show_again).setVisibility(View.GONE);
        multiSelectAlert.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaFileUtils.dismissDialog(OutFolderActivity.this, dialog);
            }
        });
        // Does not show the dialog while the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void initContent() {
        this.setupViewPager((ViewPager) findViewById(R.id.viewpager));
        this.loadInterstitial();
    }

    private void showSortDialog() {
        View sortView = LayoutInflater.from(this).inflate(R.layout.sort_dialog, null);
        final RadioGroup2 sortGroup = sortView.findViewById(R.id.rg_sort);
        final RadioGroup2 orderGroup = sortView.findViewById(R.id.rg_order);
        // The duration option is hidden, but cases 4 and 5 still check it so that a code of that
        // kind is reflected.
        sortGroup.findViewById(R.id.sort_duration).setVisibility(View.GONE);
        // Turns the sort code into a field choice and an order choice. For example, sortType 3
        // checks name and ascending. A value outside 0..7 checks nothing.
        switch (sortType) {
            case 0:
                sortGroup.check(R.id.sort_date);
                orderGroup.check(R.id.descending);
                break;
            case 1:
                sortGroup.check(R.id.sort_date);
                orderGroup.check(R.id.ascending);
                break;
            case 2:
                sortGroup.check(R.id.sort_name);
                orderGroup.check(R.id.descending);
                break;
            case 3:
                sortGroup.check(R.id.sort_name);
                orderGroup.check(R.id.ascending);
                break;
            case 4:
                sortGroup.check(R.id.sort_duration);
                orderGroup.check(R.id.descending);
                break;
            case 5:
                sortGroup.check(R.id.sort_duration);
                orderGroup.check(R.id.ascending);
                break;
            case 6:
                sortGroup.check(R.id.sort_size);
                orderGroup.check(R.id.descending);
                break;
            case 7:
                sortGroup.check(R.id.sort_size);
                orderGroup.check(R.id.ascending);
                break;
        }
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.sort_by)
                .setView(sortView)
                .create();
        sortView.findViewById(R.id.btn_ok).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                MediaFileUtils.dismissDialog(OutFolderActivity.this, dialog);

                // Maps the checked pair back to a code; for example size with descending gives 6
                // and size with ascending gives 7. If no listed field is checked, sort keeps the
                // current sortType and nothing changes.
                int sortByFile = sortGroup.getCheckedRadioButtonId();
                boolean isDescending = orderGroup.getCheckedRadioButtonId() == R.id.descending;

                int sort = sortType;
                switch (sortByFile) {
                    case R.id.sort_date:
                        sort = isDescending ? 0 : 1;
                        break;
                    case R.id.sort_name:
                        sort = isDescending ? 2 : 3;
                        break;
                    case R.id.sort_size:
                        sort = isDescending ? 6 : 7;
                        break;
                    case R.id.sort_duration:
                        sort = isDescending ? 4 : 5;
                        break;
                }
                // Fragments are resorted only when the code actually changes, so pressing OK on an
                // unchanged choice does no work.
                if (sortType != sort) {
                    sortType = sort;
                    // Sort fragment list by new sort.
                    if (pagerAdapter != null) {
                        // The raw list is cast, so every page added in setupViewPager must extend
                        // BaseOutFragment for this loop to run.
                        for (BaseOutFragment fragment : (List<BaseOutFragment>) pagerAdapter.fragments) {
                            fragment.resortList(sort);
                        }
                    }
                }
            }
        });
        sortView.findViewById(R.id.btn_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                MediaFileUtils.dismissDialog(OutFolderActivity.this, dialog);
            }
        });
        sortView.findViewById(R.id.btn_reset).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Only resets the radio choices to date descending (code 0). Nothing is applied
                // until OK is pressed.
                orderGroup.check(R.id.descending);
                sortGroup.check(R.id.sort_date);
            }
        });
        // Also checks isDestroyed, because the dialog needs a live activity window.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 100 is the request code given to requestStorageAccess in onCreate2. The pager is built
        // only if that screen returns RESULT_OK; any other result closes the activity.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                initContent();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The normal back action runs if nothing is ready or showInterstitial returns false.
        // Otherwise finishListener finishes the activity later.
        if (!isInterstitialReady() || !showInterstitial(finishListener)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.out_folder_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same interstitial-then-finish path as back, but calls finish
        // directly instead of the default back handling.
        if (item.getItemId() == android.R.id.home) {
            if (!isInterstitialReady() || !showInterstitial(this.finishListener)) {
                finish();
            }
            return true;
        }
        // After opening the sort dialog, this falls through to the superclass result instead of
        // returning true.
        if (item.getItemId() == R.id.action_sort) {
            showSortDialog();
        } else if (item.getItemId() == R.id.multi_select) {
            showMultiSelectAlert();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        setContentView(R.layout.activity_out_folder);
        // Binding must follow setContentView so that R.id.app_bar exists in the inflated layout.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.out_folder_title);

        // Without all storage permissions the pager is not built here; onActivityResult later
        // builds it or finishes.
        if (!PermissionsRequestActivity.hasAllStoragePermissions(this)) {
            PermissionsRequestActivity.requestStorageAccess(this,
                    getString(R.string.permission_storage_need_out_folder), 100);
        } else {
            initContent();
        }
    }
}
