/*
 * Stand-in for the maker's game engine, written from the game's own calls (see README).
 */
package com.jalreto.game.engine.menus;

import android.view.Menu;

public class MenuEx {
    final Menu menu;

    public MenuEx(Menu menu) {
        this.menu = menu;
    }

    public MenuItemEx add(int group, int id, int order, int titleRes) {
        return new MenuItemEx(menu.add(group, id, order, titleRes));
    }

    public MenuItemEx add(int group, int id, int order, CharSequence title) {
        return new MenuItemEx(menu.add(group, id, order, title));
    }
}
