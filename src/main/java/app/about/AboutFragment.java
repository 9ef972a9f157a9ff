package app.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.s_2;

import com.robinvanrodeman.seagull.R;

import sounds.robin.com.soundsfw3.MainActivity;

public class AboutFragment extends BaseFragment {

    androidx.appcompat.widget.f_2 contactButton;

    androidx.appcompat.widget.f_2 rateButton;

    androidx.appcompat.widget.f_2 shareButton;

    /**
     * If the fragment is not attached, the context is null and the call does nothing.
     */
    private void openPlayStore() {
        Context context = t();
        if (context != null) {
            String packageName = context.getPackageName();
            try {
                G1(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                // No store app installed: open the store page in a browser.
                G1(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    /**
     * SENDTO with a mailto URI limits the chooser to email apps; the body is left empty for the
     * user to fill in.
     */
    private void sendFeedbackEmail() {
        Intent intentCreateChooser = Intent.createChooser(new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "feedback@app.example", null)).putExtra("android.intent.extra.SUBJECT", "I have a suggestion").putExtra("android.intent.extra.TEXT", ""), "Send email...");
        G1(intentCreateChooser);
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
        // The share button does not share directly; it opens the drawer of the hosting
        // MainActivity.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutFragment.this.openMainDrawer();
            }
        });
    }

    /**
     * This does nothing when the fragment is detached or is hosted by a different activity.
     */
    private void openMainDrawer() {
        s_2 activity = l();
        if (activity == null || !(activity instanceof MainActivity)) {
            return;
        }
        ((MainActivity) activity).openDrawer();
    }

    @Override
    public void L0() {
        super.L0();
    }

    @Override
    public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The buttons are looked up by id in this layout; if an id is missing, setClickListeners
        // fails with a null reference.
        View view = inflater.inflate(R.layout.about_fragment, container, false);
        this.rateButton = (androidx.appcompat.widget.f_2) view.findViewById(R.id.btn_rate);
        this.contactButton = (androidx.appcompat.widget.f_2) view.findViewById(R.id.btn_contact);
        this.shareButton = (androidx.appcompat.widget.f_2) view.findViewById(R.id.btn_share);
        setClickListeners();
        return view;
    }

    @Override
    public void x0() {
        super.x0();
        b5.a_2.d(this);
    }
}
