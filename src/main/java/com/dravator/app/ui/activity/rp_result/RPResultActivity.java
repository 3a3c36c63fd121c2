/*
 * Shows the result of opening a packet: the header takes amount, avatar and nickname from intent
 * extras, and a list shows claim entries. On the first opening, entries are generated from names
 * in an asset file and avatar resources found by reflection. The viewer's own entry is inserted
 * among them, and the whole list is saved as JSON under a key built from the packet id. Entries up
 * to the viewer's own are shown, newest first. Later openings read that saved list back, show
 * every entry newest first, and mark the largest amount as best. initViews loads the names before
 * loadMockData, because the generator picks from them.
 */
package com.dravator.app.ui.activity.rp_result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wxfg.pfdwj.R;
import com.dravator.app.graphql.gen.types.GCViewer;
import com.dravator.app.ui.activity.rp_result.Adapter.RPResultItem;
import com.dravator.app.ui.base.AppBaseActivity;
import com.dravator.common.data.CommonData;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AdLogger;
import unnamed.GsonHolder;
import unnamed.RandomHolder;
import unnamed.ResourceNames;

public class RPResultActivity extends AppBaseActivity implements View.OnClickListener {

    public TextView amountView;
    public ImageView avatarView;
    public TextView nicknameView;

    public RecyclerView recyclerView;
    public Adapter adapter;

    /**
     * Shared with the adapter by reference; every change here is followed by notifyDataSetChanged.
     */
    public final ArrayList<RPResultItem> resultItems = new ArrayList<>();
    /**
     * One name per line from the asset; it stays empty if the asset cannot be read.
     */
    public final ArrayList<String> nicknames = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_red_result;
    }

    @Override
    public final void initViews() {
        String rpType = getIntent().getStringExtra(":RP_TYPE");

        findViewById(R.id._ImageViewBack).setOnClickListener(this);

        amountView = findViewById(R.id._TextViewAmount);
        avatarView = findViewById(R.id._ImageViewAvatar);
        nicknameView = findViewById(R.id._TextViewNickname);

        recyclerView = findViewById(R.id._RecyclerView);
        adapter = new Adapter(0);
        adapter.context = this;
        adapter.items = resultItems;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        try {
            List<String> lines = new ArrayList<>();
            InputStream is = getAssets().open("rname.txt");

            InputStreamReader inputStreamReader = new InputStreamReader(is);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line = "";

            // Each line, blank ones included, becomes a candidate name.
            while((line = bufReader.readLine()) != null){
                nicknames.add(line);
            }
            bufReader.close();
        }catch(IOException e){
        }

        resultItems.clear();
        loadMockData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id._ImageViewBack) {
            finish();
        }
    }

    private void loadMockData() {
        int avatar = getIntent().getIntExtra(":AVATAR", 0);
        String amount = getIntent().getStringExtra(":AMOUNT");
        String nickname = getIntent().getStringExtra(":NICKNAME");

        boolean first = getIntent().getBooleanExtra(":FIRST", false);
        String rpId = getIntent().getStringExtra(":ID");

        amountView.setText(amount);
        avatarView.setImageResource(avatar);
        nicknameView.setText(nickname);

        List<RPResultItem> items = new ArrayList<>();

        AdLogger.log("RPResultActivity", "first:" + first);

        if (first) {
            long ts = System.currentTimeMillis() - 10000;

            // The limit is recomputed with a new random draw at each check, so the number of
            // entries made before the viewer's own is not fixed up front.
            for (int i = 0; i < 2 + RandomHolder.random.nextInt(4); i++) {
                AdLogger.log("RPResultActivity", "i:" + i);

                RPResultItem item = new RPResultItem();

                String name = nicknames.get(RandomHolder.random.nextInt(nicknames.size()));
                // The random index picks an avatar name. The name is resolved to an id by reading
                // the static int field of that name in R.mipmap; getInt ignores its argument for a
                // static field. If no such field exists, the id stays -1.
                String avatarIconName = ResourceNames.indexedName("ic_n_avatar_", RandomHolder.random.nextInt(35));
                int avatarIcon = -1;

                try {
                    Class resource = com.dravator.app.R.mipmap.class;
                    Field field = resource.getDeclaredField(avatarIconName);
                    avatarIcon = field.getInt(field);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                item.nickname = name;
                item.avatarRes = avatarIcon;
                item.amount = RandomHolder.random.nextInt(49) + 1;

                // Timestamps start 10 s before now and each step adds at least 1000 ms, so entries
                // get strictly increasing times in the order they are made.
                ts += 1000 + RandomHolder.random.nextInt(500);
                item.timestamp = ts;
                items.add(item);
            }

            ts += 1000 + RandomHolder.random.nextInt(500);

            {
                RPResultItem item = new RPResultItem();
                item.nickname = "我";
                item.avatarRes = avatar;
                // The amount extra must be a decimal integer string, or parsing throws.
                item.amount = Integer.valueOf(amount);
                CommonData data = CommonData.get();
                String viewerName;
                // The fixed nickname set above is always replaced: by the viewer's nickname, or by
                // a guest label when there is no viewer or reading it throws.
                try {
                    GCViewer viewer = data.getViewer();
                    if (viewer != null) {
                        viewerName = viewer.getUser().getNickname();
                    } else {
                        viewerName = "游客用户";
                    }
                } catch (Exception e) {
                    viewerName = "游客用户";
                }
                item.nickname = viewerName;
                item.isSelf = true;
                item.timestamp = ts;
                items.add(item);
            }

            // Tops the list up to 10 entries; for example, 3 random entries plus the viewer's own
            // leaves 6 more, all timed after the viewer.
            int remaining = 10 - items.size();
            for (int i = 0; i < remaining; i++) {
                RPResultItem item = new RPResultItem();

                String name = nicknames.get(RandomHolder.random.nextInt(nicknames.size()));
                String avatarIconName = ResourceNames.indexedName("ic_n_avatar_", RandomHolder.random.nextInt(35));
                int avatarIcon = -1;

                try {
                    Class resource = com.dravator.app.R.mipmap.class;
                    Field field = resource.getDeclaredField(avatarIconName);
                    avatarIcon = field.getInt(field);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                item.nickname = name;
                item.avatarRes = avatarIcon;
                item.amount = RandomHolder.random.nextInt(49) + 1;

                ts += 1000 + RandomHolder.random.nextInt(500);
                item.timestamp = ts;
                items.add(item);
            }

            // Sorts ascending by timestamp; since times already rise in insertion order, the order
            // is kept.
            Collections.sort(items, new Comparator<RPResultItem>() {
                @Override
                public int compare(RPResultItem a, RPResultItem b) {
                    long aT = a.timestamp;
                    long bT = b.timestamp;
                    return aT > bT ? 1 : aT == bT ? 0 : -1;
                }
            });

            {
                // The saved list holds all entries, including those after the viewer's, so later
                // openings show the full set.
                String json = GsonHolder.getInstance().gson.toJson(items);

                CommonData.get().putString("r_info_" + rpId, json);
            }

            // Walks in time order and pushes each entry to the front, stopping after the viewer's
            // own. For example, 3 earlier entries give 4 rows with the viewer on top.
            for (int i = 0; i < items.size(); i++) {
                RPResultItem item = items.get(i);

                if (item.isSelf) {
                    resultItems.add(0, item);
                    break;
                } else {
                    resultItems.add(0, item);
                }
            }

            // No entry is marked best on the first opening.
            adapter.notifyDataSetChanged();
        } else {
            try {
                // A missing key yields null JSON. Any failure in parsing or in the loop is caught,
                // and that leaves the list empty.
                String json = CommonData.get().getString("r_info_" + rpId, null);
                List<RPResultItem> rItems = GsonHolder.getInstance().gson.fromJson(json, new TypeToken<List<RPResultItem>>() {
                }.getType());
                // Inserting at the front reverses the stored time order, so the newest entry shows
                // first.
                for (RPResultItem item : rItems) {
                    resultItems.add(0, item);
                }
            } catch (Exception e) {
            }

            RPResultItem best = null;
            if (!first) {
                // The strict comparison keeps the first maximum on ties: for amounts 5, 12, 12 in
                // display order, the first 12 is marked.
                for (RPResultItem item : resultItems) {
                    if (best == null || item.amount > best.amount) {
                        best = item;
                    }
                }
                // No saved entries leaves nothing to mark
                if (best != null) {
                    best.isBest = true;
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

}
