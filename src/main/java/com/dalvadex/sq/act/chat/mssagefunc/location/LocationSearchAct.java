package com.dalvadex.sq.act.chat.mssagefunc.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches places by keyword (AMap POI search, near the last stored fix) and returns the chosen
 * one as RESULT_OK with Parcelable extra "PoiItem". hideDistance "Y" leaves distances out.
 */
public class LocationSearchAct extends BaseAct implements PoiSearch.OnPoiSearchListener {
    private final List<PoiItem> pois = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location_search);
        initView("选择位置", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        et_search = (EditText) findViewById(R.id.et_search);
        ListView lv = (ListView) findViewById(R.id.lv_poi);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPoiPicked(pois.get(position));
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(et_search.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        if (StringUtils.isEmpty(keyword)) return;
        LocationData loc = LocationDataDao.getLatestLocation(ViewHolderUtils.getDb());
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", loc != null && loc.getCity() != null ? loc.getCity() : "");
        query.setPageSize(30);
        if (loc != null) {
            query.setLocation(new LatLonPoint(loc.getLat(), loc.getLng()));
            query.setDistanceSort(true);
        }
        PoiSearch search = new PoiSearch(this, query);
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        pois.clear();
        rows.clear();
        if (code == 1000 && result != null && result.getPois() != null) pois.addAll(result.getPois());
        boolean hideDistance = "Y".equals(getIntent().getStringExtra("hideDistance"));
        for (PoiItem p : pois) {
            rows.add(p.getTitle() + "\n" + p.getSnippet()
                    + (hideDistance || p.getDistance() <= 0 ? "" : "  " + p.getDistance() + "m"));
        }
        adapter.notifyDataSetChanged();
        if (pois.isEmpty()) ToastUtil.show(mContext, "没有找到相关地点");
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }

    /** Returns the place to the caller. */
    protected void onPoiPicked(PoiItem poi) {
        setResult(RESULT_OK, new Intent().putExtra("PoiItem", poi));
        finish();
    }
}
