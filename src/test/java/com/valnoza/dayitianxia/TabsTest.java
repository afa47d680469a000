/*
 * Checks the think-tank and video tabs of the home screen: list contents, switching between the
 * two expert lists, pull-to-refresh, and the detail pages a row opens. Each test starts logged in
 * through home(tab). row() and the View-based text() read single list rows, images() waits for a
 * detail page's image group, and refresh() counts adapter reloads to prove that a pull reloads
 * each list exactly once. The failure tests stop the backend before pulling, so the spinner has to
 * stop on an error too.
 */
package com.valnoza.dayitianxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoza.dayitianxia.activity.HomepageActivity;

import org.junit.Test;

import cn.jzvd.JzvdStd;

/** The 智库 and 视频 tabs, from the app's start. */
public class TabsTest extends AppTestBase {

    @Test
    public void thinkTankTab() {
        // The second list starts hidden, so its adapter's item count is checked instead of its
        // laid-out rows.
        Activity home = home(R.id.rb_moviestwo);
        RecyclerView one = home.findViewById(R.id.thinktank_recuclerView);
        RecyclerView two = home.findViewById(R.id.thinktank_recuclerViewe);
        waitFor(() -> one.getChildCount() == 2 && two.getAdapter().getItemCount() == 1);
        assertEquals("王医生", text(row(one, 0), R.id.thinktanks_name));
        assertEquals("「副主任医师」", text(row(one, 1), R.id.thinktanks_zy));
        assertEquals("示例市中医院", text(row(one, 1), R.id.thinktanks_danwei));

        // gwtd1 hides the first list and shows tab2 with the second list, whose row is laid out
        // only then; zztd switches back.
        click(home, R.id.gwtd1);
        assertEquals(View.GONE, one.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab2).getVisibility());
        waitFor(() -> two.getChildCount() == 1);
        assertEquals("张顾问", text(row(two, 0), R.id.thinktanks_name));
        click(home, R.id.zztd);
        assertEquals(View.GONE, two.getVisibility());
        assertEquals(View.VISIBLE, one.getVisibility());

        refresh(home, R.id.thinktank_swipe, one, two);

        // Row 1 is used because row 0 holds a different member, so the detail page proves which
        // row was passed on.
        assertTrue(row(one, 1).performClick());
        Activity wisdom = next(home);
        assertEquals("李医生", text(wisdom, R.id.wisdom_mz));
        assertEquals("「副主任医师」", text(wisdom, R.id.wisdom_gw));
        assertEquals("骨科副主任", text(wisdom, R.id.wisdom_zw));
        assertEquals("示例市中医院", text(wisdom, R.id.wisdom_dw));
        images(wisdom, R.id.ll_group, 1);
        waitFor(() -> ((ImageView) wisdom.findViewById(R.id.wisdom_tp)).getDrawable() != null);
        click(wisdom, R.id.winsome_fanhuei);
        assertTrue(wisdom.isFinishing());
    }

    /** Rows are laid out against their list: the full width their layout asks for. */
    @Test
    public void expertRowsTakeTheListsWidth() {
        // Equal widths show the rows were inflated against their parent, not measured on their
        // own.
        Activity home = home(R.id.rb_moviestwo);
        RecyclerView one = home.findViewById(R.id.thinktank_recuclerView);
        waitFor(() -> one.getChildCount() == 2);
        assertTrue(one.getWidth() > 0);
        assertEquals(one.getWidth(), row(one, 0).getWidth());
    }

    /** With the backend gone, a pull fails and its spinner stops. */
    @Test
    public void thinkTankRefreshEndsWhenItFails() {
        // Stopping the backend makes the reload request fail, and the spinner must still stop.
        Activity home = home(R.id.rb_moviestwo);
        RecyclerView one = home.findViewById(R.id.thinktank_recuclerView);
        RecyclerView two = home.findViewById(R.id.thinktank_recuclerViewe);
        waitFor(() -> one.getChildCount() == 2 && two.getAdapter().getItemCount() == 1);
        SwipeRefreshLayout swipe = home.findViewById(R.id.thinktank_swipe);
        backend.stop();
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
    }

    /** The second list has its own adapter: its rows hand WisdomActivity the same extras. */
    @Test
    public void secondExpertListHandsItsMemberToTheDetailPage() {
        Activity home = home(R.id.rb_moviestwo);
        click(home, R.id.gwtd1);
        RecyclerView two = home.findViewById(R.id.thinktank_recuclerViewe);
        waitFor(() -> two.getChildCount() == 1);
        assertTrue(row(two, 0).performClick());
        Activity wisdom = next(home);
        assertEquals("张顾问", text(wisdom, R.id.wisdom_mz));
        assertEquals("「健康顾问」", text(wisdom, R.id.wisdom_gw));
        assertEquals("营养顾问", text(wisdom, R.id.wisdom_zw));
        assertEquals("示例健康中心", text(wisdom, R.id.wisdom_dw));
        images(wisdom, R.id.ll_group, 1);
        waitFor(() -> ((ImageView) wisdom.findViewById(R.id.wisdom_tp)).getDrawable() != null);
    }

    @Test
    public void videoTab() {
        // The video grid and the news list each need two rows before the second row's title, count
        // and time are read.
        Activity home = home(R.id.rb_vodio);
        RecyclerView grid = home.findViewById(R.id.video_recyclerviewsp);
        RecyclerView news = home.findViewById(R.id.video_recyclerviewxw);
        waitFor(() -> grid.getChildCount() == 2 && news.getChildCount() == 2);
        assertEquals("如何正确测量血压", text(row(grid, 1), R.id.vodeo_adapter_js));
        assertEquals("86", text(row(grid, 1), R.id.vodeo_adapter_cs));
        assertEquals("合理膳食与健康", text(row(news, 1), R.id.adpter_vodeoz_totle));
        assertEquals("2019-02-03 10:20:00", text(row(news, 1), R.id.adpter_vodeoz_time));
        refresh(home, R.id.video_swipe, grid, news);

        // the second row of each list: its own id reaches the detail page
        assertTrue(row(grid, 1).performClick());
        // The detail page reports 87 viewers where the list row showed 86, and it plays the second
        // video's file from the backend.
        Activity video = next(home);
        waitFor(() -> text(video, R.id.videodetails_js).length() > 0);
        assertEquals("如何正确测量血压", text(video, R.id.videodetails_js));
        assertEquals("87人观看", text(video, R.id.videodetails_gkrs));
        assertEquals("2019-01-12 14:00:00发布", text(video, R.id.videodetails_fbsj));
        assertEquals("示例健康频道", text(video, R.id.videodetails_zzgs));
        JzvdStd player = video.findViewById(R.id.videodetails_sp);
        assertEquals(backend.baseUrl() + "/files/video2.mp4", player.jzDataSource.getCurrentUrl());
        waitFor(() -> player.thumbImageView.getDrawable() != null);
        images(video, R.id.ll_group, 1);
        click(video, R.id.videodetails_fanhuei);
        assertTrue(video.isFinishing());

        assertTrue(row(news, 1).performClick());
        // The news detail has its own text formats, with a space before the viewer label and a
        // prefix before the time.
        Activity page = next(home);
        waitFor(() -> text(page, R.id.newsdetail_js).length() > 0);
        assertEquals("合理膳食与健康", text(page, R.id.newsdetail_js));
        assertEquals("151 人观看", text(page, R.id.newsdetail_gkrs));
        assertEquals("发布时间：2019-02-03 10:20:00", text(page, R.id.newsdetail_fbsj));
        images(page, R.id.ll_group, 1);
        click(page, R.id.newsdetail_fanhuei);
        assertTrue(page.isFinishing());
    }

    @Test
    public void videoRefreshEndsWhenItFails() {
        // Same failure check as the think-tank tab, run against the video tab's swipe layout.
        Activity home = home(R.id.rb_vodio);
        RecyclerView grid = home.findViewById(R.id.video_recyclerviewsp);
        RecyclerView news = home.findViewById(R.id.video_recyclerviewxw);
        waitFor(() -> grid.getChildCount() == 2 && news.getChildCount() == 2);
        SwipeRefreshLayout swipe = home.findViewById(R.id.video_swipe);
        backend.stop();
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
    }

    /** Logged in, from the launcher to the home screen, then the given tab. */
    private Activity home(int tab) {
        // The saved token makes the launcher go straight to the home screen, which must be the
        // HomepageActivity before the tab is tapped.
        saveToken();
        Activity home = next(launch());
        assertTrue(home instanceof HomepageActivity);
        click(home, tab);
        return home;
    }

    private static View row(RecyclerView list, int i) {
        // Returns null for a position that is not laid out, so callers wait for rows first.
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static String text(View row, int id) {
        // Reads a view inside a row, unlike the activity-based lookup it overloads.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The image group holds count images, and they load. */
    private static void images(Activity activity, int group, int count) {
        // Children are cast to ImageView, and only the last one is checked for a loaded drawable.
        ViewGroup row = activity.findViewById(group);
        waitFor(() -> row.getChildCount() == count);
        waitFor(() -> ((ImageView) row.getChildAt(count - 1)).getDrawable() != null);
    }

    /**
     * A pull on the swipe layout; Robolectric draws no frames, so the end of the spinner's
     * animation (which hands the pull to the screen's listener) is delivered here. Then each list
     * is reloaded and the spinner stops.
     */
    private static void refresh(Activity activity, int id, RecyclerView... lists) {
        // One onChanged counter per list. Only notifyDataSetChanged reaches onChanged; item-range
        // notifications call other observer methods. A second reload would push a counter to 2 and
        // fail the wait. The observers stay registered afterwards.
        SwipeRefreshLayout swipe = activity.findViewById(id);
        int[] reloaded = new int[lists.length];
        for (int i = 0; i < lists.length; i++) {
            final int which = i;
            lists[i].getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    reloaded[which]++;
                }
            });
        }
        pull(swipe);
        waitFor(() -> java.util.Arrays.stream(reloaded).allMatch(n -> n == 1) && !swipe.isRefreshing());
    }
}
