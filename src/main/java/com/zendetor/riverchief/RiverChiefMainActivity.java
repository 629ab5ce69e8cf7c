/*
 * Activity whose creation only sets the activity_river_chief_main layout as its content view,
 * holding no other state.
 */
package com.zendetor.riverchief;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.zihe.quzhou.R;

public class RiverChiefMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_chief_main);
    }
}
