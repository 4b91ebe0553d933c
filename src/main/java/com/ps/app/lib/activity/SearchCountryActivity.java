/*
 * Lists countries and lets the user pick one. initData asks the presenter for the list with an
 * empty filter, and every edit of the search box asks again with the box text. The answer arrives
 * in getSuccess, which refills mList and redraws the adapter. Tapping a row returns that row's
 * CountryBean and closes the screen. mList is read by the adapter and changed only in getSuccess.
 */
package com.ps.app.lib.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ps.app.lib.R;
import com.ps.app.lib.bean.CountryBean;
import com.ps.app.lib.model.SearchCountryModel;
import com.ps.app.lib.presenter.SearchCountryPresenter;
import com.ps.app.lib.view.SearchCountryView;
import com.ps.app.main.lib.base.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家: a searchable country list; the picked country goes back under "country_result" with
 * result code 2.
 */
public class SearchCountryActivity extends BaseMvpActivity<SearchCountryModel, SearchCountryView, SearchCountryPresenter> implements SearchCountryView {

    /**
     * Final, so the adapter always reads the same instance; getSuccess clears and refills it in
     * place instead of replacing it.
     */
    private final List<CountryBean> mList = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    public SearchCountryPresenter initPresenter() {
        return new SearchCountryPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_search_country;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        findViewById(R.id.search_country_back_iv).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.search_country_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The ViewHolder holds no view references, so the row's TextView is looked up again on
        // every bind.
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_country, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
                // create one.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                CountryBean bean = mList.get(position);
                TextView textView = holder.itemView.findViewById(R.id.item_country_tv);
                // For a bean with name "France" and code "33", the row reads "France (+33)".
                textView.setText(bean.getN() + " (+" + bean.getC() + ")");
                // The listener is set again on every bind, so a recycled row returns the bean of
                // its current position and not one it showed before.
                holder.itemView.setOnClickListener(v -> {
                    // The result code is 2, not RESULT_OK, so the caller must check for 2. The
                    // bean can travel as an extra because CountryBean is Serializable.
                    setResult(2, new Intent().putExtra("country_result", bean));
                    finish();
                });
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        EditText searchEt = findViewById(R.id.search_country_et);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, deletions included, sends a new request. An emptied box sends the
                // same empty filter as initData.
                mPresenter.getCountryList(s.toString());
            }
        });
    }

    @Override
    public void initData() {
        mPresenter.getCountryList("");
    }

    @Override
    public void getSuccess(boolean isRefresh, List<CountryBean> countryBeanList) {
        // The whole list is replaced rather than appended to, and isRefresh is not consulted, so
        // notifyDataSetChanged redraws every row.
        mList.clear();
        mList.addAll(countryBeanList);
        mAdapter.notifyDataSetChanged();
    }
}
