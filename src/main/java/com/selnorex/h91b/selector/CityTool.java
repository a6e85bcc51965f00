/*
 * Loads the whole province, city and area tree once, then drives three linked pickers in a bottom
 * dialog. Picking a province refills the cities and then the areas, and picking a city refills the
 * areas. Each refill selects the middle of its new list unless a known name is asked for. The
 * select button hands the three current choices to the caller and closes the dialog.
 */
package com.selnorex.h91b.selector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.selnorex.h91b.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

/**
 * Picks a province, a city of it and an area of that city from the list in assets/city.json
 * ({"province": {"city": ["area", ...]}}).
 */
public class CityTool {

    public interface IBtnCityTool {
        void getCity(String province, String city, String area);
    }

    private final Dialog seletorDialog;
    private final PickerView pv_p, pv_c, pv_a;
    private final JSONObject provinces;

    public CityTool(Context context, final IBtnCityTool listener) {
        try (InputStream in = context.getAssets().open("city.json")) {
            // The \A delimiter matches only at the start of input, so next returns the whole file
            // as one string.
            provinces = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            // A missing or malformed file makes the constructor fail.
            throw new IllegalStateException(e);
        }
        seletorDialog = new Dialog(context, R.style.MyDialog);
        seletorDialog.setContentView(R.layout.dialog_selector_city);
        seletorDialog.getWindow().setGravity(Gravity.BOTTOM);
        pv_p = (PickerView) seletorDialog.findViewById(R.id.pv_p);
        pv_c = (PickerView) seletorDialog.findViewById(R.id.pv_c);
        pv_a = (PickerView) seletorDialog.findViewById(R.id.pv_a);
        // Provinces appear in the order the JSON object iterates its keys.
        pv_p.setData(names(provinces.keys()));
        pv_p.setOnSelectListener(new PickerView.onSelectListener() {
            public void onSelect(String text) {
                // This runs after every drag of the province picker, even one that ends on the
                // same province, so the city and area reset each time.
                fillCities(null, null);
            }
        });
        pv_c.setOnSelectListener(new PickerView.onSelectListener() {
            public void onSelect(String text) {
                fillAreas(null);
            }
        });
        seletorDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seletorDialog.dismiss();
            }
        });
        seletorDialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.getCity(pv_p.getSelect(), pv_c.getSelect(), pv_a.getSelect());
                seletorDialog.dismiss();
            }
        });
    }

    private static List<String> names(Iterator<String> keys) {
        List<String> names = new ArrayList<>();
        while (keys.hasNext()) names.add(keys.next());
        return names;
    }

    private void fillCities(String city, String area) {
        // setData puts the selection in the middle, e.g. index 2 of 5 cities, unless the given
        // city is in the new list.
        pv_c.setData(names(provinces.optJSONObject(pv_p.getSelect()).keys()));
        if (city != null) pv_c.setSelected(city);
        fillAreas(area);
    }

    private void fillAreas(String area) {
        JSONArray areas = provinces.optJSONObject(pv_p.getSelect()).optJSONArray(pv_c.getSelect());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < areas.length(); i++) names.add(areas.optString(i));
        pv_a.setData(names);
        if (area != null) pv_a.setSelected(area);
    }

    /** Shows the picker at the given place, or at the list's first where it has none. */
    public void show(String province, String city, String area) {
        // A null or unknown province keeps the picker's current one, which starts in the middle of
        // the list.
        if (province != null) pv_p.setSelected(province);
        fillCities(city, area);
        seletorDialog.show();
    }
}
