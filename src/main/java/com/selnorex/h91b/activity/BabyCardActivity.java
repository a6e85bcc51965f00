/*
 * Shows one card swipe on a Baidu TextureMapView. onCreate takes the CardBean from the intent and
 * hands it to CardBaiduMap to draw, and the lifecycle methods forward resume, pause and destroy to
 * the map view.
 */
package com.selnorex.h91b.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.TextureMapView;
import com.selnorex.h91b.R;
import com.selnorex.h91b.apibean.CardBean;
import com.selnorex.h91b.mytool.BaseActivity;
import com.selnorex.map.CardBaiduMap;

/**
 * One card swipe on the map: who swiped and when, its type and the battery; the CardBean comes in
 * the bundle extra "mCardBean".
 */
public class BabyCardActivity extends BaseActivity {
    private TextureMapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_card);
        SetTitleBar(R.string.title_access_control, true);
        mMapView = $(R.id.bmapView);
        // The intent must carry a Bundle under "mCardBean" that holds the CardBean under the same
        // key.
        CardBean card = (CardBean) getIntent().getBundleExtra("mCardBean").getSerializable("mCardBean");
        new CardBaiduMap(this, getWindow().getDecorView(), mMapView).resetOverlay(card);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
