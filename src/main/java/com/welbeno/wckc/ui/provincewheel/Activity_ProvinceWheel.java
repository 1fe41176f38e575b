/*
 * Parses the province asset with SAX into a province, city and district tree, then builds three
 * equal-width wheels and an OK button in code. A province selection refills the city wheel, and a
 * city selection refills the district wheel, each time resetting the lower wheel to its first
 * item. OK looks up the three selected names in the tree and returns them concatenated as the
 * "zone" extra with RESULT_OK.
 */
package com.welbeno.wckc.ui.provincewheel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welbeno.wckc.ui.provincewheel.model.CityModel;
import com.welbeno.wckc.ui.provincewheel.model.DistrictModel;
import com.welbeno.wckc.ui.provincewheel.model.ProvinceModel;
import com.welbeno.wckc.widget.WheelView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Region picker: province, city and district wheels from the province_data.xml asset; OK returns
 * the three names joined as "zone".
 */
public class Activity_ProvinceWheel extends Activity {
    private List<ProvinceModel> provinces = new ArrayList<>();
    private WheelView provinceWheel, cityWheel, districtWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On any open or parse error the assignment to provinces is skipped, so it stays the empty
        // initial list and the wheels show nothing; later lookups guard that case with isEmpty.
        try (InputStream input = getAssets().open("province_data.xml")) {
            XmlParserHandler handler = new XmlParserHandler();
            SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
            provinces = handler.getDataList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(this);
        provinceWheel = new WheelView(this, null);
        cityWheel = new WheelView(this, null);
        districtWheel = new WheelView(this, null);
        for (WheelView wheel : new WheelView[]{provinceWheel, cityWheel, districtWheel}) {
            // Width 0 with weight 1 gives each wheel an equal share of the row.
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        Button ok = new Button(this);
        ok.setText("确定");
        root.addView(wheels);
        root.addView(ok);
        setContentView(root);

        List<String> names = new ArrayList<>();
        for (ProvinceModel p : provinces) names.add(p.getName());
        provinceWheel.setItems(names);
        provinceWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The index passed here counts the blank rows above the items, so it is ignored;
                // showCities reads getSeletedIndex, which counts the items alone.
                showCities();
            }
        });
        cityWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                showDistricts();
            }
        });
        // Fills the city and district wheels for the first province up front, because the province
        // listener fires only on a tap.
        showCities();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder zone = new StringBuilder();
                if (!provinces.isEmpty()) {
                    ProvinceModel province = provinces.get(provinceWheel.getSeletedIndex());
                    CityModel city = province.getCityList().get(cityWheel.getSeletedIndex());
                    // Names are joined with no separator, e.g. province A, city B and district C
                    // give "ABC".
                    zone.append(province.getName()).append(city.getName())
                            .append(city.getDistrictList().get(districtWheel.getSeletedIndex()).getName());
                }
                setResult(RESULT_OK, new Intent().putExtra("zone", zone.toString()));
                finish();
            }
        });
    }

    private void showCities() {
        List<String> names = new ArrayList<>();
        if (!provinces.isEmpty()) {
            for (CityModel c : provinces.get(provinceWheel.getSeletedIndex()).getCityList()) names.add(c.getName());
        }
        cityWheel.setItems(names);
        // setItems keeps the old index when it is still in range, so the first city is selected
        // explicitly before districts are rebuilt from it.
        cityWheel.setSeletion(0);
        showDistricts();
    }

    private void showDistricts() {
        List<String> names = new ArrayList<>();
        if (!provinces.isEmpty()) {
            CityModel city = provinces.get(provinceWheel.getSeletedIndex()).getCityList().get(cityWheel.getSeletedIndex());
            for (DistrictModel d : city.getDistrictList()) names.add(d.getName());
        }
        districtWheel.setItems(names);
        districtWheel.setSeletion(0);
    }
}
