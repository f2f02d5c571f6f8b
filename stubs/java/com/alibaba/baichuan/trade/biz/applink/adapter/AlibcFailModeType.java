// Stands in for Alibaba Baichuan's AlibcFailModeType (Baichuan SDK is not served by any registry).
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
