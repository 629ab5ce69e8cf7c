/*
 * Drives the contact book level by level. Tapping a unit loads its children, the title shows the
 * path and an office shows its info panel. finish and back each step up one level. The tests also
 * cover a search, a person's detail with masked and revealed numbers and dial intents, and the
 * province book. names renders every adapter row through a view holder, so comparisons need no
 * layout pass.
 */
package org.zihe.quzhou.workbench;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.workbench.AddressBookActivity;
import com.sellevik.workbench.AddressDetailActivity;
import com.sellevik.workbench.ProvinceAddressBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

/** The contact book's department tree, its office panel, search and a person; the province contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends WorkbenchTestBase {
    /**
     * Creates and binds a holder for every position, so rows beyond the screen are read too.
     */
    static String names(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            // Joins the nameTv texts with commas and no leading comma, so "a,b" means exactly two
            // rows.
            sb.append(i == 0 ? "" : ",").append(((TextView) holder.itemView.findViewById(R.id.nameTv)).getText());
        }
        return sb.toString();
    }

    @Test
    public void departmentTreeOfficePanelAndBack() throws Exception {
        AddressBookActivity book = tile(bench("liming", "bgs123456"), R.id.gridView, "通讯录", AddressBookActivity.class);
        RecyclerView list = book.findViewById(R.id.recyclerView);
        View panel = book.findViewById(R.id.organizationDesLayout);
        // The city level lists the districts first, then the city units.
        String root = "柯城区,衢江区,常山县,开化县,龙游县,江山市,衢州市河长制办公室,衢州市水利局,衢州市生态环境局";
        await("the city's level", () -> names(list).equals(root));
        // The panel is hidden at the city level and only shows for an office.
        assertEquals(View.GONE, panel.getVisibility());

        clickRecyclerRow(list, "衢州市河长制办公室");
        // An office lists its departments first, then its own people.
        await("the office", () -> names(list).equals("综合科,督查科,李明"));
        assertEquals("衢州市河长制办公室", text(book, R.id.title));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("单位地址：衢州市柯城区荷花中路99号", text(book, R.id.locationTv));
        assertEquals("传真：0570-3028002", text(book, R.id.faxTv));
        assertEquals("邮编：324000", text(book, R.id.zipCodeTv));
        assertEquals("单位电话：0570-3028001", text(book, R.id.officeNumberTv));
        // A phone tap asks for confirmation, and only the confirmed tap starts ACTION_DIAL with a
        // tel: URI of the office number.
        press(book, R.id.phoneImg);
        confirmAlert();
        Intent dial = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0570-3028001", dial.getData().toString());
        // the AMap geocoder (https) is not served: the address tap ends in a toast
        press(book, R.id.locationImg);
        confirmAlert();
        // The geocoder fails here, so the location tap ends in this toast.
        await("geocoder failure", () -> "地址解码失败，请稍后再试！".equals(toast()));

        clickRecyclerRow(list, "综合科");
        await("the department", () -> names(list).equals("王芳,陈刚"));
        // A department's title joins the office and department names with "-".
        assertEquals("衢州市河长制办公室-综合科", text(book, R.id.title));
        // A department has no info panel, so it hides again.
        assertEquals(View.GONE, panel.getVisibility());

        // Pressing finish goes up one level rather than closing the screen.
        press(book, R.id.finish);
        await("back to the office", () -> names(list).equals("综合科,督查科,李明"));
        assertEquals("衢州市河长制办公室", text(book, R.id.title));
        // The back key also goes up; from the office it returns to the city and the plain title.
        book.onBackPressed();
        await("back to the city", () -> names(list).equals(root));
        assertEquals("通讯录", text(book, R.id.title));
    }

    @Test
    public void searchAndPersonDetail() throws Exception {
        AddressBookActivity book = tile(bench("liming", "bgs123456"), R.id.gridView, "通讯录", AddressBookActivity.class);
        RecyclerView list = book.findViewById(R.id.recyclerView);
        await("the city's level", () -> names(list).startsWith("柯城区"));
        EditText search = book.findViewById(R.id.searchEdit);
        search.setText("王");
        // The search runs on the IME search action, not on each typed letter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("found", () -> names(list).equals("王芳,王建国"));

        clickRecyclerRow(list, "王芳");
        AddressDetailActivity person = follow(book, AddressDetailActivity.class);
        TextView phone = person.findViewById(R.id.phoneNumberTv);
        // The mobile number first shows masked, and showOrHideTv reveals it in full.
        await("detail", () -> phone.getText().toString().equals("139****0701"));
        assertEquals("王芳", ((TextView) person.findViewById(R.id.personNameTv)).getText().toString());
        assertEquals("综合科科长", ((TextView) person.findViewById(R.id.positionTv)).getText().toString());
        assertEquals("综合科", ((TextView) person.findViewById(R.id.departmentNameTv)).getText().toString());
        assertEquals("衢州市河长制办公室", ((TextView) person.findViewById(R.id.fromUtilTv)).getText().toString());
        press(person, R.id.showOrHideTv);
        assertEquals("13905700701", phone.getText().toString());
        press(person, R.id.callOfficeImg);
        confirmAlert();
        assertEquals("tel:0570-3028011", shadowOf(person).getNextStartedActivity().getData().toString());

        // back from a search shows the level again
        book.onBackPressed();
        await("the city's level", () -> names(list).startsWith("柯城区"));
        // Leaving the results clears the search field as well as restoring the level.
        assertEquals("", search.getText().toString());
    }

    @Test
    public void provinceContactsSearchAndDetail() throws Exception {
        ProvinceAddressBookActivity book = tile(bench("liming", "bgs123456"), R.id.gridView, "省级通讯录", ProvinceAddressBookActivity.class);
        RecyclerView list = book.findViewById(R.id.recyclerView);
        // The adapter is set only after the load, hence the null check before names reads it.
        await("contacts", () -> list.getAdapter() != null && names(list).equals("周建华,吴晓东,孙丽"));
        EditText search = book.findViewById(R.id.searchEdit);
        search.setText("吴");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("found", () -> names(list).equals("吴晓东"));
        clickRecyclerRow(list, "吴晓东");
        AddressDetailActivity person = follow(book, AddressDetailActivity.class);
        TextView phone = person.findViewById(R.id.phoneNumberTv);
        // a landline is shown in full, without the mobile's show and call buttons
        await("detail", () -> phone.getText().toString().equals("0571-87050001"));
        assertEquals("吴晓东", ((TextView) person.findViewById(R.id.personNameTv)).getText().toString());
        // The person's own call button is hidden for a landline.
        assertEquals(View.GONE, person.findViewById(R.id.callPersonImg).getVisibility());
    }
}
