package com.dalvadex.sq.model.goods;

/** A goods item of a search page. */
public class SyGoods {
}
