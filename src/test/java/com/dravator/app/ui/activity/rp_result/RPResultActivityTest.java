/*
 * Opens RPResultActivity with fixed extras and checks the result list it shows against the JSON
 * list it saves in CommonData under "r_info_" plus the :ID extra. A first open is expected to save
 * ten entries in rising timestamp order, one of them the viewer's. It should show only the entries
 * up to the viewer's, newest first. A reopen shows all ten, newest first, and flags one entry as
 * best, which the bound row's bestLayout reflects.
 */
package com.dravator.app.ui.activity.rp_result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravator.app.ui.activity.rp_result.Adapter.RPResultItem;
import com.dravator.common.data.CommonData;
import com.google.gson.reflect.TypeToken;
import com.wxfg.pfdwj.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GsonHolder;

@RunWith(RobolectricTestRunner.class)
public class RPResultActivityTest {
    @Before
    public void freshStore() {
        // Dropping the singleton before init gives each test a CommonData built on this test's
        // application.
        CommonData.instance = null;
        CommonData.get().init(RuntimeEnvironment.getApplication());
    }

    private static RPResultActivity open(boolean first) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPResultActivity.class)
                .putExtra(":RP_TYPE", "COIN").putExtra(":AVATAR", R.mipmap.ic_n_avatar_3)
                .putExtra(":AMOUNT", "30").putExtra(":NICKNAME", "阿杰")
                .putExtra(":FIRST", first).putExtra(":ID", "rp1");
        return Robolectric.buildActivity(RPResultActivity.class, intent).setup().get();
    }

    private static List<RPResultItem> saved() {
        return GsonHolder.getInstance().gson.fromJson(CommonData.get().getString("r_info_rp1", null),
                new TypeToken<List<RPResultItem>>() {}.getType());
    }

    @Test
    public void firstOpenListsUpToTheViewerNewestFirstAndSavesTen() {
        RPResultActivity activity = open(true);
        List<RPResultItem> saved = saved();
        assertEquals(10, saved.size());
        int self = 0;
        for (int i = 0; i < saved.size(); i++) {
            if (i > 0) assertTrue(saved.get(i - 1).timestamp < saved.get(i).timestamp);
            if (saved.get(i).isSelf) self = i;
        }
        // The viewer's entry sits at index 2 to 5 of the ten and carries the 30 sent as ":AMOUNT".
        assertTrue(self >= 2 && self <= 5);
        assertEquals(30, saved.get(self).amount);
        // The shown rows run from saved[self] down to saved[0]: with self = 3 the activity holds
        // four rows, saved[3], saved[2], saved[1] and saved[0].
        assertEquals(self + 1, activity.resultItems.size());
        for (int i = 0; i <= self; i++) {
            RPResultItem shown = activity.resultItems.get(i);
            assertEquals(saved.get(self - i).timestamp, shown.timestamp);
            assertFalse(shown.isBest);
        }
    }

    @Test
    public void reopenListsTheSavedTenAndMarksTheBest() {
        // The first open leaves behind the saved list that the reopen reads.
        open(true);
        List<RPResultItem> saved = saved();
        RPResultActivity activity = open(false);
        assertEquals(10, activity.resultItems.size());
        int max = 0;
        for (int i = 0; i < 10; i++) {
            assertEquals(saved.get(9 - i).timestamp, activity.resultItems.get(i).timestamp);
            max = Math.max(max, saved.get(i).amount);
        }
        int best = -1;
        // Scanning from the end and overwriting leaves best at the lowest shown index that holds
        // the max amount.
        for (int i = 9; i >= 0; i--) {
            if (activity.resultItems.get(i).amount == max) best = i; // the first listed of a tie
        }
        RecyclerView list = activity.findViewById(R.id._RecyclerView);
        for (int i = 0; i < 10; i++) {
            assertEquals(i == best, activity.resultItems.get(i).isBest);
            // Rows are created and bound through the adapter directly, so all ten positions are
            // checked, not only those the RecyclerView lays out.
            Adapter.ViewHolder holder = (Adapter.ViewHolder) activity.adapter.onCreateViewHolder(list, 0);
            activity.adapter.onBindViewHolder(holder, i);
            assertEquals(i == best ? View.VISIBLE : View.GONE, holder.bestLayout.getVisibility());
        }
    }
}
