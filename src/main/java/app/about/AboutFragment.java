/*
 * Shows an about screen with three buttons: one sends feedback by email, one opens the app's store
 * page, and one shares the app. onCreateView inflates the layout, binds the three button fields
 * and then attaches their listeners. Sharing is handed to the host activity, and only when that
 * host is a MainActivity.
 */
package app.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.robinvanrodeman.seagull.R;

import sounds.robin.com.soundsfw3.MainActivity;

public class AboutFragment extends BaseFragment {

    /**
     * The three button fields stay null until onCreateView binds them, so nothing may use them
     * before the view exists.
     */
    AppCompatButton contactButton;

    AppCompatButton rateButton;

    AppCompatButton shareButton;

    /**
     * Does nothing while the fragment has no Context, for example when it is detached.
     */
    private void openPlayStore() {
        Context context = getContext();
        if (context != null) {
            String packageName = context.getPackageName();
            try {
                // The market: scheme is tried first; if no installed app can handle it, the catch
                // opens the same package id as a web page.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                // No store app installed: open the store page in a browser.
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    private void sendFeedbackEmail() {
        // SENDTO with a mailto Uri limits the chooser to email apps; the subject is prefilled and
        // the body is left empty.
        Intent intentCreateChooser = Intent.createChooser(new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "feedback@app.example", null)).putExtra("android.intent.extra.SUBJECT", "I have a suggestion").putExtra("android.intent.extra.TEXT", ""), "Send email...");
        startActivity(intentCreateChooser);
    }

    private void setClickListeners() {
        this.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutFragment.this.sendFeedbackEmail();
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutFragment.this.openPlayStore();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutFragment.this.shareApp();
            }
        });
    }

    private void shareApp() {
        FragmentActivity activity = getActivity();
        // Returns silently when the fragment is detached or the host is some other activity.
        if (activity == null || !(activity instanceof MainActivity)) {
            return;
        }
        ((MainActivity) activity).shareApp();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_fragment, container, false);
        this.rateButton = (AppCompatButton) view.findViewById(R.id.btn_rate);
        this.contactButton = (AppCompatButton) view.findViewById(R.id.btn_contact);
        this.shareButton = (AppCompatButton) view.findViewById(R.id.btn_share);
        // Called only after all three findViewById calls, because setClickListeners dereferences
        // every button field.
        setClickListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        b5.a_2.d(this);
    }
}
