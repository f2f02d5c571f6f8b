package com.dalvadex.sq.act.my.order;

import com.dalvadex.sq.act.web.CommonWebAct;

/**
 * The order page at the "url" extra, titled by "title".
 */
public class MineOrderAct extends CommonWebAct {
    /** "orderType" value for the orders the user bought. */
    public static final String ORDERTYPE_BUYER = "BUYER";
}
