/*
 * Builds the splash screen with Jetpack Compose, written out as direct Composer calls: a column
 * whose weighted upper box shows the launcher icon centred on the primary colour, above a box that
 * hosts an ad banner. SplashScreen emits the layout nodes, gets the icon from
 * adaptiveIconPainterResource and calls AdBanner for the ad. AdBanner remembers a factory that
 * builds a Mobile Ads AdView sized by adSizeFor. Each composable opens groups on the shared
 * Composer that must close in matching order. Each also registers a recomposer lambda that calls
 * it again with bit 0 of its change flags set.
 */
package app.splash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public abstract class SplashActivityComposeKt {
    /**
     * The flags in changed use the Compose layout, where the bits under mask 112 describe
     * adUnitId. For example, SplashScreen passes 56: 56 & 112 is nonzero, so dirty stays 56, and
     * 56 & 81 is 16, so the body is skipped whenever the composer allows skipping.
     */
    public static final void AdBanner(final AdSize adSize, final String adUnitId, Composer composer, final int changed) {
        int dirty;
        Intrinsics.checkNotNullParameter(adSize, "adSize");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Composer startedComposer = composer.startRestartGroup(1464343018);
        // The composer is asked whether adUnitId differs from the last composition only when the
        // caller left its bits at zero; a change gives 32 and no change gives 16.
        if ((changed & 112) == 0) {
            dirty = (startedComposer.changed(adUnitId) ? 32 : 16) | changed;
        } else {
            dirty = changed;
        }
        // Mask 81 covers bit 0 (forced run) together with the adUnitId bits, so the body is
        // skipped only when adUnitId is known unchanged and no run is forced; adSize never enters
        // this test.
        if ((dirty & 81) == 16 && startedComposer.getSkipping()) {
            startedComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1464343018, dirty, -1, "sounds.sample.com.soundsfw3.AdView (SplashActivityCompose.kt:131)");
            }
            Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
            startedComposer.startReplaceableGroup(1157296644);
            // changed() also stores the new value in the slot table, so it has to run on every
            // pass, even when a factory is already remembered.
            boolean unitIdChanged = startedComposer.changed(adUnitId);
            Object factory = startedComposer.rememberedValue();
            // The ad view factory is remembered until the ad unit id changes.
            if (unitIdChanged || factory == Composer.Companion.getEmpty()) {
                // Factory handed to AndroidView. It captures only the ad unit id, so a new
                // instance is needed whenever that id changes.
                final class AdViewFactory extends kotlin.jvm.internal.Lambda implements Function1 {
                    final String adUnitId;

                    AdViewFactory(String adUnitId) {
                        super(1);
                        this.adUnitId = adUnitId;
                    }

                    @Override
                    public Object invoke(Object obj) {
                        return createAdView((Context) obj);
                    }

                    /**
                     * The size comes from the screen width at creation time, not from the adSize
                     * parameter. Size and unit id are both set before loadAd, because the Mobile
                     * Ads SDK requires both before a request is made.
                     */
                    public final AdView createAdView(Context context) {
                        Intrinsics.checkNotNullParameter(context, "context");
                        AdView adView = new AdView(context);
                        String adUnitId = this.adUnitId;
                        adView.setAdSize(SplashActivityComposeKt.adSizeFor(context));
                        adView.setAdUnitId(adUnitId);
                        adView.loadAd(new com.google.android.gms.ads.admanager.AdManagerAdRequest.Builder().build());
                        return adView;
                    }
                }

                factory = new AdViewFactory(adUnitId);
                startedComposer.updateRememberedValue(factory);
            }
            startedComposer.endReplaceableGroup();
            // AndroidView calls the remembered factory with a Context to create the view. The
            // update callback comes from ComposableSingletons.
            AndroidView_androidKt.AndroidView((Function1) factory, modifier, ComposableSingletons.adViewUpdate, startedComposer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A scope is returned only when this call can be recomposed on its own; the lambda
        // registered on it replays the call with the same captured arguments.
        ScopeUpdateScope scope = startedComposer.endRestartGroup();
        if (scope != null) {
            final class AdBannerRecomposer extends kotlin.jvm.internal.Lambda implements Function2 {
                final int changed;

                AdBannerRecomposer(int changed) {
                    super(2);
                    this.changed = changed;
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    content((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }

                public final void content(Composer scopeComposer, int flags) {
                    // OR-ing in 1 sets the forced bit, so dirty & 81 can no longer equal 16 and
                    // the body runs again.
                    SplashActivityComposeKt.AdBanner(adSize, adUnitId, scopeComposer, this.changed | 1);
                }
            }

            scope.updateScope(new AdBannerRecomposer(changed));
        }
    }

    /**
     * Every group opened below must be closed in reverse order by the endReplaceableGroup/endNode
     * calls near the end; an unbalanced pair corrupts the composer's slot table.
     */
    public static final void SplashScreen(Composer composer, final int changed) {
        Composer startedComposer = composer.startRestartGroup(274791090);
        // Any nonzero flag, including the 1 its recomposer passes, makes the body run instead of
        // skipping.
        if (changed == 0 && startedComposer.getSkipping()) {
            startedComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(274791090, changed, -1, "sounds.sample.com.soundsfw3.SplashActivityComponent (SplashActivityCompose.kt:77)");
            }
            // Column holding the icon box above the banner box.
            startedComposer.startReplaceableGroup(-483455358);
            Modifier.Companion modifier = Modifier.Companion;
            Arrangement.Vertical arrangement = Arrangement.INSTANCE.getTop();
            Alignment.Companion alignment = Alignment.Companion;
            // Top arrangement with start alignment stacks the icon box and the ad box from the top
            // edge, aligned to the start side.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(arrangement, alignment.getStart(), startedComposer, 0);
            startedComposer.startReplaceableGroup(-1323940314);
            int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startedComposer, 0);
            NodeSetters.Locals columnLocals = NodeSetters.currentLocals(startedComposer);
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            kotlin.jvm.functions.Function0 columnFactory = uiNode.getConstructor();
            Function3 columnContent = LayoutKt.materializerOf(modifier);
            // Layout nodes may only be emitted into the expected applier type; any other applier
            // fails through ComposablesKt.invalidApplier().
            if (!(startedComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            // On the first composition a new layout node is created; on later passes useNode
            // reuses the existing node, so its children and state carry over.
            startedComposer.startReusableNode();
            if (startedComposer.getInserting()) {
                startedComposer.createNode(columnFactory);
            } else {
                startedComposer.useNode();
            }
            ComposeInterop.set(startedComposer, columnPolicy, uiNode.getSetMeasurePolicy());
            ComposeInterop.set(startedComposer, columnLocals, NodeSetters.SET_LOCALS);
            Function2 columnKeySetter = NodeSetters.SET_COMPOSITE_KEY_HASH;
            // The composite key hash is pushed to the node only on insertion or when it differs
            // from the remembered value, which saves a setter call on every recomposition.
            if (startedComposer.getInserting() || !Intrinsics.areEqual(startedComposer.rememberedValue(), columnKeyHash)) {
                startedComposer.updateRememberedValue(columnKeyHash);
                startedComposer.apply(columnKeyHash, columnKeySetter);
            }
            // The materializer applies the column's modifier to the node before any child is
            // emitted inside it.
            columnContent.invoke(ComposeInterop.skippableUpdater(startedComposer), startedComposer, 0);
            startedComposer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Alignment iconAlignment = alignment.getCenter();
            // Weight 1 with fill true makes the Column measure the unweighted ad box first and
            // give this box all the remaining height. For example, a column 800 tall with a
            // 50-tall ad box leaves 750 for the icon area, which keeps the banner at the bottom.
            Modifier iconBoxModifier = SizeKt.fillMaxHeight(SizeKt.fillMaxWidth(
                    ComposeInterop.background(columnScope.weight(modifier, 1.0f, true),
                            ColorResources_androidKt.colorResource(R.color.primary, startedComposer, 6)), 1.0f), 1.0f);
            startedComposer.startReplaceableGroup(733328855);
            // Centre alignment places the icon in the middle of the weighted area; false means the
            // box's minimum constraints are not passed on to its children.
            MeasurePolicy iconBoxPolicy = BoxKt.rememberBoxMeasurePolicy(iconAlignment, false, startedComposer, 6);
            startedComposer.startReplaceableGroup(-1323940314);
            int iconBoxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startedComposer, 0);
            NodeSetters.Locals iconBoxLocals = NodeSetters.currentLocals(startedComposer);
            kotlin.jvm.functions.Function0 iconBoxFactory = uiNode.getConstructor();
            Function3 iconBoxContent = LayoutKt.materializerOf(iconBoxModifier);
            if (!(startedComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            startedComposer.startReusableNode();
            if (startedComposer.getInserting()) {
                startedComposer.createNode(iconBoxFactory);
            } else {
                startedComposer.useNode();
            }
            ComposeInterop.set(startedComposer, iconBoxPolicy, uiNode.getSetMeasurePolicy());
            ComposeInterop.set(startedComposer, iconBoxLocals, NodeSetters.SET_LOCALS);
            Function2 iconBoxKeySetter = NodeSetters.SET_COMPOSITE_KEY_HASH;
            if (startedComposer.getInserting() || !Intrinsics.areEqual(startedComposer.rememberedValue(), iconBoxKeyHash)) {
                startedComposer.updateRememberedValue(iconBoxKeyHash);
                startedComposer.apply(iconBoxKeyHash, iconBoxKeySetter);
            }
            iconBoxContent.invoke(ComposeInterop.skippableUpdater(startedComposer), startedComposer, 0);
            startedComposer.startReplaceableGroup(2058660585);
            BoxScopeInstance iconBoxScope = BoxScopeInstance.INSTANCE;
            // The flag 6 is forwarded, and inside the painter helper only its resId bits are kept.
            Painter icon = adaptiveIconPainterResource(R.mipmap.ic_launcher, startedComposer, 6);
            // The same value is used for height and width, so the icon is laid out as a 170 by 170
            // square whatever the drawable's own size.
            float iconSize = 170;
            ImageKt.Image(icon, "Splash",
                    ComposeInterop.width(ComposeInterop.height(modifier, iconSize),
                            iconSize), null, null, 0.0f, null, startedComposer, 440, 120);
            // These four calls close the icon box's content group, its node, its layout group and
            // its box group, in reverse order of opening.
            startedComposer.endReplaceableGroup();
            startedComposer.endNode();
            startedComposer.endReplaceableGroup();
            startedComposer.endReplaceableGroup();
            Modifier adBoxModifier = SizeKt.fillMaxWidth(ComposeInterop.background(modifier,
                    ColorResources_androidKt.colorResource(R.color.primary, startedComposer, 6)), 1.0f);
            startedComposer.startReplaceableGroup(733328855);
            // The ad box uses top-start alignment, so the banner view sits at the box's top-left
            // on a left-to-right layout.
            MeasurePolicy adBoxPolicy = BoxKt.rememberBoxMeasurePolicy(alignment.getTopStart(), false, startedComposer, 0);
            startedComposer.startReplaceableGroup(-1323940314);
            int adBoxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startedComposer, 0);
            NodeSetters.Locals adBoxLocals = NodeSetters.currentLocals(startedComposer);
            kotlin.jvm.functions.Function0 adBoxFactory = uiNode.getConstructor();
            Function3 adBoxContent = LayoutKt.materializerOf(adBoxModifier);
            if (!(startedComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            startedComposer.startReusableNode();
            if (startedComposer.getInserting()) {
                startedComposer.createNode(adBoxFactory);
            } else {
                startedComposer.useNode();
            }
            ComposeInterop.set(startedComposer, adBoxPolicy, uiNode.getSetMeasurePolicy());
            ComposeInterop.set(startedComposer, adBoxLocals, NodeSetters.SET_LOCALS);
            Function2 adBoxKeySetter = NodeSetters.SET_COMPOSITE_KEY_HASH;
            if (startedComposer.getInserting() || !Intrinsics.areEqual(startedComposer.rememberedValue(), adBoxKeyHash)) {
                startedComposer.updateRememberedValue(adBoxKeyHash);
                startedComposer.apply(adBoxKeyHash, adBoxKeySetter);
            }
            // As with the other two nodes, the modifier is applied before the banner is emitted as
            // the box's only child.
            adBoxContent.invoke(ComposeInterop.skippableUpdater(startedComposer), startedComposer, 0);
            startedComposer.startReplaceableGroup(2058660585);
            AdSize smartBanner = AdSize.SMART_BANNER;
            Intrinsics.checkNotNullExpressionValue(smartBanner, "SMART_BANNER");
            AdBanner(smartBanner, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", startedComposer, 56);
            startedComposer.endReplaceableGroup();
            startedComposer.endNode();
            startedComposer.endReplaceableGroup();
            startedComposer.endReplaceableGroup();
            // From here the column's content group, node, layout group and outer group are closed,
            // after both boxes are fully closed.
            startedComposer.endReplaceableGroup();
            startedComposer.endNode();
            startedComposer.endReplaceableGroup();
            startedComposer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = startedComposer.endRestartGroup();
        if (scope != null) {
            final class SplashScreenRecomposer extends kotlin.jvm.internal.Lambda implements Function2 {
                final int changed;

                SplashScreenRecomposer(int changed) {
                    super(2);
                    this.changed = changed;
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    content((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }

                public final void content(Composer scopeComposer, int flags) {
                    SplashActivityComposeKt.SplashScreen(scopeComposer, this.changed | 1);
                }
            }

            scope.updateScope(new SplashScreenRecomposer(changed));
        }
    }

    /**
     * Entry point that the ad factory calls for the banner size; it delegates to the
     * orientation-based calculation.
     */
    public static final AdSize adSizeFor(Context context) {
        return currentOrientationAdSize(context);
    }

    /**
     * Each branch below opens its own replaceable group with a distinct key, and the single
     * endReplaceableGroup after the if closes whichever one was opened.
     */
    public static final Painter adaptiveIconPainterResource(int resId, Composer composer, int changed) {
        composer.startReplaceableGroup(1738981867);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1738981867, changed, -1, "sounds.sample.com.soundsfw3.adaptiveIconPainterResource (SplashActivityCompose.kt:111)");
        }
        // Resources and theme are both read from LocalContext, so theme attributes referenced by
        // the drawable resolve against the current theme.
        Resources resources = ((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources();
        Resources.Theme theme = ((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getTheme();
        Painter painter;
        // AdaptiveIconDrawable exists only from API 26, so older devices go straight to
        // painterResource.
        if (Build.VERSION.SDK_INT >= 26) {
            composer.startReplaceableGroup(-2072453627);
            Drawable drawable = ResourcesCompat.getDrawable(resources, resId, theme);
            AdaptiveIconDrawable adaptiveIcon = drawable instanceof AdaptiveIconDrawable ? (AdaptiveIconDrawable) drawable
                    : null;
            // Adaptive icons are drawn from a bitmap; anything else uses the plain resource painter.
            if (adaptiveIcon != null) {
                // The bitmap is taken at the drawable's intrinsic size.
                painter = ComposeInterop.bitmapPainter(AndroidImageBitmap_androidKt.asImageBitmap(DrawableKt.toBitmap(adaptiveIcon,
                        adaptiveIcon.getIntrinsicWidth(), adaptiveIcon.getIntrinsicHeight(), null)));
            } else {
                // changed & 14 keeps only the bits for resId, the first parameter. The 6 passed by
                // SplashScreen gives 6 & 14 = 6.
                painter = PainterResources_androidKt.painterResource(resId, composer, changed & 14);
            }
        } else {
            composer.startReplaceableGroup(-2072453143);
            painter = PainterResources_androidKt.painterResource(resId, composer, changed & 14);
        }
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return painter;
    }

    private static final AdSize currentOrientationAdSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width in dp is pixels divided by density, truncated: 1080 pixels at density 2.625
        // gives 411.4, which becomes 411. The SDK then returns an anchored adaptive banner size
        // for that width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (displayMetrics.widthPixels / displayMetrics.density));
        // If the SDK returns null, this throws a NullPointerException that carries the quoted
        // expression text.
        Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnc\u2026AdaptiveBannerAdSize(...)");
        return adSize;
    }
}
