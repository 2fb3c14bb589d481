/*
 * Creates one Otto event bus on first use and returns that same bus on every later call.
 */
package com.garmenex.fblite.util;

import com.squareup.otto.Bus;

public class BusUtil {

    private static Bus mBus;

    public static Bus getGlobalBus() {
        if (mBus == null) {
            mBus = new Bus();
        }
        return mBus;
    }


}
