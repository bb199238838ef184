package com.ss.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the bottom navigation library, which no registry serves: one tab of a
 * BottomNavigation, showing the android:text and android:icon its layout gives, and its
 * selection in the text colour.
 */
public class TabItem extends TextView {

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabItem);
        setText(a.getText(R.styleable.TabItem_android_text));
        setCompoundDrawablesWithIntrinsicBounds(null, a.getDrawable(R.styleable.TabItem_android_icon), null, null);
        a.recycle();
        setGravity(Gravity.CENTER);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(selected ? 0xFFC62828 : 0xFF616161);
    }
}
