package com.ss.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.bottomnavigation.events.OnSelectedItemChangeListener;

/**
 * Stand-in for the bottom navigation library, which no registry serves: lays its TabItem children
 * out in a row; tapping a tab, or setDefaultItem(index), selects it and reports the tab's view id
 * to the listener. A listener set after the selection is told of it at once.
 */
public class BottomNavigation extends LinearLayout {

    private OnSelectedItemChangeListener listener;
    private int selectedIndex = -1;

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDefaultItem(index);
                }
            });
        }
    }

    public void setDefaultItem(int index) {
        if (selectedIndex >= 0) {
            getChildAt(selectedIndex).setSelected(false);
        }
        selectedIndex = index;
        getChildAt(index).setSelected(true);
        if (listener != null) {
            listener.onSelectedItemChanged(getChildAt(index).getId());
        }
    }

    public void setOnSelectedItemChangeListener(OnSelectedItemChangeListener listener) {
        this.listener = listener;
        if (selectedIndex >= 0) {
            listener.onSelectedItemChanged(getChildAt(selectedIndex).getId());
        }
    }
}
