package com.dalvadex.sq.api;

/**
 * 返回错误
 */
public class ErrorEvent {

    /**
     * 参数为空
     */
    public static final String PARAM_NULL = "PARAM_NULL";

    /**
     * 参数错误（非法）
     */
    public static final String PARAM_ILLEGAL = "PARAM_ILLEGAL";



}
