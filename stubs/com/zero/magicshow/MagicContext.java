// Stand-in for MagicShow's context holder (not served): the application context, set by App.
package com.zero.magicshow;

import android.content.Context;

public class MagicContext {
    public static Context context;
}
