/*
 * Activity that adds no behaviour of its own; onCreate only delegates to BaseActivity.
 */
package com.dorvolin.sdk.module.common.activity;

import android.os.Bundle;

import com.dorvolin.sdk.base.view.BaseActivity;

public class HfActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
