// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (the library is not served from Maven
// Central): a RecyclerView adapter over a list that inflates one item layout and hands each row to convert.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's adapter, this one counts no header, footer, empty or load-more rows, so
 * each position indexes mData directly.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        return createHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        Class<?> c = getClass();
        while (c != null) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == BaseQuickAdapter.class) {
                Type k = ((ParameterizedType) t).getActualTypeArguments()[1];
                if (k instanceof Class) {
                    try {
                        Class<?> holder = (Class<?>) k;
                        if (holder.isMemberClass() && !java.lang.reflect.Modifier.isStatic(holder.getModifiers())) {
                            // an inner class of the adapter: made with the adapter as its outer instance
                            Constructor<?> inner = holder.getDeclaredConstructor(holder.getEnclosingClass(), View.class);
                            inner.setAccessible(true);
                            return (K) inner.newInstance(this, view);
                        }
                        Constructor<?> ctor = holder.getDeclaredConstructor(View.class);
                        ctor.setAccessible(true);
                        return (K) ctor.newInstance(view);
                    } catch (ReflectiveOperationException e) {
                        // The library's adapter prints the failure and falls back to a plain
                        // BaseViewHolder when the holder cannot be built; this stub throws
                        // instead.
                        throw new IllegalStateException(e);
                    }
                }
            }
            c = c.getSuperclass();
        }
        return (K) new BaseViewHolder(view);
    }
}
