/*
 * Checks the base activity and fragment layer in Robolectric, with MonthlyDetailActivity as the
 * host screen. The first test builds that screen from an intent that carries a MonthlySettlement
 * and reads the labels it fills. It then stacks fragments with loadRootFragment and startFragment
 * and pops them with back presses. The second test loads two root fragments and swaps them with
 * showHideFragment. LabelFragment counts lazyLoad calls, so each test can tell a first showing
 * from a later one. Each fragment step is followed by idle(), so that work posted to the main
 * looper has run before the asserts.
 */
package com.welbeno.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.user.MonthlyDetailActivity;
import com.welbeno.wckc.model.bean.MonthlySettlement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opens a BaseActivity screen and runs BaseFragments in it through the fragment-stack stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseLayerTest {

    /** Smallest BaseFragment: shows its label, counts its first showing. */
    public static class LabelFragment extends BaseFragment {
        /**
         * Set by the test before the fragment is added, and copied into the row's text by
         * initView.
         */
        String label;
        /**
         * Incremented by lazyLoad. The tests expect 1 after a fragment is first shown, 0 while it
         * has only been loaded hidden, and no rise when it is shown again.
         */
        int firstShows;

        @Override
        public int getLayoutId() {
            // Borrows an existing row layout for its tv_area text view.
            return R.layout.item_province;
        }

        @Override
        public void initView() {
            ((TextView) requireView().findViewById(R.id.tv_area)).setText(label);
        }

        @Override
        public void lazyLoad() {
            firstShows++;
        }

        /**
         * Reads back the text that initView set, which also proves that the fragment's view
         * exists.
         */
        String shown() {
            return ((TextView) requireView().findViewById(R.id.tv_area)).getText().toString();
        }
    }

    /**
     * Runs the tasks queued on the main looper, so that fragment transactions and the callbacks
     * they post have finished.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenFillsItsViewsAndStacksFragments() {
        // Only three fields are filled in; the expected texts below come from these values.
        MonthlySettlement settlement = new MonthlySettlement();
        settlement.setRptdate("2024-05");
        settlement.setCarnum("粤B12345");
        settlement.setMileage_start("10");
        // The settlement travels as a serializable extra under key_settlement, and the screen
        // reads it during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthlyDetailActivity.class)
                .putExtra("key_settlement", settlement);
        MonthlyDetailActivity activity = Robolectric.buildActivity(MonthlyDetailActivity.class, intent).setup().get();

        // The expected texts show the screen's formatting: the date gets a period prefix, and the
        // starting mileage "10" gets a km suffix and shows as "10km".
        assertEquals("月结订单详情", ((TextView) activity.findViewById(R.id.tv_action_title)).getText().toString());
        assertEquals("结算周期:2024-05", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("粤B12345", ((TextView) activity.findViewById(R.id.tv_car_licence)).getText().toString());
        assertEquals("10km", ((TextView) activity.findViewById(R.id.tv_starting_mileage)).getText().toString());

        LabelFragment root = new LabelFragment();
        root.label = "root";
        // Puts root into the activity's content view as the bottom of the fragment stack.
        activity.loadRootFragment(android.R.id.content, root);
        idle();
        assertSame(root, activity.findFragment(LabelFragment.class));
        assertEquals("root", root.shown());
        assertEquals(1, root.firstShows);

        LabelFragment next = new LabelFragment();
        next.label = "next";
        // Starting next from root hides root instead of removing it, as the isHidden check
        // confirms.
        root.startFragment(next);
        idle();
        assertTrue(root.isHidden());
        assertEquals("next", next.shown());
        assertEquals(1, next.firstShows);

        // The first back press removes next and shows root again. Root's count stays 1, so showing
        // it again is not a first showing, and the activity must not be finishing.
        activity.onBackPressed();
        idle();
        assertFalse(next.isAdded());
        assertFalse(root.isHidden());
        assertEquals(1, root.firstShows);
        assertFalse(activity.isFinishing());

        // With only the root left, back finishes the activity instead of popping it.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rootFragmentsSwitchLikeTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthlyDetailActivity.class)
                .putExtra("key_settlement", new MonthlySettlement());
        MonthlyDetailActivity activity = Robolectric.buildActivity(MonthlyDetailActivity.class, intent).setup().get();
        LabelFragment home = new LabelFragment();
        home.label = "home";
        LabelFragment mine = new LabelFragment();
        mine.label = "mine";
        // Index 0 picks home as the shown root. Mine is added hidden, and its lazyLoad has not run
        // yet, so its count is 0.
        activity.loadRootFragments(android.R.id.content, 0, home, mine);
        idle();
        assertFalse(home.isHidden());
        assertTrue(mine.isHidden());
        assertEquals(1, home.firstShows);
        assertEquals(0, mine.firstShows);

        // The first argument is shown and the second hidden, and mine's first showing now runs its
        // lazyLoad once.
        activity.showHideFragment(mine, home);
        idle();
        assertTrue(home.isHidden());
        assertFalse(mine.isHidden());
        assertEquals("mine", mine.shown());
        assertEquals(1, mine.firstShows);

        // Switching back shows home again without a second lazyLoad.
        activity.showHideFragment(home, mine);
        idle();
        assertFalse(home.isHidden());
        assertEquals(1, home.firstShows);
    }
}
