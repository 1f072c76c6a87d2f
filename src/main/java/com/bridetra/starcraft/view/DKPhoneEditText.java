/*
 * An EditText that accepts only digits, up to eleven characters; both constructors apply the same
 * length filter and numeric input type.
 */
package com.bridetra.starcraft.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class DKPhoneEditText extends EditText {

    private static final int MAX_LENGTH = 11;

    public DKPhoneEditText(Context context) {
        super(context);
        init();
    }

    public DKPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // setFilters replaces any filters set earlier, including a maxLength from XML, so only
        // this limit remains.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
