/*
 * Main screen of a sound app, which builds its content either as two fixed fragments or as a
 * tabbed pager, depending on whether the inflated layout has a tabs view. It also handles
 * interstitial and banner ads, a rating prompt and the in-app review flow, store and share
 * intents, and permission requests whose callers pass a listener that runs once access is
 * available. Interstitials are preloaded in onCreate and cached in one field; showInterstitial
 * shows and clears that cached ad, or starts a load whose callback shows the ad on arrival.
 * onResume decides each time between the rating snackbar, a banner request and no banner.
 */
package sounds.robin.com.soundsfw3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.robinvanrodeman.seagull.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import app.about.AboutFragment;
import app.about.SoundsFragment;

import helpers.TutorialHelper;

import adapters.SoundsPagerAdapter;

import ads.AdFrequencyPolicy;
import ads.FrequencyCounter;

import sounds.robin.com.soundsfw3.views.SoundTabLayout;

public final class MainActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion(null);
    private SoundsPagerAdapter pagerAdapter;  // only used in tabbed version
    private InterstitialAd interstitialAd;
    /**
     * Stored by requestStoragePermission and run from onRequestPermissionsResult, only when
     * request code 1 comes back with every result granted.
     */
    private DialogInterface.OnClickListener storagePermissionListener;
    private DialogInterface.OnClickListener writeSettingsListener;  // run once the requested permission is granted
    /**
     * True only after the latest onResume issued a banner load; reset to false at the start of
     * each onResume.
     */
    private boolean bannerRequested;
    private boolean interstitialLoading;  // a load is under way, so no second one starts
    private final Lazy tabLayout;
    private final Lazy viewPager;
    private final Lazy banner;
    private final Lazy coordinator;
    /**
     * Its count goes to AdFrequencyPolicy in onCreate to decide whether an interstitial is
     * preloaded.
     */
    private final FrequencyCounter frequencyCounter;
    private final String tag;
    private boolean soundAdded;  // set by SoundsFragment when its list grew while away

    public MainActivity() {
        // Each Lazy wraps a provider that calls findViewById on first get, so it must not be read
        // before setContentView.
        tabLayout = LazyKt.lazy(new TabLayoutProvider());
        viewPager = LazyKt.lazy(new ViewPagerProvider());
        banner = LazyKt.lazy(new BannerProvider());
        coordinator = LazyKt.lazy(new CoordinatorLayoutProvider());
        frequencyCounter = new FrequencyCounter();
        tag = "MainActivity";
    }
    /**
     * A new provider per call means each call looks the view up again in the current content view,
     * so after setupContent re-inflates the layout the fresh view is returned, not an old one.
     */
    private final AdManagerAdView getBanner() {
        return new BannerProvider().invoke();
    }

    private final CoordinatorLayout getCoordinator() {
        return new CoordinatorLayoutProvider().invoke();
    }

    private final SoundTabLayout getTabLayout() {
        return new TabLayoutProvider().invoke();
    }

    private final ViewPager2 getViewPager() {
        return new ViewPagerProvider().invoke();
    }

    private final void hideMoreSoundsButton() {
        this.findViewById(R.id.lin_more_sounds).setVisibility(View.GONE);
    }

    public final void setSoundAdded(final boolean soundAdded) {
        this.soundAdded = soundAdded;
    }

    public final boolean isSoundAdded() {
        return this.soundAdded;
    }

    public final boolean getBannerRequested() {
        return this.bannerRequested;
    }

    /**
     * The layout variant in use decides the mode: without a tabs view both fragments go into fixed
     * holders; with one, a pager is built. Called again on every configuration change, which
     * re-inflates everything.
     */
    private final void setupContent() {
        this.setContentView(R.layout.activity_main);
        if(this.findViewById(R.id.tabs) == null) {
            this.setupFragments();
        } else {
            this.setupTabbed();
        }
    }

    private final void loadInterstitial(final Function1 onLoaded, final Function0 onFailed) {
        // When interstitials are disabled, neither onLoaded nor onFailed is invoked. Callers get
        // no callback at all.
        // Nor does a call while an earlier load is still under way.
        if(interstitialLoading) {
            return;
        }
        if(!TutorialHelper.companion.getInstance(this.getApplicationContext()).shouldShowInterstitials()) {
            return;
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Set before the request so a call arriving during the load returns at the guard
            // above; both callbacks below clear it so a later call can load again.
            interstitialLoading = true;
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(final InterstitialAd ad) {
                    super.onAdLoaded(ad);
                    MainActivity.this.interstitialLoading = false;
                    // Cached before onLoaded runs, because InterstitialAdCallback reads this field
                    // rather than its argument.
                    MainActivity.this.interstitialAd = ad;

                    onLoaded.invoke(ad);
                }

                @Override
                public void onAdFailedToLoad(final LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    MainActivity.this.interstitialLoading = false;

                    onFailed.invoke();
                }
            });
        }
    }

    private final void setupTabbed() {
        this.setupPager();
    }

    private final void setupFragments() {
        // Both holders are filled in one transaction, and the more sounds row is hidden in this
        // mode.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder_sounds, new SoundsFragment())
                .replace(R.id.fragment_holder_about, new AboutFragment()).commit();
        this.hideMoreSoundsButton();
    }

    private final void setupPager() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Lifecycle lifecycle = this.getLifecycle();
        // The adapter must be set before attach, since TabLayoutMediator.attach fails on a pager
        // without an adapter.
        this.pagerAdapter = new SoundsPagerAdapter(fragmentManager, lifecycle);
        this.getViewPager().setAdapter(this.pagerAdapter);
        SoundTabLayout layout = this.getTabLayout();
        ViewPager2 pager = this.getViewPager();
        // Position 0 gets the sounds title and every other position the about title.
        TabLayoutMediator.TabConfigurationStrategy strategy = (tab, position) -> {
                tab.setText(this.getString((position == 0 ? R.string.drawer_item_sounds : R.string.drawer_item_about)));
            };
        new TabLayoutMediator(layout, pager, strategy).attach();
        this.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Any tab change asks for an interstitial, which may start a load if none is
                // cached.
                MainActivity.this.showInterstitial(true);
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });
        ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                if(MainActivity.this.getViewPager().getCurrentItem() == position) {
                    return;
                } else if(position > 0) {
                    MainActivity.this.showInterstitial(true);
                }
            }
        };
        this.getViewPager().registerOnPageChangeCallback(pageCallback);
    }

    private final void startReviewFlow() {
        this.launchReviewFlow();
    }

    private final void launchReviewFlow() {
        final ReviewManager manager = ReviewManagerFactory.create(this.getApplicationContext());
        // On failure the store page opens instead; on success the result goes to
        // ReviewFlowCallback together with the manager and this activity.
        final Task reviewFlow = manager.requestReviewFlow();
        reviewFlow.addOnFailureListener(exception -> {
                exception.printStackTrace();
                this.openStore();
            });
        final Function1 onSuccess = new ReviewFlowCallback(manager, this);
        reviewFlow.addOnSuccessListener(result -> {
                onSuccess.invoke(result);
            });
    }

    private final void showRatingSnackbar() {
        CoordinatorLayout coordinator = this.getCoordinator();
        String string = this.getString(R.string.rating_description);
        // The prompt stays until it is acted on or dismissed.
        Snackbar snackbar = Snackbar.make(coordinator, string, Snackbar.LENGTH_INDEFINITE);
        // The action starts the review flow and then dismisses the snackbar, since the indefinite
        // length would keep it on screen otherwise.
        snackbar.setAction(this.getString(R.string.rating_description_action), view -> {
                this.startReviewFlow();
                snackbar.dismiss();
            });
        snackbar.show();
    }

    private final void openStore() {
        String packageName = this.getPackageName();
        try {
            // The market scheme targets an installed store app; if nothing handles it,
            // ActivityNotFoundException falls through to the web page of the same package. The
            // second start is not guarded.
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch(ActivityNotFoundException e) {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private final void handleAppPromo(final Bundle bundle) {
        // A bundle without the key, or no bundle, does nothing.
        if(bundle != null && bundle.containsKey("app_promo_url")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(bundle.getString("app_promo_url")));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing component and selector leaves the URL to be resolved as a plain browsable
            // VIEW intent.
            intent.setComponent(null);
            intent.setSelector(null);

            try {
                Bundle extras = this.getIntent().getExtras();
                // The key is removed from the activity's own intent before launching, so a later
                // onCreate reading the same intent does not open the URL again. Any exception,
                // including a missing extras bundle or no handler, is swallowed.
                extras.remove("app_promo_url");
                this.getIntent().replaceExtras(extras);
                this.startActivity(intent);
            } catch(Exception e) {
            }
        }

    }


    public final void shareApp() {
        // Sends a plain text subject and message through a chooser; any failure is swallowed
        // silently.
        try {
            Intent i = new Intent("android.intent.action.SEND");
            i.setType("text/plain");
            i.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.app_name));
            i.putExtra("android.intent.extra.TEXT", "Sent with " + this.getString(R.string.app_name) + ", you can download it at https://play.google.com/store/apps/details?id=" + this.getPackageName());
            this.startActivity(Intent.createChooser(i, this.getString(R.string.share)));
        } catch(Exception e) {
        }

    }

    public final void showInterstitial(final boolean show) {
        // With no cached ad, a load starts and InterstitialAdCallback shows the ad once it
        // arrives. A cached ad is shown right away and cleared, as an ad shows only once.
        if(interstitialAd == null && show) {
            // A load already under way makes this call return with no callback, so the ad then
            // shows only if a later call finds it cached.
            loadInterstitial(new InterstitialAdCallback(), NoOpAction.INSTANCE);
        }

        // With show false no load ever starts; only an ad preloaded in onCreate can appear.
        // Example: the first tab change with nothing cached starts a load and shows nothing here,
        // since the field is still null.
        InterstitialAd ad = interstitialAd;
        if(ad != null) {
            ad.show(this);
            interstitialAd = null;
        }
    }

    public final void requestWriteSettingsPermission(final DialogInterface.OnClickListener listener) {
        writeSettingsListener = listener;
        // Access counts as missing only when the permission check fails and, on API 23 and above,
        // Settings.System.canWrite is also false; below 23 the same check simply repeats.
        if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_SETTINGS") != PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= 23 ? !Settings.System.canWrite(this) : ContextCompat.checkSelfPermission(this, "android.permission.WRITE_SETTINGS") != PackageManager.PERMISSION_GRANTED)) {
            if(Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                // Opens the system page for this package; onActivityResult then runs the listener
                // on return whatever the user chose there.
                this.startActivityForResult(intent, 2);
            } else {
                ActivityCompat.requestPermissions(this, new String[] {"android.permission.WRITE_SETTINGS"}, 2);
            }
        } else {
            // Already writable: the listener runs at once with a null dialog and 0.
            listener.onClick(null, 0);
        }

    }

    public final void requestStoragePermission(final DialogInterface.OnClickListener listener) {
        storagePermissionListener = listener;
        // Asks only on API 28 and below; from 29 on, or when already granted, the listener runs at
        // once. The dialog has no cancel button, and dismissing it leaves the listener unrun.
        if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT <= 28) {
            (new AlertDialog.Builder(this)).setTitle(R.string.permission_external_title).setMessage(R.string.permission_external_body).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ActivityCompat.requestPermissions(this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }).show();
        } else {
            listener.onClick(null, 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs on return from the write settings page, with resultCode ignored, so the listener
        // must itself check whether writing is now allowed.
        if(requestCode == 2 && writeSettingsListener != null) {
            DialogInterface.OnClickListener listener = writeSettingsListener;
            listener.onClick(null, 0);
        }

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole content, so fragments are replaced anew or a fresh pager adapter and
        // tab listeners are made.
        this.setupContent();
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Called before the layout is built, so the helper's decisions below and in onResume see
        // this start counted.
        TutorialHelper.companion.getInstance(this).onAppStarted();
        this.setupContent();
        // A preloaded ad is only cached and logged here; it appears at the next showInterstitial
        // call.
        if(AdFrequencyPolicy.INSTANCE.shouldShowAd((int)frequencyCounter.getCount())) {
            loadInterstitial(new InterstitialLoadedLogger(), new InterstitialFailedLogger());
        }

        this.handleAppPromo(this.getIntent().getExtras());
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only storage requests are handled here. Example: grantResults {GRANTED} runs the
        // listener, {DENIED} or {} does not.
        if(requestCode == 1) {
            // An empty grantResults array means the request was interrupted: nothing was granted.
            boolean allGranted = grantResults.length > 0;
            for(int result : grantResults) {
                if(result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if(allGranted && storagePermissionListener != null) {
                DialogInterface.OnClickListener listener = storagePermissionListener;
                listener.onClick(null, 0);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so it reflects only this resume: true only when the banner branch below
        // ran.
        this.bannerRequested = false;
        TutorialHelper.Companion helpers = TutorialHelper.companion;
        Context context = this.getApplicationContext();
        // The rating prompt wins over the banner: while the snackbar is shown the banner stays
        // hidden and no ad request is made.
        if(helpers.getInstance(context).shouldShowRatingPrompt()) {
            this.getBanner().setVisibility(View.GONE);
            this.showRatingSnackbar();
        } else {
            context = this.getApplicationContext();
            if(helpers.getInstance(context).shouldShowBanner()) {
                this.getBanner().setVisibility(View.VISIBLE);
                this.getBanner().loadAd(new AdManagerAdRequest.Builder().build());
                this.bannerRequested = true;
                Log.d(tag, "trying to load banner");
            } else {
                this.getBanner().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Each provider casts the result of findViewById on the current content view, giving null when
     * the inflated layout lacks that id.
     */
    private final class CoordinatorLayoutProvider extends Lambda implements Function0 {
        CoordinatorLayoutProvider() {
            super(0);
        }

        @Override
        public final CoordinatorLayout invoke() {
            return (CoordinatorLayout)MainActivity.this.findViewById(R.id.coordinator);
        }
    }

    private final class BannerProvider extends Lambda implements Function0 {
        BannerProvider() {
            super(0);
        }

        @Override
        public final AdManagerAdView invoke() {
            return (AdManagerAdView)MainActivity.this.findViewById(R.id.banner);
        }
    }

    private final class ViewPagerProvider extends Lambda implements Function0 {
        ViewPagerProvider() {
            super(0);
        }

        @Override
        public final ViewPager2 invoke() {
            return (ViewPager2)MainActivity.this.findViewById(R.id.viewpager);
        }
    }

    private final class TabLayoutProvider extends Lambda implements Function0 {
        TabLayoutProvider() {
            super(0);
        }

        @Override
        public final SoundTabLayout invoke() {
            return (SoundTabLayout)MainActivity.this.findViewById(R.id.tabs);
        }
    }

    /**
     * Ignores the ad passed in and shows the cached one instead, clearing the field so the same ad
     * is never shown twice.
     */
    private final class InterstitialAdCallback extends Lambda implements Function1 {
        InterstitialAdCallback() {
            super(1);
        }

        public final void onLoaded(final InterstitialAd it) {
            InterstitialAd ad = MainActivity.this.interstitialAd;
            if(ad != null) {
                ad.show(MainActivity.this);
                MainActivity.this.interstitialAd = null;
            }

        }

        @Override
        public Object invoke(Object o) {
            onLoaded((InterstitialAd)o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Preload callback from onCreate: it only logs, leaving the ad cached for a later
     * showInterstitial.
     */
    private final class InterstitialLoadedLogger extends Lambda implements Function1 {
        InterstitialLoadedLogger() {
            super(1);
        }

        public final void onLoaded(final InterstitialAd it) {
            Log.d(MainActivity.this.tag, "Loaded interstitial");
        }

        @Override
        public Object invoke(Object o) {
            onLoaded((InterstitialAd)o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Failure counterpart from onCreate: only logs; interstitialLoading is already cleared, so a
     * later call may retry.
     */
    private final class InterstitialFailedLogger extends Lambda implements Function0 {
        InterstitialFailedLogger() {
            super(0);
        }

        public final void onFailed() {
            Log.d(MainActivity.this.tag, "Failed to load interstitial");
        }

        @Override
        public Object invoke() {
            onFailed();
            return Unit.INSTANCE;
        }
    }
}
