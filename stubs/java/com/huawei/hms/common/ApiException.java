// Stands in for Huawei HMS's ApiException (HMS SDK is not served by any registry).
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
