/*
 * Gives subclass screens a fixed start-up order: set the layout, bind views, then run their own
 * setup.
 */
package com.sellevik.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the screens that only name their layout and their setup: onCreate sets the layout from
 * getLayoutId, binds the @BindView fields and @OnClick methods with ButterKnife, then calls init.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must come after setContentView so the views exist. init runs after binding, so
        // @BindView fields are already set inside it.
        ButterKnife.bind(this);
        init();
    }

    public abstract int getLayoutId();

    public abstract void init();
}
