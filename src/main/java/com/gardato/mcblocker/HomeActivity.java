/*
 * Only forwards creation to the platform Activity and sets no layout of its own.
 */
package com.gardato.mcblocker;

import android.app.Activity;
import android.os.Bundle;

public class HomeActivity extends Activity {
    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }
}
