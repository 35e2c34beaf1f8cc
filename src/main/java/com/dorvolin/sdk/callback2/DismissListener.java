/*
 * Single no-argument callback that implementers receive when a dismissal happens.
 */
package com.dorvolin.sdk.callback2;

/**
 * 关闭回调接口
 */
public interface DismissListener {
    void onDismiss();
}
