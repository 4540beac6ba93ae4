package com.cylara.acsdk.widget;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamedex.dfhwcloud.R;

/**
 * Debug settings panel beside the player. It is linked to the player fragment while shown and
 * unlinked (null) while hidden.
 */
public final class SettingsFragment extends Fragment
{
    /**
     * Null until setPlayerFragment is called; setting null unlinks it.
     */
    private PlayerFragment playerFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Not attached here; the container adds the view itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    public void setPlayerFragment(PlayerFragment playerFragment)
    {
        this.playerFragment = playerFragment;
    }
}
