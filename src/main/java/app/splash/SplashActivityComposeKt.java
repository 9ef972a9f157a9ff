package app.splash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.compose.ui.platform.e0_2;
import androidx.compose.ui.viewinterop.e_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.internal.Intrinsics;

import e0.l0_2;

import o.d_2;
import o.f_2;

import p.e2_2;
import p.e3_2;
import p.g2_2;
import p.m_2;
import p.o_2;
import p.x1_2;

import kotlin.Unit;

import q0.s_2;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import v0.c_2;

/**
 * Composable UI for the splash screen: a column with the launcher icon centered in a box that
 * fills the spare height, and an ad banner box below it.
 */
public abstract class SplashActivityComposeKt {
    public static final void AdBanner(final AdSize adSize, final String adUnitId, m_2 composer, final int changed) {
        int dirty;
        Intrinsics.checkNotNullParameter(adSize, "adSize");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        m_2 startedComposer = composer.m(1464343018);
        // When the caller has not already settled whether adUnitId changed (bits 112 clear), it is
        // compared here and the result stored as 32 (changed) or 16 (same).
        if ((changed & 112) == 0) {
            dirty = (startedComposer.F(adUnitId) ? 32 : 16) | changed;
        } else {
            dirty = changed;
        }
        // With adUnitId unchanged (masked value 16) and a composer that allows skipping, the
        // previous output is reused and nothing below runs.
        if ((dirty & 81) == 16 && startedComposer.o()) {
            startedComposer.s();
        } else {
            if (o_2.I()) {
                o_2.T(1464343018, dirty, -1, "sounds.sample.com.soundsfw3.AdView (SplashActivityCompose.kt:131)");
            }
            z.g_2 modifier = androidx.compose.foundation.layout.b_2.d(z.g_2.a_5, 0.0f, 1, null);
            startedComposer.c(1157296644);
            boolean unitIdChanged = startedComposer.F(adUnitId);
            Object factory = startedComposer.e();
            // The ad view factory is remembered until the ad unit id changes.
            if (unitIdChanged || factory == m_2.a.a()) {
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
                     * Builds the banner with an adaptive size for the current screen width, sets
                     * the unit id, and requests the first ad before returning it.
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
                startedComposer.y(factory);
            }
            startedComposer.C();
            // The factory only runs when the view is first created, so a later change to adSize
            // does not resize an existing banner.
            e_2.b((Function1) factory, modifier, ComposableSingletons.adViewUpdate, startedComposer, 432, 0);
            if (o_2.I()) {
                o_2.S();
            }
        }
        // The scope is null when nothing was read that could trigger recomposition, so no restart
        // lambda is registered.
        e2_2 scope = startedComposer.q();
        if (scope != null) {
            final class AdBannerRecomposer extends kotlin.jvm.internal.Lambda implements Function2 {
                final int changed;

                AdBannerRecomposer(int changed) {
                    super(2);
                    this.changed = changed;
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    content((m_2) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }

                public final void content(m_2 scopeComposer, int flags) {
                    // Re-entry passes the original flags with bit 1 forced on, so the restarted
                    // call is treated as needing to compose.
                    SplashActivityComposeKt.AdBanner(adSize, adUnitId, scopeComposer, x1_2.a(this.changed | 1));
                }
            }

            scope.a(new AdBannerRecomposer(changed));
        }
    }

    /**
     * Every group opened below must be closed in reverse order by the C/D calls near the end; an
     * unbalanced pair corrupts the composer's slot table.
     */
    public static final void SplashScreen(m_2 composer, final int changed) {
        m_2 startedComposer = composer.m(274791090);
        if (changed == 0 && startedComposer.o()) {
            startedComposer.s();
        } else {
            if (o_2.I()) {
                o_2.T(274791090, changed, -1, "sounds.sample.com.soundsfw3.SplashActivityComponent (SplashActivityCompose.kt:77)");
            }
            // Column holding the icon box above the banner box.
            startedComposer.c(-483455358);
            z.g_2.a_2 modifier = z.g_2.a_5;
            o.a_2.k_2 arrangement = o.a_2.a.a();
            z.b_2.a_2 alignment = z.b_2.a;
            s_2 columnPolicy = f_2.a(arrangement, alignment.d(), startedComposer, 0);
            startedComposer.c(-1323940314);
            int columnKeyHash = p.j_2.a(startedComposer, 0);
            p.x_2 columnLocals = startedComposer.v();
            s0.g_2.a_2 uiNode = s0.g_2.q;
            kotlin.jvm.functions.Function0 columnFactory = uiNode.a();
            Function3 columnContent = q0.o_2.a(modifier);
            // Layout nodes may only be emitted into the expected applier type; any other applier
            // fails through p.j_2.b().
            if (!(startedComposer.p() instanceof p.f_2)) {
                p.j_2.b();
            }
            startedComposer.n();
            // The node is created only while inserting; during recomposition the existing node is
            // reused.
            if (startedComposer.k()) {
                startedComposer.z(columnFactory);
            } else {
                startedComposer.x();
            }
            m_2 columnUpdater = e3_2.a(startedComposer);
            e3_2.b(columnUpdater, columnPolicy, uiNode.c());
            e3_2.b(columnUpdater, columnLocals, uiNode.e());
            Function2 columnKeySetter = uiNode.b();
            // The composite key hash is written to the node only when it is new or differs from
            // the stored value, which avoids redundant updates.
            if (columnUpdater.k() || !Intrinsics.areEqual(columnUpdater.e(), columnKeyHash)) {
                columnUpdater.y(columnKeyHash);
                columnUpdater.G(columnKeyHash, columnKeySetter);
            }
            columnContent.invoke(g2_2.a(g2_2.b(startedComposer)), startedComposer, 0);
            startedComposer.c(2058660585);
            o.i_2 columnScope = o.i_2.a;
            z.b_2 iconAlignment = alignment.a();
            // The weight of 1.0 makes the icon box take all height left over by the banner box,
            // and it fills the full width and height on the primary colour.
            z.g_2 iconBoxModifier = androidx.compose.foundation.layout.b_2.b(androidx.compose.foundation.layout.b_2.d(
                    androidx.compose.foundation.a_2.b(o.g_2.a(columnScope, modifier, 1.0f, false, 2, null),
                            c_2.a(R.color.primary, startedComposer, 6), null, 2, null), 0.0f, 1, null), 0.0f, 1, null);
            startedComposer.c(733328855);
            s_2 iconBoxPolicy = d_2.g(iconAlignment, false, startedComposer, 6);
            startedComposer.c(-1323940314);
            int iconBoxKeyHash = p.j_2.a(startedComposer, 0);
            p.x_2 iconBoxLocals = startedComposer.v();
            kotlin.jvm.functions.Function0 iconBoxFactory = uiNode.a();
            Function3 iconBoxContent = q0.o_2.a(iconBoxModifier);
            if (!(startedComposer.p() instanceof p.f_2)) {
                p.j_2.b();
            }
            startedComposer.n();
            if (startedComposer.k()) {
                startedComposer.z(iconBoxFactory);
            } else {
                startedComposer.x();
            }
            m_2 iconBoxUpdater = e3_2.a(startedComposer);
            e3_2.b(iconBoxUpdater, iconBoxPolicy, uiNode.c());
            e3_2.b(iconBoxUpdater, iconBoxLocals, uiNode.e());
            Function2 iconBoxKeySetter = uiNode.b();
            if (iconBoxUpdater.k() || !Intrinsics.areEqual(iconBoxUpdater.e(), iconBoxKeyHash)) {
                iconBoxUpdater.y(iconBoxKeyHash);
                iconBoxUpdater.G(iconBoxKeyHash, iconBoxKeySetter);
            }
            iconBoxContent.invoke(g2_2.a(g2_2.b(startedComposer)), startedComposer, 0);
            startedComposer.c(2058660585);
            o.e_2 iconBoxScope = o.e_2.a;
            h0.b_2 icon = adaptiveIconPainterResource(R.mipmap.ic_launcher, startedComposer, 6);
            // Icon edge length in dp; for example, at density 2.0 this is 340 pixels.
            float iconSize = 170;
            n.a_2.a(icon, "Splash",
                    androidx.compose.foundation.layout.b_2.f(androidx.compose.foundation.layout.b_2.e(modifier, g1.h_2.b(iconSize)),
                            g1.h_2.b(iconSize)), null, null, 0.0f, null, startedComposer, 440, 120);
            // Closes the icon box's content, node and two outer groups, in the reverse of the
            // order they were opened.
            startedComposer.C();
            startedComposer.D();
            startedComposer.C();
            startedComposer.C();
            z.g_2 adBoxModifier = androidx.compose.foundation.layout.b_2.d(androidx.compose.foundation.a_2.b(modifier,
                    c_2.a(R.color.primary, startedComposer, 6), null, 2, null), 0.0f, 1, null);
            startedComposer.c(733328855);
            // The banner sits at the centre of its full-width box, on the same primary background
            // as the icon area.
            s_2 adBoxPolicy = d_2.g(alignment.f(), false, startedComposer, 0);
            startedComposer.c(-1323940314);
            int adBoxKeyHash = p.j_2.a(startedComposer, 0);
            p.x_2 adBoxLocals = startedComposer.v();
            kotlin.jvm.functions.Function0 adBoxFactory = uiNode.a();
            Function3 adBoxContent = q0.o_2.a(adBoxModifier);
            if (!(startedComposer.p() instanceof p.f_2)) {
                p.j_2.b();
            }
            startedComposer.n();
            if (startedComposer.k()) {
                startedComposer.z(adBoxFactory);
            } else {
                startedComposer.x();
            }
            m_2 adBoxUpdater = e3_2.a(startedComposer);
            e3_2.b(adBoxUpdater, adBoxPolicy, uiNode.c());
            e3_2.b(adBoxUpdater, adBoxLocals, uiNode.e());
            Function2 adBoxKeySetter = uiNode.b();
            if (adBoxUpdater.k() || !Intrinsics.areEqual(adBoxUpdater.e(), adBoxKeyHash)) {
                adBoxUpdater.y(adBoxKeyHash);
                adBoxUpdater.G(adBoxKeyHash, adBoxKeySetter);
            }
            adBoxContent.invoke(g2_2.a(g2_2.b(startedComposer)), startedComposer, 0);
            startedComposer.c(2058660585);
            AdSize smartBanner = AdSize.SMART_BANNER;
            Intrinsics.checkNotNullExpressionValue(smartBanner, "SMART_BANNER");
            AdBanner(smartBanner, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", startedComposer, 56);
            startedComposer.C();
            startedComposer.D();
            startedComposer.C();
            startedComposer.C();
            // Closes the banner box's groups and then the column's, matching the opening order
            // above.
            startedComposer.C();
            startedComposer.D();
            startedComposer.C();
            startedComposer.C();
            if (o_2.I()) {
                o_2.S();
            }
        }
        e2_2 scope = startedComposer.q();
        if (scope != null) {
            final class SplashScreenRecomposer extends kotlin.jvm.internal.Lambda implements Function2 {
                final int changed;

                SplashScreenRecomposer(int changed) {
                    super(2);
                    this.changed = changed;
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    content((m_2) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }

                public final void content(m_2 scopeComposer, int flags) {
                    SplashActivityComposeKt.SplashScreen(scopeComposer, x1_2.a(this.changed | 1));
                }
            }

            scope.a(new SplashScreenRecomposer(changed));
        }
    }

    public static final AdSize adSizeFor(Context context) {
        return currentOrientationAdSize(context);
    }

    /**
     * On API 26 and above, an adaptive launcher icon is rasterised to a bitmap, because the plain
     * resource painter cannot load that drawable type.
     */
    public static final h0.b_2 adaptiveIconPainterResource(int resId, m_2 composer, int changed) {
        composer.c(1738981867);
        if (o_2.I()) {
            o_2.T(1738981867, changed, -1, "sounds.sample.com.soundsfw3.adaptiveIconPainterResource (SplashActivityCompose.kt:111)");
        }
        Resources resources = ((Context) composer.i(e0_2.g())).getResources();
        Resources.Theme theme = ((Context) composer.i(e0_2.g())).getTheme();
        h0.b_2 painter;
        if (Build.VERSION.SDK_INT >= 26) {
            composer.c(-2072453627);
            // The result may be any Drawable; only an AdaptiveIconDrawable takes the bitmap path.
            Drawable drawable = androidx.core.content.res.h_2.e(resources, resId, theme);
            AdaptiveIconDrawable adaptiveIcon = drawable instanceof AdaptiveIconDrawable ? (AdaptiveIconDrawable) drawable
                    : null;
            // Adaptive icons are drawn from a bitmap; anything else uses the plain resource painter.
            if (adaptiveIcon != null) {
                // The bitmap is taken at the drawable's intrinsic size, because the zero width and
                // height arguments are masked as defaults.
                painter = new h0.a_2(l0_2.c(androidx.core.graphics.drawable.b_2.b(adaptiveIcon, 0, 0, null, 7, null)), 0L, 0L,
                        6, null);
            } else {
                painter = v0.f_2.d(resId, composer, changed & 14);
            }
        } else {
            composer.c(-2072453143);
            painter = v0.f_2.d(resId, composer, changed & 14);
        }
        // Closes whichever of the two branch groups was opened; both paths open exactly one.
        composer.C();
        if (o_2.I()) {
            o_2.S();
        }
        composer.C();
        return painter;
    }

    private static final AdSize currentOrientationAdSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts the pixel width to dp for the adaptive banner; for example, 1080 px at density
        // 2.625 is 411 dp, after truncation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (displayMetrics.widthPixels / displayMetrics.density));
        Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnc\u2026AdaptiveBannerAdSize(...)");
        return adSize;
    }
}
