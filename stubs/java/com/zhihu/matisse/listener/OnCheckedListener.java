// Stands in for Matisse's OnCheckedListener (Matisse is not served by any registry).
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
