package org.zihe.quzhou.todo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.WYObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.Session;
import org.zihe.quzhou.ToastShadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the to-do tests: the patrol cache and the to-do workflows in the store. */
public abstract class TodoTestBase extends AppTestBase {
    /** The patrol cache (handling types, chiefs, units) as 刷新缓存 / ModifyPatrolRiversActivity store it. */
    static void refreshCache() {
        String token = (String) WYObject.getObject(app(), AppConfig.TOKEN);
        JSONObject m = api().getRiverPatrolInfos(token, parts("userID", (String) WYObject.getObject(app(), AppConfig.PERSONID)))
                .toBlocking().first().getJSONObject("message");
        Context c = app();
        WYObject.saveObject(c, JsonParsing.jsonToList(m.getJSONArray("handleStyle").toJSONString()), AppConfig.HANDLESTYLE);
        WYObject.saveObject(c, m.getJSONArray("parentRiverMaster"), AppConfig.parentRiverMaster);
        WYObject.saveObject(c, m.getJSONArray("childRiverMaster"), AppConfig.childRiverMaster);
        WYObject.saveObject(c, m.getJSONArray("riverOrganization"), AppConfig.riverOrganization);
        WYObject.saveObject(c, JsonParsing.jsonToList(m.getJSONArray("siblingRiverMaster").toJSONString()), AppConfig.siblingRiverMaster);
    }

    static List<JSONObject> steps(JSONObject item) {
        return item.getJSONArray("Steps").toJavaList(JSONObject.class);
    }

    static JSONObject lastStep(JSONObject item) {
        List<JSONObject> steps = steps(item);
        return steps.get(steps.size() - 1);
    }

    /** The to-do rows the server now gives an account. */
    static JSONArray todo(String personId) {
        String token = StubServer.token(personId);
        return api().getOfficeProblemTodo(token, parts("userID", personId)).toBlocking().first().getJSONArray("rows");
    }

    static boolean inTodo(String personId, String itemId) {
        for (Object row : todo(personId)) {
            if (itemId.equals(((JSONObject) row).getString("Problem_ID"))) {
                return true;
            }
        }
        return false;
    }
}
