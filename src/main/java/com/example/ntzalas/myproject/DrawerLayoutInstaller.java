/*
 * Wraps an activity's existing content in a DrawerLayout inflated from a layout resource. from()
 * makes the builder, drawerRoot, withNavigationIconToggler and drawerListener record settings and
 * return the same builder, and build() applies them. build must run after the activity has set its
 * content view, because it moves the first child of android.R.id.content.
 */
package com.example.ntzalas.myproject;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts an activity's content inside a navigation drawer layout.
 */
public class DrawerLayoutInstaller {
    private Activity activity;
    /**
     * Stays 0 until drawerRoot is called, and build inflates this id, so drawerRoot must be called
     * first.
     */
    private int drawerRootResId;
    private Toolbar toolbar;
    private DrawerLayout.DrawerListener drawerListener;

    private DrawerLayoutInstaller(Activity activity) {
        this.activity = activity;
    }

    public static DrawerLayoutInstaller from(Activity activity) {
        return new DrawerLayoutInstaller(activity);
    }

    public DrawerLayoutInstaller drawerRoot(int drawerRootResId) {
        this.drawerRootResId = drawerRootResId;
        return this;
    }

    public DrawerLayoutInstaller withNavigationIconToggler(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public DrawerLayoutInstaller drawerListener(DrawerLayout.DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
        return this;
    }

    /**
     * Moves the activity's content view into the drawer root, as its first child, and puts the
     * drawer root in its place.
     */
    public DrawerLayout build() {
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflating with the parent but without attaching gives the root layout params that fit
        // the content frame; it is added only after the old content has been taken out.
        final DrawerLayout drawerLayout = (DrawerLayout) LayoutInflater.from(activity)
                .inflate(drawerRootResId, rootView, false);
        View content = rootView.getChildAt(0);
        // The content must leave its parent first, because addView throws IllegalStateException
        // for a child that already has a parent.
        rootView.removeView(content);
        // Index 0 makes the old content the DrawerLayout's first child, which DrawerLayout treats
        // as the main content; the drawer views from the layout come after it.
        drawerLayout.addView(content, 0, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(drawerLayout);
        // Both hooks are optional: with no toolbar the navigation icon gets no click handler, and
        // with no listener none is added.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            });
        }
        if (drawerListener != null) {
            drawerLayout.addDrawerListener(drawerListener);
        }
        return drawerLayout;
    }
}
