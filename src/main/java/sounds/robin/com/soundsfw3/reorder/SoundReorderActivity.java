/*
 * A screen where the user drags sounds into a new order, which is saved through SoundManager. The
 * manager, views, item list and adapter are all lazy, so they resolve after onCreate has set the
 * content view. The items are one SoundListItem per manager sound, and the adapter is built on
 * that same list. Pressing a row's drag handle calls onStartDrag, which looks up that sound's
 * position and hands the row's ViewHolder to the ItemTouchHelper built around a
 * ReorderTouchCallback. The reset button rebuilds the items from the manager, saves that order and
 * refreshes the list. Toolbar navigation closes the screen.
 */
package sounds.robin.com.soundsfw3.reorder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.robinvanrodeman.seagull.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import listbinding.Bindable;
import adapter.SoundsAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import model.Sound;

import sounds.robin.com.soundsfw3.NoOpAction;
import sounds.robin.com.soundsfw3.manager.SoundManager;

import items.SoundItemListener;
import items.SoundListItem;

public final class SoundReorderActivity extends AppCompatActivity {

    private final Lazy adapterLazy;

    private final Lazy itemsLazy;
    private final Lazy lstSoundsLazy;

    private final Lazy managerLazy;
    private final Lazy toolbarLazy;

    private final ItemTouchHelper itemTouchHelper;

    /**
     * Field initialisers run at construction, before onCreate. Except for the touch helper, each
     * field only stores a lambda that runs on first access.
     */
    public SoundReorderActivity() {
        final class ManagerInit extends Lambda<SoundManager> implements Function0<SoundManager> {
            ManagerInit() {
                super(0);
            }

            @Override // kotlin.Function0
            public final SoundManager invoke() {
                SoundManager.Companion companion = SoundManager.Companion;
                Context applicationContext = SoundReorderActivity.this.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                return companion.getInstance(applicationContext);
            }
        }
        this.managerLazy = LazyKt.lazy(new ManagerInit());
        // createTouchHelper reads its lazy value right away, so the helper and its
        // ReorderTouchCallback are built here in the constructor, before any view exists.
        this.itemTouchHelper = createTouchHelper();
        final class LstSoundsFinder extends Lambda<RecyclerView> implements Function0<RecyclerView> {
            LstSoundsFinder() {
                super(0);
            }

            @Override // kotlin.Function0
            public final RecyclerView invoke() {
                return (RecyclerView) SoundReorderActivity.this.findViewById(R.id.lst_sounds);
            }
        }
        this.lstSoundsLazy = LazyKt.lazy(new LstSoundsFinder());
        final class ToolbarFinder extends Lambda<MaterialToolbar> implements Function0<MaterialToolbar> {
            ToolbarFinder() {
                super(0);
            }

            @Override // kotlin.Function0
            public final MaterialToolbar invoke() {
                return (MaterialToolbar) SoundReorderActivity.this.findViewById(R.id.toolbar);
            }
        }
        this.toolbarLazy = LazyKt.lazy(new ToolbarFinder());
        final class ItemsInit extends Lambda<List> implements Function0<List> {
            ItemsInit() {
                super(0);
            }

            @Override // kotlin.Function0
            public final List invoke() {
                // Built on first getItems. Reset later calls clear and addAll on this list, so the
                // value stored here must be mutable.
                return CollectionsKt.toMutableList((Collection) SoundReorderActivity.accessBuildItems(SoundReorderActivity.this));
            }
        }
        this.itemsLazy = LazyKt.lazy(new ItemsInit());
        final class AdapterInit extends Lambda<SoundsAdapter> implements Function0<SoundsAdapter> {
            AdapterInit() {
                super(0);
            }

            @Override // kotlin.Function0
            public final SoundsAdapter invoke() {
                // The adapter is handed the list held by itemsLazy, which is the same list that
                // reset clears and refills and that scrollToItem searches.
                return new SoundsAdapter(SoundReorderActivity.this,
                        MapsKt.mapOf(TuplesKt.to(SoundListItem.class, R.layout.reoder_sound_listitem)),
                        SoundReorderActivity.accessItems(SoundReorderActivity.this));
            }
        }
        this.adapterLazy = LazyKt.lazy(new AdapterInit());
    }

    private final ItemTouchHelper createTouchHelper() {
        final class TouchHelperInit extends Lambda<ItemTouchHelper> implements Function0<ItemTouchHelper> {
            TouchHelperInit() {
                super(0);
            }

            @Override // kotlin.Function0
            public final ItemTouchHelper invoke() {
                ReorderTouchCallback callback = new ReorderTouchCallback(SoundReorderActivity.this);
                return new ItemTouchHelper(callback);
            }
        }
        // The value is read as soon as the lazy is created, so the lazy wrapper defers nothing.
        return touchHelperValue(LazyKt.lazy(new TouchHelperInit()));
    }

    private static final ItemTouchHelper touchHelperValue(Lazy lazy) {
        return (ItemTouchHelper) lazy.getValue();
    }

    private final SoundManager getManager() {
        return (SoundManager) this.managerLazy.getValue();
    }

    /**
     * Takes the sounds in current list order, so items holding A, B, C save the order A, B, C. The
     * manager is fetched again through the companion rather than through getManager.
     */
    private final void saveOrder(List<SoundListItem> list) {
        SoundManager.Companion companion = SoundManager.Companion;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        SoundManager manager = companion.getInstance(applicationContext);
        Iterable<SoundListItem> iterable = list;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (SoundListItem soundListItem : iterable) {
            arrayList.add(soundListItem.getSound());
        }
        manager.saveSoundOrder(arrayList);
    }

    /**
     * Scans the current items in order and stops at the first one whose sound equals the argument.
     * The index becomes -1 when no item matches.
     */
    private final void scrollToItem(Sound sound) {
        boolean found;
        List<SoundListItem> items = getItems();
        Iterator<SoundListItem> iterator = items.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            } else if (Intrinsics.areEqual(iterator.next().getSound(), sound)) {
                break;
            } else {
                index++;
            }
        }
        if (index == -1) {
            found = false;
        } else {
            found = true;
        }
        if (found) {
            // A holder is requested only when a match was found, and a null holder is skipped, so
            // in that case no drag starts.
            RecyclerView.ViewHolder viewHolder = getLstSounds().findViewHolderForAdapterPosition(index);
            if (viewHolder != null) {
                itemTouchHelper.startDrag(viewHolder);
            }
        }
    }

    private final void setupList() {
        // Vertical, and the order is not reversed.
        getLstSounds().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getLstSounds().setAdapter(getAdapter());
        // The helper is attached after the adapter is set, so it works on this populated list.
        itemTouchHelper.attachToRecyclerView(getLstSounds());
    }

    private final void setupListeners() {
        SoundReorderActivity activity = this;
        findViewById(R.id.btn_reset).setOnClickListener(view -> onResetClicked(activity, view));
        getToolbar().setNavigationOnClickListener(view -> onNavigationClicked(activity, view));
    }

    private static final void onResetClicked(SoundReorderActivity soundReorderActivity, View view) {
        Intrinsics.checkNotNullParameter(soundReorderActivity, "this$0");
        // The order of steps is clear, refill from the manager's current sound order, save that
        // order, then notify so every row redraws with the restored order.
        soundReorderActivity.getItems().clear();
        soundReorderActivity.getItems().addAll(soundReorderActivity.buildItems());
        soundReorderActivity.saveOrder(soundReorderActivity.getItems());
        soundReorderActivity.getAdapter().notifyDataSetChanged();
    }

    private static final void onNavigationClicked(SoundReorderActivity soundReorderActivity, View view) {
        Intrinsics.checkNotNullParameter(soundReorderActivity, "this$0");
        soundReorderActivity.finish();
    }

    private final List buildItems() {
        // Items follow the order that getSounds returns, which is the order a reset restores.
        Iterable iterable = (Iterable) getManager().getSounds();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Sound sound : (Iterable<Sound>) iterable) {
            arrayList.add(new SoundListItem(sound, NoOpClickListener.INSTANCE, NoOpAction.INSTANCE, NoOpLoopListener.INSTANCE,
                    NoOpAction.INSTANCE, 0, false, false, 0.0F, new SoundItemListener() {
                @Override // items.SoundItemListener
                public void onStartDrag(Bindable view) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    // The view argument is not used here. scrollToItem finds the row again by
                    // searching the item list for this sound.
                    SoundReorderActivity.accessScrollToItem(SoundReorderActivity.this, sound);
                }
            }));
        }
        return arrayList;
    }

    // Static accessors to the private members.
    public static final SoundsAdapter accessAdapter(SoundReorderActivity activity) {
        return activity.getAdapter();
    }

    public static final List accessItems(SoundReorderActivity activity) {
        return activity.getItems();
    }

    public static final List accessBuildItems(SoundReorderActivity activity) {
        return activity.buildItems();
    }

    public static final void accessSaveOrder(SoundReorderActivity activity, List list) {
        activity.saveOrder(list);
    }

    public static final void accessScrollToItem(SoundReorderActivity activity, Sound sound) {
        activity.scrollToItem(sound);
    }

    private final SoundsAdapter getAdapter() {
        return (SoundsAdapter) this.adapterLazy.getValue();
    }

    private final List<SoundListItem> getItems() {
        return (List) this.itemsLazy.getValue();
    }

    public final RecyclerView getLstSounds() {
        Object value = this.lstSoundsLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (RecyclerView) value;
    }

    private final MaterialToolbar getToolbar() {
        Object value = this.toolbarLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (MaterialToolbar) value;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view must be set before setupList and setupListeners, because their lazy
        // lookups use findViewById.
        setContentView(R.layout.activity_reorder);
        setupList();
        setupListeners();
    }
}
