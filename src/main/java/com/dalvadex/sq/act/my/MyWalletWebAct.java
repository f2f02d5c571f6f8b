package com.dalvadex.sq.act.my;

import com.dalvadex.sq.act.web.CommonWebAct;

/**
 * Shows the page at the "url" extra.
 */
public class MyWalletWebAct extends CommonWebAct {
}
