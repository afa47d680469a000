// Stand-in for the com.kyle.radiogrouplib library (not served by any registry): only the members this app calls.
package com.kyle.radiogrouplib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose NestedRadioLayouts, at any depth below it, are kept to one checked.
 */
public class NestedRadioGroup extends LinearLayout {

    public NestedRadioGroup(Context context) {
        super(context);
    }

    public NestedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Checks the NestedRadioLayout with this id and unchecks the others. */
    public void check(int id) {
        check(this, id);
    }

    private void check(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NestedRadioLayout) {
                ((NestedRadioLayout) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                check((ViewGroup) child, id);
            }
        }
    }
}
