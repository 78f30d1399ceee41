// Stand-in for the ScratchJr app: a plain activity showing the callback url TCliveMudule sets.
package org.scratchjr.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ScratchJrActivity extends Activity {
    public static String scjrUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(scjrUrl);
        setContentView(text);
    }
}
