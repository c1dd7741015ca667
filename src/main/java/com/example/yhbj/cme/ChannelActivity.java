/*
 * Loads channel rows through ChannelDao into two lists split by the position column and mirrors
 * their names into two grids. List and grid indexes match because both are rebuilt in the same
 * sort order. A click writes the channel's new position and sort to the database and then reloads
 * both lists, so after every move the database, not the lists in memory, decides what is shown.
 */
package com.example.yhbj.cme;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.example.yhbj.dao.ChannelDao;
import com.example.yhbj.dao.SQLHelper;
import com.example.yhbj.entity.NewsCategory;
import com.example.yhbj.fragment.NewsTabFragment;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.util.BeanFactory;
import com.example.yhbj.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道订阅：我的频道（position 0）与更多频道（position 1），点一个移到另一组并保存。
 * 离开时返回 CHANNELRESULT，资讯页据此重建栏目。
 */
public class ChannelActivity extends BaseActivity {
    /**
     * Replaced, not changed in place, by each loadChannels call; the click handlers index into
     * whichever lists the last reload produced.
     */
    private List<NewsCategory> myChannels = new ArrayList<>();
    private List<NewsCategory> moreChannels = new ArrayList<>();
    private ArrayAdapter<String> myAdapter;
    private ArrayAdapter<String> moreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_channel_title));
        // 无论从返回键还是标题栏返回离开，资讯页都重建栏目
        setResult(NewsTabFragment.CHANNELRESULT);
        GridView gvMyChannel = (GridView) findViewById(R.id.gv_my_channel);
        GridView gvMoreChannel = (GridView) findViewById(R.id.gv_more_channel);
        myAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        moreAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        gvMyChannel.setAdapter(myAdapter);
        gvMoreChannel.setAdapter(moreAdapter);
        gvMyChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsCategory channel = myChannels.get(position);
                // 四个固定栏目始终留在我的频道
                if ("0".equals(channel.getIsFourFixed())) {
                    ToastUtils.showToast(ChannelActivity.this, getString(R.string.app_channel_fixed));
                } else {
                    move(channel, 1, moreChannels);
                }
            }
        });
        gvMoreChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                move(moreChannels.get(position), 0, myChannels);
            }
        });
        loadChannels();
    }

    private void loadChannels() {
        // Both queries order by sort, so each list matches the order in which names are added to
        // its adapter below, and the click handlers depend on that.
        myChannels = BeanFactory.getInstance(ChannelDao.class, this).findPart(null, "position= ?", new String[]{"0"}, null, null, "sort");
        moreChannels = BeanFactory.getInstance(ChannelDao.class, this).findPart(null, "position= ?", new String[]{"1"}, null, null, "sort");
        // The adapters hold only names; the NewsCategory objects stay in the parallel lists.
        myAdapter.clear();
        for (NewsCategory channel : myChannels) {
            myAdapter.add(channel.getValue());
        }
        moreAdapter.clear();
        for (NewsCategory channel : moreChannels) {
            moreAdapter.add(channel.getValue());
        }
    }

    /**
     * 移到另一组的末尾。频道按名称唯一（资讯页写入时按名称去重），故按名称更新。
     */
    private void move(NewsCategory channel, int position, List<NewsCategory> target) {
        channel.setPosition(position);
        // The new sort is one past the target group's last entry; for example, sorts 0, 1 and 4
        // give 5, and an empty target gives 0.
        channel.setSort(target.isEmpty() ? 0 : target.get(target.size() - 1).getSort() + 1);
        BeanFactory.getInstance(ChannelDao.class, this).update(channel, SQLHelper.NewsCategory_value, channel.getValue());
        // Re-reads both groups so the moved channel appears at the end of its new grid and the
        // lists stay aligned with the grids.
        loadChannels();
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_channel, null);
    }

    @Override
    public void clickLeftButton() {
        finish();
    }
}
