/*
 * Builds the province tree as the SAX parse reports start tags: a province tag appends a new
 * top-level entry, a city tag appends to the most recent province, and a district tag appends to
 * the most recent city, each named by its name attribute. The data must nest in document order,
 * because each child attaches to whichever parent came last, and a city before any province or a
 * district before any city finds no parent here.
 */
package com.welbeno.wckc.ui.provincewheel;

import com.welbeno.wckc.ui.provincewheel.model.CityModel;
import com.welbeno.wckc.ui.provincewheel.model.DistrictModel;
import com.welbeno.wckc.ui.provincewheel.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the province data (assets/province_data.xml: province, city and district elements, each
 * with a name attribute) into ProvinceModel / CityModel / DistrictModel.
 */
public class XmlParserHandler extends DefaultHandler {
    private final List<ProvinceModel> provinces = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinces;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // A tag without a name attribute gives a null name; tags with any other name are ignored.
        String name = attributes.getValue("name");
        if ("province".equals(qName)) {
            province = new ProvinceModel(name);
            provinces.add(province);
        } else if ("city".equals(qName)) {
            city = new CityModel(name);
            province.getCityList().add(city);
        } else if ("district".equals(qName)) {
            city.getDistrictList().add(new DistrictModel(name));
        }
    }
}
