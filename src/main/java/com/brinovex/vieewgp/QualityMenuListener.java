/*
 * Handles a pick in the quality popup menu: when the chosen item differs from the current quality,
 * it stores the new index, builds a media source for that quality's URL with one of two builders,
 * prepares the existing player with it and moves the check mark to the chosen menu item. The
 * activity holds the shared state: the current quality index, the source choice, the player and
 * the menu. Returning true tells PopupMenu the click was consumed.
 */
package com.brinovex.vieewgp;

import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Switches playback to another quality from the popup menu. Menu item ids are used as indexes into
 * both qualities and the quality menu, so ids 0 to 3 must match the list and menu positions.
 */
final class QualityMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Holds the player, the quality menu and the current quality index that this listener reads
     * and updates.
     */
    final VideoPlayerActivity activity;
    /**
     * Stream URLs as strings, indexed by menu item id; the list is raw, so each entry is cast to
     * String on read.
     */
    final ArrayList qualities;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Picking the quality already in use does nothing and returns false, so the player is not
        // prepared again.
        int current = this.activity.getQualityIndex();
        Intrinsics.checkExpressionValueIsNotNull(item, "item");
        if (current != item.getItemId()) {
            // Stored before the source is built, so later reads of getQualityIndex see the new
            // choice.
            this.activity.setQualityIndex(item.getItemId());
            com.google.android.exoplayer2.source.MediaSource source;
            // Both branches parse the same URL from qualities and differ only in the builder. An
            // id outside the list bounds throws here.
            if (this.activity.useSecondarySource()) {
                Uri uri = Uri.parse((String) this.qualities.get(item.getItemId()));
                Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(qualities[item.itemId])");
                // useSecondarySource decides which of the activity's two source builders wraps the
                // URI.
                source = VideoPlayerActivity.buildSecondarySource(this.activity, uri);
            } else {
                Uri uri = Uri.parse((String) this.qualities.get(item.getItemId()));
                Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(qualities[item.itemId])");
                source = VideoPlayerActivity.buildPrimarySource(this.activity, uri);
            }
            com.google.android.exoplayer2.SimpleExoPlayer player = this.activity.getPlayer();
            // A null player throws here, before prepare is reached.
            if (player == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Starts true and is cleared only for an id outside 0 to 3.
            boolean handled = true;
            // In ExoPlayer's prepare(source, resetPosition, resetState), passing false for both
            // keeps the playback position and state across the quality switch.
            player.prepare(source, false, false);
            // Check the chosen quality and uncheck the other three entries
            switch (item.getItemId()) {
            // Each case checks the chosen item and unchecks the other three by position; for id 0
            // those are items 1, 2 and 3. The menu must hold at least four items or getItem
            // throws.
            case 0: {
                Menu selectedMenu = this.activity.getQualityMenu();
                if (selectedMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem selected = selectedMenu.getItem(item.getItemId());
                Intrinsics.checkExpressionValueIsNotNull(selected, "menu!!.getItem(item.itemId)");
                selected.setChecked(true);
                // getQualityMenu is read afresh for each item; null at any read throws
                // NullPointerException.
                Menu firstMenu = this.activity.getQualityMenu();
                if (firstMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem first = firstMenu.getItem(1);
                Intrinsics.checkExpressionValueIsNotNull(first, "menu!!.getItem(1)");
                first.setChecked(false);
                Menu secondMenu = this.activity.getQualityMenu();
                if (secondMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem second = secondMenu.getItem(2);
                Intrinsics.checkExpressionValueIsNotNull(second, "menu!!.getItem(2)");
                second.setChecked(false);
                Menu thirdMenu = this.activity.getQualityMenu();
                if (thirdMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem third = thirdMenu.getItem(3);
                Intrinsics.checkExpressionValueIsNotNull(third, "menu!!.getItem(3)");
                third.setChecked(false);
                break;
            }
            // For id 1 the items unchecked are 0, 2 and 3.
            case 1: {
                Menu selectedMenu = this.activity.getQualityMenu();
                if (selectedMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem selected = selectedMenu.getItem(item.getItemId());
                Intrinsics.checkExpressionValueIsNotNull(selected, "menu!!.getItem(item.itemId)");
                selected.setChecked(true);
                Menu firstMenu = this.activity.getQualityMenu();
                if (firstMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem first = firstMenu.getItem(0);
                Intrinsics.checkExpressionValueIsNotNull(first, "menu!!.getItem(0)");
                first.setChecked(false);
                Menu secondMenu = this.activity.getQualityMenu();
                if (secondMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem second = secondMenu.getItem(2);
                Intrinsics.checkExpressionValueIsNotNull(second, "menu!!.getItem(2)");
                second.setChecked(false);
                Menu thirdMenu = this.activity.getQualityMenu();
                if (thirdMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem third = thirdMenu.getItem(3);
                Intrinsics.checkExpressionValueIsNotNull(third, "menu!!.getItem(3)");
                third.setChecked(false);
                break;
            }
            // For id 2 the items unchecked are 1, 0 and 3, the same set in a different order.
            case 2: {
                Menu selectedMenu = this.activity.getQualityMenu();
                if (selectedMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem selected = selectedMenu.getItem(item.getItemId());
                Intrinsics.checkExpressionValueIsNotNull(selected, "menu!!.getItem(item.itemId)");
                selected.setChecked(true);
                Menu firstMenu = this.activity.getQualityMenu();
                if (firstMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem first = firstMenu.getItem(1);
                Intrinsics.checkExpressionValueIsNotNull(first, "menu!!.getItem(1)");
                first.setChecked(false);
                Menu secondMenu = this.activity.getQualityMenu();
                if (secondMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem second = secondMenu.getItem(0);
                Intrinsics.checkExpressionValueIsNotNull(second, "menu!!.getItem(0)");
                second.setChecked(false);
                Menu thirdMenu = this.activity.getQualityMenu();
                if (thirdMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem third = thirdMenu.getItem(3);
                Intrinsics.checkExpressionValueIsNotNull(third, "menu!!.getItem(3)");
                third.setChecked(false);
                break;
            }
            // For id 3 the items unchecked are 1, 2 and 0.
            case 3: {
                Menu selectedMenu = this.activity.getQualityMenu();
                if (selectedMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem selected = selectedMenu.getItem(item.getItemId());
                Intrinsics.checkExpressionValueIsNotNull(selected, "menu!!.getItem(item.itemId)");
                selected.setChecked(true);
                Menu firstMenu = this.activity.getQualityMenu();
                if (firstMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem first = firstMenu.getItem(1);
                Intrinsics.checkExpressionValueIsNotNull(first, "menu!!.getItem(1)");
                first.setChecked(false);
                Menu secondMenu = this.activity.getQualityMenu();
                if (secondMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem second = secondMenu.getItem(2);
                Intrinsics.checkExpressionValueIsNotNull(second, "menu!!.getItem(2)");
                second.setChecked(false);
                Menu thirdMenu = this.activity.getQualityMenu();
                if (thirdMenu == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                MenuItem third = thirdMenu.getItem(0);
                Intrinsics.checkExpressionValueIsNotNull(third, "menu!!.getItem(0)");
                third.setChecked(false);
                break;
            }
            // An id past 3 that still indexed qualities has already been prepared above, but no
            // check mark moves and false is returned.
            default:
                handled = false;
            }
            // Example: current quality 0, user picks id 2: the index becomes 2, qualities[2] is
            // prepared, item 2 is checked, items 1, 0 and 3 are unchecked, and true is returned.
            return handled;
        } else {
            // Same id as the current quality: the menu click is reported as not consumed.
            return false;
        }
    }

    /**
     * Stores the activity and a reference to the quality URL list; the list is read on each click,
     * so entries changed after construction are seen.
     */
    QualityMenuListener(VideoPlayerActivity activity, ArrayList qualities) {
        this.activity = activity;
        this.qualities = qualities;
    }
}
