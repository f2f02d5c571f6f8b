package com.dalvadex.sq.model.location;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** A located position; lts is when it was taken, beCn "Y" when it is in China. */
@Table(name = "location_data")
public class LocationData {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "cty")
    private String cty;
    @Column(name = "prov")
    private String prov;
    @Column(name = "city")
    private String city;
    @Column(name = "district")
    private String district;
    @Column(name = "street")
    private String street;
    @Column(name = "lng")
    private double lng;
    @Column(name = "lat")
    private double lat;
    @Column(name = "lts")
    private Long lts;
    @Column(name = "beCn")
    private String beCn;

    public String getCty() {
        return cty;
    }

    public void setCty(String cty) {
        this.cty = cty;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public Long getLts() {
        return lts;
    }

    public void setLts(Long lts) {
        this.lts = lts;
    }

    public String getBeCn() {
        return beCn;
    }

    public void setBeCn(String beCn) {
        this.beCn = beCn;
    }
}
