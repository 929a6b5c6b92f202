package com.meldavan.qiguanbang.wdigets.autocomplete;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

/**
 * Mail field that suggests the common mail domains for the typed name, e.g. "abc" or "abc@q"
 * gives "abc@qq.com".
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "sohu.com",
            "139.com", "foxmail.com", "gmail.com", "hotmail.com", "yahoo.com"};

    private ArrayAdapter<String> adapter;

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
        setAdapter(adapter);
    }

    /**
     * The suggestions are rebuilt from the name before "@"; the adapter's filter then keeps those
     * that start with the whole text.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String name = text.toString();
        int at = name.indexOf('@');
        if (at >= 0) {
            name = name.substring(0, at);
        }
        adapter.clear();
        if (name.length() > 0) {
            for (String domain : DOMAINS) {
                adapter.add(name + "@" + domain);
            }
        }
        super.performFiltering(text, keyCode);
    }
}
