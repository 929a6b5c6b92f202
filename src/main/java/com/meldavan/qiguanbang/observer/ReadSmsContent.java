/*
 * Fills a verification code field from the newest SMS in the inbox whenever the watched SMS
 * content changes. On each change it queries only the body column, ordered by date descending, and
 * takes the first row. It then finds the first digit run the pattern accepts and writes it into
 * the EditText with the cursor at the end. onChange runs on the thread of the Handler passed in,
 * which must be the UI thread for setText to be allowed.
 */
package com.meldavan.qiguanbang.observer;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches content://sms/. On each change it reads the newest received SMS and, when its body
 * holds a code (a run of 4 to 8 digits), puts that code into the code field.
 */
public class ReadSmsContent extends ContentObserver {

    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds stop a match inside a longer number. In "code 123456789" nothing matches,
     * since every 4 to 8 digit run touches another digit, while "code 123456." yields 123456.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

    private Activity activity;
    private EditText codeEt;

    public ReadSmsContent(Handler handler, Activity activity, EditText codeEt) {
        super(handler);
        this.activity = activity;
        this.codeEt = codeEt;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Sorting by date descending makes the first row the newest message, so only that message
        // is checked.
        Cursor cursor = activity.getContentResolver().query(SMS_INBOX_URI,
                new String[]{"body"}, null, null, "date desc");
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                // A null body is treated as empty text, so no code is found instead of an
                // exception being thrown.
                Matcher matcher = CODE_PATTERN.matcher(body == null ? "" : body);
                if (matcher.find()) {
                    codeEt.setText(matcher.group());
                    // Places the cursor after the inserted code, so further typing appends to it.
                    codeEt.setSelection(codeEt.getText().length());
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when reading the row throws.
            cursor.close();
        }
    }
}
