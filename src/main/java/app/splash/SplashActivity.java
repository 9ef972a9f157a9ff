/*
 * Shows the Compose splash screen, then after a fixed delay starts MainActivity with this
 * activity's intent extras and finishes itself. The delay runs on a main-thread Handler. Its
 * pending callbacks are dropped in onDestroy, so a splash that is closed early doesn't open the
 * main screen later.
 */
package app.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import sounds.robin.com.soundsfw3.MainActivity;

/** The app's start: shows SplashScreen for a moment, then opens the main screen and finishes. */
public class SplashActivity extends ComponentActivity {
    private static final long SPLASH_MILLIS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Function2<Composer, Integer, Unit> content = (composer, changed) -> {
            SplashActivityComposeKt.SplashScreen(composer, 0);
            return Unit.INSTANCE;
        };
        ComponentActivityKt.setContent(this, null, content);
        handler.postDelayed(() -> {
            // The extras that started this activity are copied onto the main screen's intent.
            startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
            finish();
        }, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed start if the activity goes away before the delay ends.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
