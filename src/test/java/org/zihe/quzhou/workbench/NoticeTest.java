/*
 * Covers the notice screen. The list filters by type from a togglable grid, by a keyword on the
 * IME done action, and by follow status. A follow goes through a confirm dialog and is stored
 * server-side in articleConcerns. Opening a notice records the reader in the article's
 * Read_Persons. Tapping an attachment saves it under the cache directory and fires an ACTION_VIEW
 * intent.
 */
package org.zihe.quzhou.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sellevik.workbench.NoticeWorkActivity;
import com.sellevik.workbench.NoticeWorkDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zihe.quzhou.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** Notices by type, keyword and follow; a notice's detail and its attachment. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends WorkbenchTestBase {
    /**
     * The title of the followed and opened notice; RULES_ID is its Article_ID in the server data.
     */
    static final String RULES = "关于印发《衢州市河长制工作考核办法》的通知";
    static final String RULES_ID = "3A247B70-A587-4E35-808C-7D56605DE014";

    @Test
    public void noticesByTypeKeywordAndFollow() throws Exception {
        NoticeWorkActivity notices = tile(bench("liming", "bgs123456"), R.id.gridView, "通知", NoticeWorkActivity.class);
        ListView list = notices.findViewById(R.id.listView);
        GridView types = notices.findViewById(R.id.gridView);
        // liming (衢州市) sees the notices of the city and the province, newest first
        await("all notices", () -> text(list).startsWith("衢州市五月上旬河长制工作动态|") && list.getAdapter().getCount() == 5);
        // The type grid ends with 全部, after 我的关注 and the four article types.
        await("types", () -> types.getAdapter() != null && names(types).equals("我的关注,通知公告,动态简报,新闻,政策法规,全部"));

        // showOrHide reveals the type grid, and picking a type hides it again.
        press(notices, R.id.showOrHide);
        assertEquals(View.VISIBLE, types.getVisibility());
        clickRow(types, "通知公告");
        // The chosen type shows in moduleName with a leading "--".
        assertEquals("--通知公告", ((TextView) notices.findViewById(R.id.moduleName)).getText().toString());
        assertEquals(View.GONE, types.getVisibility());
        await("notices of the type", () -> list.getAdapter().getCount() == 2 && text(list).startsWith(RULES));

        EditText search = notices.findViewById(R.id.editText);
        search.setText("巡查");
        // The keyword search runs on IME_ACTION_DONE.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await("found by keyword", () -> list.getAdapter().getCount() == 1 && text(list).startsWith("关于开展汛前河湖巡查的通知"));

        // An empty keyword brings back all five.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await("all again", () -> list.getAdapter().getCount() == 5);
        View row = row(list, RULES);
        // The row's img starts a follow, which asks 是否加为关注？ before acting.
        row.findViewById(R.id.img).performClick();
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.contentTv);
        assertEquals("是否加为关注？", prompt.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        await("followed", () -> "添加关注成功!".equals(toast()));
        // A single confirmed follow leaves exactly one articleConcerns entry.
        assertEquals(1, StubServer.data().getJSONArray("articleConcerns").size());

        clickRow(types, "我的关注");
        // 我的关注 now lists only the followed notice.
        await("followed notices", () -> list.getAdapter().getCount() == 1 && text(list).startsWith(RULES));
    }

    @Test
    public void noticeDetailMarksItReadAndOpensItsAttachment() throws Exception {
        NoticeWorkActivity notices = tile(bench("liming", "bgs123456"), R.id.gridView, "通知", NoticeWorkActivity.class);
        ListView list = notices.findViewById(R.id.listView);
        await("notices", () -> text(list).contains(RULES));
        clickListRow(list, RULES);
        NoticeWorkDetailActivity detail = follow(notices, NoticeWorkDetailActivity.class);
        await("detail", () -> ((TextView) detail.findViewById(R.id.articleTitle)).getText().toString().equals(RULES));
        assertEquals("通知公告", ((TextView) detail.findViewById(R.id.articleType)).getText().toString());
        assertEquals("衢州市河长制办公室", ((TextView) detail.findViewById(R.id.author)).getText().toString());
        JSONObject article = item("articles", "Article_ID", RULES_ID);
        // Opening the detail adds this account to Read_Persons.
        assertTrue(article.getJSONArray("Read_Persons").contains(LIMING));

        ListView files = detail.findViewById(R.id.fileListView);
        // The attachment list renders as the file name followed by "|".
        assertEquals("衢州市河长制工作考核办法.txt|", text(files));
        clickRow(files, "考核办法");
        await("attachment opened", () -> {
            Intent next = shadowOf(detail).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        // The saved copy is named by the file's id and keeps its extension, under
        // cacheDir/attachments.
        File saved = new File(detail.getCacheDir(), "attachments/67B9A17D-3BD4-41A5-A01F-3E9AA0AF83D5.txt");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("衢州市河长制工作考核办法\n一、考核对象"));
    }

    @SuppressWarnings("unchecked")
    private static String names(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(((java.util.Map<String, String>) grid.getAdapter().getItem(i)).get("typeName"));
        }
        return sb.toString();
    }
}
