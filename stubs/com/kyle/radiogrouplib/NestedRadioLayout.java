// Stand-in for the com.kyle.radiogrouplib library (not served by any registry): only the members this app calls.
package com.kyle.radiogrouplib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can be checked. The checked state is added to its drawable state, so a
 * selector background with state_checked shows it (children see it with duplicateParentState).
 * A click checks it within the enclosing NestedRadioGroup, if any.
 */
public class NestedRadioLayout extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public NestedRadioLayout(Context context) {
        super(context);
    }

    public NestedRadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(true);
    }

    @Override
    public boolean performClick() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof NestedRadioGroup)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((NestedRadioGroup) parent).check(getId());
        } else {
            setChecked(true);
        }
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
