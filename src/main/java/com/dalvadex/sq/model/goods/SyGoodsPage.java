package com.dalvadex.sq.model.goods;

import com.google.gson.Gson;

import java.util.List;

public class SyGoodsPage {
    private List<SyGoods> prods;

    public static SyGoodsPage fromJson(String json) {
        return new Gson().fromJson(json, SyGoodsPage.class);
    }

    public List<SyGoods> getProds() {
        return prods;
    }
}
