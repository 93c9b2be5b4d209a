/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine.menus;

import android.view.MenuItem;

public class MenuItemEx {
    final MenuItem item;

    public MenuItemEx(MenuItem item) {
        this.item = item;
    }

    public MenuItemEx setIcon(int res) {
        item.setIcon(res);
        return this;
    }

    public int getItemId() {
        return item.getItemId();
    }
}
