/*
 * Pages a ViewPager by room, where each page is a RecyclerView showing that room's devices. List
 * adapters come from the subclass's generateListAdapter, are created once per room id, and are
 * kept in mAdapterMap. updateRoomUIData sets the rooms. updateHomeUIBeanData then gives each room
 * its filtered beans and notifies its adapter, either fully or with a DiffUtil result against a
 * cached list of the previous beans. It only reaches rooms already in the room list, so the rooms
 * must be set first. Page views are created lazily, kept in mDataViews, and never removed, so
 * instantiateItem reuses them and reattaches listeners and adapters.
 */
package com.calverex.stencil.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.uiadapter.R;
import com.calverex.stencil.bean.IDevUIBean;
import com.calverex.stencil.bean.RoomUIBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class BaseRoomDevAdapter<T extends IDevUIBean> extends PagerAdapter {

    /**
     * Only the Activity is held weakly, but mContext and the inflater still refer to it strongly.
     */
    private final WeakReference<Activity> mWeakActivity;
    private final LayoutInflater mLayoutInflater;
    private RecyclerView.OnScrollListener mOnScrollListener;
    protected List<RecyclerView> mDataViews;
    protected Context mContext;
    /**
     * This map is keyed by room id, so one room keeps the same adapter across updates and page
     * re-creation.
     */
    protected Map<Long, RecyclerView.Adapter> mAdapterMap;
    private List<RoomUIBean> mRoomList;

    /**
     * This caches the beans from the last updateHomeUIBeanData call and serves as the old list
     * when diffing.
     */
    private List<T> mUIBeanList;

    public BaseRoomDevAdapter(Activity activity) {
        mWeakActivity = new WeakReference<>(activity);
        mContext = mWeakActivity.get();
        mLayoutInflater = LayoutInflater.from(mWeakActivity.get());
        mDataViews = new ArrayList<>();
        mRoomList = new ArrayList<>();
        mAdapterMap = new HashMap<>();
        mUIBeanList = new ArrayList<>();
    }

    /**
     * Listeners are added to the pages that already exist, and instantiateItem attaches the stored
     * listener to pages created later.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;

        if (mDataViews != null) {
            for (RecyclerView recyclerView : mDataViews) {
                recyclerView.addOnScrollListener(onScrollListener);
            }
        }
    }

    public abstract void onDestroy();

    public boolean hasCurrentListOnTop(int position) {
        // The index must be inside both the room list and the created pages. A page that has not
        // been instantiated yet counts as not at the top.
        if (position < 0 || position >= getCount() || position >= mDataViews.size()) {
            return false;
        }
        return mDataViews.get(position).computeVerticalScrollOffset() <= 0;
    }

    /**
     * Reaching the bottom means visible extent plus offset covers the range. For example, range
     * 1000, extent 400 and offset 600 give 1000 >= 1000, which is true.
     */
    public boolean isSlideToBottom(int position) {
        RecyclerView recyclerView = mDataViews.get(position);
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Page views in mDataViews are kept, so they are reused and get new adapters once data
     * returns.
     */
    public void clear() {
        mAdapterMap.clear();
        mRoomList.clear();
        mUIBeanList.clear();
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager re-instantiate every page on
        // notifyDataSetChanged, so room reordering is picked up.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key.
        return object == view;
    }

    public abstract List<T> filter(List<T> dataList, long roomId);

    public abstract RecyclerView.Adapter generateListAdapter(int dataSize, long roomId);

    /**
     * Adapters get their filtered data here but are not notified, unlike in updateHomeUIBeanData.
     */
    @Deprecated
    public void updateData(List<RoomUIBean> roomUIBeans, List<T> uiBeans) {
        mRoomList.clear();
        mRoomList.addAll(roomUIBeans);
        for (int j = 0; j < mRoomList.size(); j++) {
            RecyclerView.Adapter match;

            long id = mRoomList.get(j).getId();


            if (mAdapterMap.containsKey(id)) {
                match = mAdapterMap.get(id);
            } else {
                match = generateListAdapter(uiBeans.size(), id);
                mAdapterMap.put(id, match);
            }

            if (match instanceof IDevListAdapter) {
                ((IDevListAdapter) match).setData(filter(uiBeans, mRoomList.get(j).getId()));
            }
        }
    }

    /**
     * A size mismatch counts as a change without comparing items. Otherwise the lists are compared
     * in order until the first unequal pair. For example, [A,B] against [A,C] stops at index 1 and
     * replaces the list. The return value tells the caller whether to refresh the pager.
     */
    public boolean updateRoomUIData(List<RoomUIBean> roomUIBeans) {
        boolean areThereAnyChange = mRoomList.size() != roomUIBeans.size();
        if (!areThereAnyChange) {
            for (int i = 0; i < mRoomList.size(); i++) {
                areThereAnyChange = !roomUIBeans.get(i).equals(mRoomList.get(i));
                if (areThereAnyChange) {
                    break;
                }
            }
        }
        if (areThereAnyChange) {
            mRoomList.clear();
            mRoomList.addAll(roomUIBeans);
        }
        return areThereAnyChange;
    }

    public void updateHomeUIBeanData(List<T> homeUIBeans) {

        RecyclerView.Adapter match;
        // When the subclass reports an adapter type change, each attached page gets a fresh layout
        // manager and a full refresh instead of a diff.
        boolean adapterTypeChanged = adapterTypePrepare(homeUIBeans.size());
        for (int j = 0; j < mRoomList.size(); j++) {

            long id = mRoomList.get(j).getId();


            if (mAdapterMap.containsKey(id)) {
                match = mAdapterMap.get(id);

            } else {
                match = generateListAdapter(homeUIBeans.size(), id);
                mAdapterMap.put(id, match);
            }

            // Pages not instantiated yet are skipped here and receive their adapter from
            // mAdapterMap in instantiateItem.
            if (j < mDataViews.size()) {
                if (!Objects.equals(mDataViews.get(j).getAdapter(), match)) {
                    if(adapterTypeChanged){
                        setRecyclerViewLayoutManager(mDataViews.get(j));
                    }
                    mDataViews.get(j).setAdapter(match);
                }
            }

            if (match instanceof IDevListAdapter) {
                final IDevListAdapter temp = ((IDevListAdapter) match);
                // The new data is set before the diff is dispatched, so the adapter already holds
                // the new list when the diff updates are delivered.
                temp.setData(filter(homeUIBeans, id));

                if (!useDiffNotify() || adapterTypeChanged) {
                    match.notifyDataSetChanged();
                    continue;
                }
                List<T> oldFilter = filter(mUIBeanList, id);
                List<T> nowFilter = filter(homeUIBeans, id);
                // A diff is skipped when either side is empty, for example on the first load when
                // the cache has no beans for this room.
                if (oldFilter.isEmpty() || nowFilter.isEmpty()) {
                    match.notifyDataSetChanged();
                    continue;
                }
                DiffUtil.DiffResult diffResult = temp.calcDiffResult(oldFilter,
                        nowFilter);
                // A null diff result means no notification is sent for this room.
                if (diffResult != null) {
                    diffResult.dispatchUpdatesTo(match);
                }
            }
        }
        // The cache is refreshed only after the loop, because the loop reads it as the old state.
        // Updating it earlier would make every diff compare the new list with itself.
        updateHomeUIBeanCacheData(homeUIBeans, mUIBeanList);
    }

    /**
     * Rebuilds the cache in the order of the new list, matching by getId(). A cached bean with the
     * same id is updated in place with updateByOther and kept. A new id gets the result of
     * getCopy(). Ids missing from the new list are dropped. For example, cache [1] and new [1', 2]
     * give [1 updated from 1', copy of 2].
     */
    private void updateHomeUIBeanCacheData(List<T> homeUIBeans, List<T> cacheList) {
        List<T> list = new ArrayList<>();
        for (IDevUIBean uiBean : homeUIBeans) {
            boolean isExist = false;
            for (T cacheBean : cacheList) {
                if (cacheBean.getId().equals(uiBean.getId())) {
                    cacheBean.updateByOther(uiBean);
                    list.add(cacheBean);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                list.add((T) uiBean.getCopy());
            }
        }
        cacheList.clear();
        cacheList.addAll(list);
    }

    /**
     * This hook returns false by default. Subclasses return true when the adapter kind for
     * itemCount has changed.
     */
    protected boolean adapterTypePrepare(int itemCount) {
        return false;
    }

    /**
     * Subclasses can return false to always use notifyDataSetChanged instead of DiffUtil.
     */
    protected boolean useDiffNotify(){
        return true;
    }

    private void setRecyclerViewLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new CatchLinearLayoutManager(mWeakActivity.get()));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        RecyclerView recyclerView;
        // Pages created earlier are reused from mDataViews. A new page is inflated, given a layout
        // manager, appended to mDataViews and added to the container only once, because
        // destroyItem never removes it.
        if (position < mDataViews.size()) {
            view = mDataViews.get(position);
            recyclerView = (RecyclerView) view;
        } else {
            recyclerView = (RecyclerView) mLayoutInflater.inflate(R.layout.layout_family_home_dev_list, null);
            setRecyclerViewLayoutManager(recyclerView);
            view = recyclerView;
            mDataViews.add(recyclerView);
            container.addView(view);
        }
        if (null != mOnScrollListener) {
            // A reused page keeps a single registration of the listener across instantiations.
            recyclerView.removeOnScrollListener(mOnScrollListener);
            recyclerView.addOnScrollListener(mOnScrollListener);
        }

        // Change animations are turned off as well, so in-place item updates do not flash.
        recyclerView.setHasFixedSize(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The room at this position must already have an adapter in mAdapterMap. Otherwise the
        // page keeps whatever adapter it had, and the miss is logged.
        if (!mRoomList.isEmpty() && position < mRoomList.size() && mAdapterMap.containsKey(mRoomList.get(position).getId())) {
            recyclerView.setAdapter(mAdapterMap.get(mRoomList.get(position).getId()));
        } else {
            LogUtil.e("huohuo", "can not found adapter position " + position);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only logs, so the page view stays in the container and in mDataViews for reuse.
        LogUtil.e("huohuo", "destroyItem  position " + position + " room "
                + mRoomList.size() + " mAdapterMap " + mAdapterMap.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This throws if the position is outside the current room list.
        return mRoomList.get(position).getName();
    }
}
