package org.zihe.quzhou.workbench;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

/** The 待办处理 tile of the workbench shows the user's open to-dos (Mobile/GetNewWorkRemind). */
@RunWith(RobolectricTestRunner.class)
public class BenchBadgeTest extends WorkbenchTestBase {
    @Test
    public void todoTileShowsTheCount() throws Exception {
        GridView grid = bench("liming", "bgs123456").findViewById(R.id.gridView);
        // Computed before the wait, so the badge must match the to-do count at that moment.
        String count = String.valueOf(todo(LIMING).size());
        await("badge", () -> badge(grid).getVisibility() == View.VISIBLE && badge(grid).getText().toString().equals(count));
    }

    /**
     * Builds the tile's view afresh with a null convertView, so each poll sees the adapter's
     * current count.
     */
    private static TextView badge(GridView grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("待办处理".equals(grid.getAdapter().getItem(i))) {
                return grid.getAdapter().getView(i, null, grid).findViewById(R.id.count);
            }
        }
        // Raised when no adapter item equals 待办处理, so a missing tile fails rather than returning
        // null.
        throw new AssertionError("no 待办处理 tile");
    }
}
