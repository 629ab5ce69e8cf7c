/*
 * Supplies the steps that to-do tests share. refreshCache asks the API for the current user's
 * patrol information and writes its parts into WYObject storage under AppConfig keys, where the
 * handling screens look them up. rowIntent builds the extras a to-do row hands to the screen of
 * its type.
 */
package org.zihe.quzhou.todo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.WYObject;

import org.zihe.quzhou.AppTestBase;

/** Shared steps of the to-do tests: the patrol cache and the extras a to-do row gives its screen. */
public abstract class TodoTestBase extends AppTestBase {
    /** The patrol cache (handling types, chiefs, units) as 刷新缓存 / ModifyPatrolRiversActivity store it. */
    static void refreshCache() {
        // Both token and person id come from storage filled by an earlier login, so a login must
        // come first.
        String token = (String) WYObject.getObject(app(), AppConfig.TOKEN);
        // Blocks on the first emission, so the cache is complete before the method returns.
        JSONObject m = api().getRiverPatrolInfos(token, parts("userID", (String) WYObject.getObject(app(), AppConfig.PERSONID)))
                .toBlocking().first().getJSONObject("message");
        Context c = app();
        // handleStyle and siblingRiverMaster are stored as lists built by jsonToList, while the
        // other three are stored as the JSON arrays themselves.
        WYObject.saveObject(c, JsonParsing.jsonToList(m.getJSONArray("handleStyle").toJSONString()), AppConfig.HANDLESTYLE);
        WYObject.saveObject(c, m.getJSONArray("parentRiverMaster"), AppConfig.parentRiverMaster);
        WYObject.saveObject(c, m.getJSONArray("childRiverMaster"), AppConfig.childRiverMaster);
        WYObject.saveObject(c, m.getJSONArray("riverOrganization"), AppConfig.riverOrganization);
        WYObject.saveObject(c, JsonParsing.jsonToList(m.getJSONArray("siblingRiverMaster").toJSONString()), AppConfig.siblingRiverMaster);
    }

    /** The extras a to-do row gives the screen of its type. */
    static Intent rowIntent(Class<? extends Activity> cls, String id) {
        // Every row intent sends status "1"; only the id differs by row.
        return new Intent(app(), cls).putExtra("id", id).putExtra("status", "1");
    }
}
