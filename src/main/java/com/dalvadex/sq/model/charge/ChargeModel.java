package com.dalvadex.sq.model.charge;

public class ChargeModel {
    private String optId;
    private String disp;
    private String disp2;

    public String getOptId() {
        return optId;
    }

    public String getDisp() {
        return disp;
    }

    public String getDisp2() {
        return disp2;
    }
}
