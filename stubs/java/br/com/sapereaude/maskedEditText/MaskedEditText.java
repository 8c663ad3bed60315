/*
 * Stand-in for the MaskedEditText library, which no registry here serves: an EditText that keeps
 * its text in the shape of the layout's mask attribute, '#' standing for a digit.
 */
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText implements TextWatcher {

    private final String mask;
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        mask = a.getString(R.styleable.MaskedEditText_mask);
        a.recycle();
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (formatting) {
            return;
        }
        // Digits fill the mask's '#' places in order; a literal is written only before a digit.
        String digits = text.toString().replaceAll("\\D", "");
        StringBuilder masked = new StringBuilder();
        for (int i = 0, d = 0; i < mask.length() && d < digits.length(); i++) {
            masked.append(mask.charAt(i) == '#' ? digits.charAt(d++) : mask.charAt(i));
        }
        formatting = true;
        text.replace(0, text.length(), masked);
        formatting = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
