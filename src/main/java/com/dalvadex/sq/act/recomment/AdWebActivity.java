package com.dalvadex.sq.act.recomment;

import com.dalvadex.sq.act.web.CommonWebAct;

/**
 * Shows the page at the "url" extra.
 */
public class AdWebActivity extends CommonWebAct {
}
