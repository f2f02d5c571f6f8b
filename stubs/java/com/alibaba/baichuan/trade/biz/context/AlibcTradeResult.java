// Stands in for Alibaba Baichuan's AlibcTradeResult: no trade is ever paid here, so it carries nothing.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
