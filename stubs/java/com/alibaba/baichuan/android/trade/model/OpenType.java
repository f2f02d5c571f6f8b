// Stands in for Alibaba Baichuan's OpenType (Baichuan SDK is not served by any registry).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
