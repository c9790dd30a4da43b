/*
 * Opens the store details page for the full-version package through a market URI, started from the
 * current activity.
 */
package eu.talrirex.android.steam.lite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import eu.talrirex.android.g2d.core2.Context;

public class BuyFullVersion {
    public static final String FULL_VERSION_PACKAGE = "eu.talrirex.android.steam.beta";
    private static final String URI = "market://details?id=" + FULL_VERSION_PACKAGE;

    public static void fromMarket() {
        Activity activity = Context.getInstance().getActivity();
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(URI));
        // FLAG_ACTIVITY_NEW_TASK launches the store page as its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(goToMarket);
    }
}
