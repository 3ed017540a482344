/*
 * Tab screen fragment. A horizontal RecyclerView of four text tabs drives a pager of four
 * TypeFragment pages that cannot be swiped, with each tab index equal to its page index. Each page
 * reports picked videos back through VideoSelectListener. onVideoSelected stores the video and
 * calls startLazyLoad, and onLazyLoad posts the player start on the tab list and then clears the
 * stored video.
 */
package com.camera.software.rsix.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.camera.software.rsix.R;
import com.camera.software.rsix.activity.SimplePlayer;
import com.camera.software.rsix.adapter.TextButtonAdapter;
import com.camera.software.rsix.base.BaseFragment;
import com.camera.software.rsix.common.AppBaseFragment;
import com.camera.software.rsix.entity.VideoModel;
import com.camera.software.rsix.util.VideoSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabFrament extends AppBaseFragment implements VideoSelectListener {
    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.tabList)
    RecyclerView btnList;

    /**
     * Titles map to pages by index: title 0 goes to the page of type 1 and title 3 to the page of
     * type 4.
     */
    private String[] tabTitles = {"全部", "自拍技巧", "人物拍照", "风景拍摄"};
    private int selectedTab = -1;
    private ArrayList<BaseFragment> fragments;
    private TextButtonAdapter tabAdapter;
    private VideoModel selectedVideo;

    /**
     * The pages are types 1 to 4 in list order, and each page gets this fragment as its listener.
     * Swiping is off, so only tab clicks change the page.
     */
    private void initTabs() {
        fragments = new ArrayList<>();
        fragments.add(TypeFragment.newInstance(1, this));
        fragments.add(TypeFragment.newInstance(2, this));
        fragments.add(TypeFragment.newInstance(3, this));
        fragments.add(TypeFragment.newInstance(4, this));
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
        pager.setSwipeable(false);
    }

    /**
     * Each case moves the pager to the same index without animation. A position outside 0 to 3
     * only updates the adapter highlight and selectedTab.
     */
    private void onTabSelected(BaseQuickAdapter adapter, View view, int position) {
        tabAdapter.setSelectedPosition(position);
        selectedTab = position;
        switch (position) {
            case 0:
                pager.setCurrentItem(0, false);
                break;
            case 1:
                pager.setCurrentItem(1, false);
                break;
            case 2:
                pager.setCurrentItem(2, false);
                break;
            case 3:
                pager.setCurrentItem(3, false);
                break;
        }
    }

    @Override
    public void onVideoSelected(VideoModel videoModel) {
        // The video is kept until onLazyLoad consumes it.
        selectedVideo = videoModel;
        startLazyLoad();
    }

    /**
     * Serves the prebuilt list. FragmentPagerAdapter calls getItem only when the fragment manager
     * has no fragment for that position yet, so pages it restores are not these instances.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    protected void initView() {
        initTabs();
        // The titles go to TextButtonAdapter as a fixed-size list view of the array, and tab
        // clicks are forwarded to onTabSelected.
        tabAdapter = new TextButtonAdapter(Arrays.asList(tabTitles));
        btnList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        btnList.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> onTabSelected(adapter, view, position));
    }

    @Override
    protected void onLazyLoad() {
        // Posting defers the start to a later pass of the view's message queue. The video is
        // cleared whether or not one was set, so a later lazy load does not start it again.
        btnList.post(new Runnable() {
            @Override
            public void run() {
                if (selectedVideo != null) {
                    SimplePlayer.start(context, selectedVideo.title, selectedVideo.url);
                }
                selectedVideo = null;
            }
        });
    }
}
