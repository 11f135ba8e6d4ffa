package com.app.blpsq.skill.tree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Holds "rating_never_show" in the default shared preferences, which stops both RatingDialog and
 * ProDialog.
 */
public class SettingsActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
