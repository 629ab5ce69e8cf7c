/*
 * Supplies detail(), the intent the river tests use to open the detail screen for a seed water
 * body by name.
 */
package org.zihe.quzhou.riverinfo;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import org.zihe.quzhou.AppTestBase;

/** Shared steps of the river-information tests: the detail screen as a river row opens it. */
public abstract class RiverInfoTestBase extends AppTestBase {

    /** The detail screen's intent as a river row (RiverListAdapter) builds it. */
    static Intent detail(String name) {
        // Looks up the seed river by name and copies its River_ID and Water_Area_Type into the
        // extras the detail screen reads.
        JSONObject r = river(name);
        return new Intent(app(), com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity.class)
                .putExtra("riverId", r.getString("River_ID")).putExtra("riverName", name)
                .putExtra("waterTypeCode", r.getString("Water_Area_Type"));
    }
}
