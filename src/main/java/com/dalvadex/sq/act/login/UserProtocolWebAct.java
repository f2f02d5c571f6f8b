package com.dalvadex.sq.act.login;

import com.dalvadex.sq.act.web.CommonWebAct;

/**
 * Shows the page at the "url" extra.
 */
public class UserProtocolWebAct extends CommonWebAct {
}
