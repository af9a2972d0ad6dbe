/*
 * Turns a click into a call on the host fragment's whitelist listener, passing a fixed key string
 * and the host's package name.
 */
package app.game.settings;

import android.view.View;

public class WhitelistClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        host.whitelistListener.onPairSelected("bundle_apps_voip_whitelist", host.packageName);

    }

    public WhitelistClickListener(GameSettingsFragment host) {
        this.host = host;

    }

    public final GameSettingsFragment host;
}
