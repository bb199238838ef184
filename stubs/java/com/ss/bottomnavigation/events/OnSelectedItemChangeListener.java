package com.ss.bottomnavigation.events;

/**
 * Stand-in for the bottom navigation library, which no registry serves: told the view id of the
 * tab that has just been selected.
 */
public interface OnSelectedItemChangeListener {
    void onSelectedItemChanged(int itemId);
}
