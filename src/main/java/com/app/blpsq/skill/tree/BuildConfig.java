package com.app.blpsq.skill.tree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
