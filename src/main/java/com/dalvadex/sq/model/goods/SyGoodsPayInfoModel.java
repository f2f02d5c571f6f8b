package com.dalvadex.sq.model.goods;

public class SyGoodsPayInfoModel {
    private String orderId;
    private String skuId;
    private String isCoin;
    private Double amt;

    public String getOrderId() {
        return orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getIsCoin() {
        return isCoin;
    }

    public Double getAmt() {
        return amt;
    }
}
