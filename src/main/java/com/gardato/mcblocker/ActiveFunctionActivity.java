/*
 * Declares a bare Activity subclass with no members or overridden behaviour.
 */
package com.gardato.mcblocker;

import android.app.Activity;

public class ActiveFunctionActivity extends Activity {}
