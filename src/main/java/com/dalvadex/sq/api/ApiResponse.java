/*
 * Holds one server reply: error and msg strings, a payload of type T in obj or msgs, and two int
 * values pt and pn. The constructor sets only error and msg; the rest stay null or zero until
 * their setters run.
 */
package com.dalvadex.sq.api;

/**
 * 返回的基类
 */
public class ApiResponse<T>{
    private String error;
    private T obj;
    private T msgs;
    private int pt;
    private int pn;
    private String msg;

    public ApiResponse(String error, String msg) {
        this.error = error;
        this.msg = msg;
    }

    public String getError() {
        return error;
    }

    public T getObj() {
        return obj;
    }

    public T getMsgs() {
        return msgs;
    }

    public int getPt() {
        return pt;
    }

    public int getPn() {
        return pn;
    }

    public String getMsg() {
        return msg;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public void setMsgs(T msgs) {
        this.msgs = msgs;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
