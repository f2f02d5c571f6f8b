package com.dalvadex.sq.model;

import com.google.gson.Gson;
import java.io.Serializable;
import java.util.List;

public class ProdsModel implements Serializable {
    private String prodId;
    private String prodPic;
    private String nm;
    private String price;
    private String oPrice;
    private String st;
    private String tp;
    private String gno;
    private String gnm;
    private List<String> maquees;
    private List<String> types;
    private String redeemRule;
    private String prodTips1;
    private String prodTips2;
    private String maxLimit;
    private String canBuy;
    private String cantBuyTips;

    public static ProdsModel fromJson(String json) {
        return new Gson().fromJson(json, ProdsModel.class);
    }

    public String getProdId() {
        return prodId;
    }

    public String getProdPic() {
        return prodPic;
    }

    public String getNm() {
        return nm;
    }

    public String getPrice() {
        return price;
    }

    public String getoPrice() {
        return oPrice;
    }

    public String getSt() {
        return st;
    }

    public String getTp() {
        return tp;
    }

    public String getGno() {
        return gno;
    }

    public String getGnm() {
        return gnm;
    }

    public List<String> getMaquees() {
        return maquees;
    }

    public List<String> getTypes() {
        return types;
    }

    public String getRedeemRule() {
        return redeemRule;
    }

    public String getProdTips1() {
        return prodTips1;
    }

    public String getProdTips2() {
        return prodTips2;
    }

    public String getMaxLimit() {
        return maxLimit;
    }

    public String getCanBuy() {
        return canBuy;
    }

    public String getCantBuyTips() {
        return cantBuyTips;
    }
}
