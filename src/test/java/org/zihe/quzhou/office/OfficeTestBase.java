/*
 * Gives the office-user tests their shared route into the app. general() logs in, shows tab 2 of
 * the main screen and taps a tile of GeneralFragment's grid. It keeps main and host for
 * subclasses, so later tile() calls start from the screen that hosts the tile's fragment.
 * workbench() adds a wait for the problem-status dictionary. clearSingletons() runs both at the
 * start of general() and after every test, so no fragment instance outlives the test that made it.
 */
package org.zihe.quzhou.office;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.BaseRiverChiefInfoFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.HandledProblemFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.MajorProjectCountFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.MajorProjectInvestmentFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.NoHandleProblemFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.RiverChiefCheckInfoFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.RiverChiefWorkInfoFragment;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.NewMainActivity;
import com.sellevik.fragment.GeneralFragment;
import com.sellevik.workbench.ShowFragmentActivity;

import org.junit.After;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;

import java.util.List;

/** The office user liming on the full main screen: the 综合信息 tiles that ShowFragmentActivity hosts. */
public abstract class OfficeTestBase extends AppTestBase {
    /**
     * main is the main screen of the last general() call. host is the ShowFragmentActivity it
     * opened, which workbench tiles launch from.
     */
    NewMainActivity main;
    ShowFragmentActivity host;

    /** Logs liming in, shows the 综合信息 tab and taps a tile; returns the view of the fragment it hosts. */
    View general(String tileName) {
        // Runs before the login too, so fragments made earlier in the same process are dropped and
        // built again for this login.
        clearSingletons();
        main = mainScreen("liming", "bgs123456");
        // Index 2 is the tab whose GeneralFragment grid holds the tiles named in general().
        showTab(main, 2);
        host = tile(main, (GridView) GeneralFragment.instance.getView().findViewById(R.id.gridView), tileName, ShowFragmentActivity.class);
        // The tile's screen hosts its fragment in R.id.content; its view is what tests search by
        // id.
        return host.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    /**
     * The tab, list and page fragments are process-wide singletons, kept (with their views and data) by whichever
     * test made them: a fresh process has none, and none is left to a later test.
     */
    @After
    public void clearSingletons() {
        resetTabs();
        // Each nulled instance field is made again by the next screen that needs it, instead of
        // keeping the old views and data.
        NoHandleProblemFragment.instance = null;
        HandledProblemFragment.instance = null;
        MajorProjectCountFragment.instance = null;
        MajorProjectInvestmentFragment.instance = null;
        BaseRiverChiefInfoFragment.instance = null;
        RiverChiefWorkInfoFragment.instance = null;
        RiverChiefCheckInfoFragment.instance = null;
    }

    /** 工作台, once the problem-status dictionary it asks for is stored. */
    View workbench() {
        View bench = general("工作台");
        // Subclass tests read AppConfig.ProblemStatus through WYObject, so they start only once it
        // is stored.
        await("problem status stored", () -> WYObject.getObject(app(), AppConfig.ProblemStatus) != null);
        return bench;
    }

    /** Taps a tile of one of the workbench grids and starts the screen it opens. */
    <T extends Activity> T tile(View bench, int grid, String name, Class<T> screen) {
        // host is passed as the launching screen because the workbench fragment lives inside it.
        return tile(host, (GridView) bench.findViewById(grid), name, screen);
    }

    /** Entries of a store list. */
    static List<JSONObject> all(String list) {
        // The list is read from the store at call time, so entries a test added beforehand are
        // included.
        return stubserver.StubServer.data().getJSONArray(list).toJavaList(JSONObject.class);
    }
}
