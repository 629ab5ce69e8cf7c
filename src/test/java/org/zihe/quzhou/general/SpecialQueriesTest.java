/*
 * Drives the 专题查询 screen: search sets the type labels so that only the wanted one is checked,
 * fills the name, fires the keyboard's search action and lets the main looper settle. names reads
 * the name each result row shows, whichever of the two row layouts it uses. One test searches
 * sections, intakes and outfalls and opens their details, checking which detail layout is visible;
 * the other checks the input rules and that a county office gets only its county's results.
 */
package org.zihe.quzhou.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.example.cityriverchiefoffice.activity.workbench.SewageOutFallDetailActivity;
import com.nex3z.flowlayout.FlowLayout;
import com.sellevik.generalmessage.QueriesDetailActivity;
import com.sellevik.generalmessage.SpecialQueriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.List;

/** 专题查询, sections, water intakes and outfalls by name and type, and a result's detail. */
@RunWith(RobolectricTestRunner.class)
public class SpecialQueriesTest extends GeneralTestBase {

    /** Picks a type label, enters a name and searches as the keyboard's search key does. */
    static void search(SpecialQueriesActivity queries, String type, String name) {
        // Every label is visited, so labels left checked by an earlier search are cleared as well.
        FlowLayout types = queries.findViewById(R.id.flowLayout);
        for (int i = 0; i < types.getChildCount(); i++) {
            View label = types.getChildAt(i).findViewById(R.id.checkTv);
            // A label is clicked only when its checked state differs from whether its text is the
            // type. Afterwards just the matching label is checked, and an empty type leaves every
            // label unchecked.
            if (text(label).equals(type) != ((android.widget.CheckedTextView) label).isChecked()) {
                label.performClick();
            }
        }
        EditText edit = queries.findViewById(R.id.nameEdit);
        edit.setText(name);
        // onEditorAction with IME_ACTION_SEARCH takes the same path as the keyboard's search key;
        // idle then runs the work it posted before the caller checks the list.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Section and intake rows show their name in R.id.name and outfall rows in
            // outFallName, so the id is chosen by which view the row holds.
            out.add(text(row, row.findViewById(R.id.name) != null ? R.id.name : R.id.outFallName));
        }
        return out;
    }

    @Test
    public void sectionsIntakesAndOutfallsWithTheirDetails() throws Exception {
        general("liming", "bgs123456");
        SpecialQueriesActivity queries = tile("专题查询", SpecialQueriesActivity.class);
        ListView list = queries.findViewById(R.id.listView);

        search(queries, "断面", "石室溪");
        // The adapter is null until the first result arrives, so it is checked before names reads
        // it.
        await("sections", () -> list.getAdapter() != null && names(list).equals(List.of("石室溪出口")));
        clickListRow(list, "石室溪出口");
        QueriesDetailActivity section = follow(queries, QueriesDetailActivity.class);
        // One detail activity serves every type: for a section the section layout is visible and
        // the intake layout is gone.
        assertEquals(View.VISIBLE, section.findViewById(R.id.sectionLayout).getVisibility());
        assertEquals(View.GONE, section.findViewById(R.id.intakeLayout).getVisibility());
        assertEquals("石室溪", text(section, R.id.riverSectionName));
        assertEquals("Ⅲ类", text(section, R.id.waterQuality));
        assertEquals("河长制断面", text(section, R.id.sectionType));
        assertEquals("府山街道", text(section, R.id.adminName));
        assertEquals("王建国", text(section, R.id.dutyPerson));
        assertEquals("总磷、氨氮", text(section, R.id.index));
        assertEquals("是", text(section, R.id.isEnable));
        assertEquals("否", text(section, R.id.isNationImportment));

        search(queries, "取水口", "取水口");
        // Both intakes have 取水口 in their names, and the list must hold them in this order.
        await("intakes", () -> names(list).equals(List.of("衢江双港口取水口", "乌溪江黄坛口取水口")));
        clickListRow(list, "乌溪江黄坛口取水口");
        QueriesDetailActivity intake = follow(queries, QueriesDetailActivity.class);
        assertEquals(View.VISIBLE, intake.findViewById(R.id.intakeLayout).getVisibility());
        assertEquals("乌溪江", text(intake, R.id.intakeRiverName));
        assertEquals("农业灌溉", text(intake, R.id.intakeType));
        assertEquals("30万立方米", text(intake, R.id.dailyIntake));
        assertEquals("衢州市乌溪江引水工程管理处", text(intake, R.id.intakeUnit));

        // the map's outfall (no river) and the river information's
        search(queries, "排污口", "石室溪");
        // The two outfalls come from different sources, so only the count and membership are
        // checked, not the order.
        await("outfalls", () -> names(list).size() == 2 && names(list).containsAll(List.of("石室溪府山排污口", "石室溪农贸市场排污口")));
        clickListRow(list, "石室溪农贸市场排污口");
        // An outfall from the river information opens SewageOutFallDetailActivity with its
        // ObjectID passed as a string extra.
        assertEquals("201", follow(queries, SewageOutFallDetailActivity.class).getIntent().getStringExtra("ObjectID"));
    }

    /** Type and name are needed; nothing found empties the list; a county office searches its county alone. */
    @Test
    public void rulesAndScope() throws Exception {
        grantCountyOffice("专题查询");
        general("liuyang", "hz123456");
        SpecialQueriesActivity queries = tile("专题查询", SpecialQueriesActivity.class);
        ListView list = queries.findViewById(R.id.listView);
        // A type with an empty name gives one prompt, and a name with no type checked gives
        // another; neither one searches.
        search(queries, "断面", "");
        assertEquals("请输入查询条件", toast());
        search(queries, "", "口");
        assertEquals("请先选择查询的类型", toast());

        // 双港口 and 石室溪出口 lie in 柯城区; 清湖 (江山市) and 黄坛口 (衢江区) do not
        search(queries, "断面", "口");
        // Of the four sections whose names hold 口, only the two in the county office's county are
        // listed, in this order.
        await("the county's sections", () -> list.getAdapter() != null && names(list).equals(List.of("双港口", "石室溪出口")));
        search(queries, "断面", "南明湖");
        await("nothing found", () -> "没有找到您要查询的内容".equals(toast()));
        // Nothing found empties the adapter and shows noDataView; isShown also needs every parent
        // of that view to be visible.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, queries.findViewById(R.id.noDataView).getVisibility());
        assertTrue(queries.findViewById(R.id.noDataView).isShown());
    }
}
