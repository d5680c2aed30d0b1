/*
 * Stand-in for the outside SDK (helper of the com.jalnetec.ab stand-ins): remembers the NBContexts
 * the app hands to the ab handlers, so that the speech manager, which the app gives only an
 * Android context, can find the PAL of the app's SDK context.
 */
package com.jalnetec.ab.internal;

import android.content.Context;

import com.jalnetec.nb.NBContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Servers {

    private static final List<WeakReference<NBContext>> CONTEXTS = new ArrayList<WeakReference<NBContext>>();

    private Servers() {
    }

    public static synchronized void remember(NBContext context) {
        if (context == null || find(context)) {
            return;
        }
        CONTEXTS.add(new WeakReference<NBContext>(context));
    }

    /**
     * The NBContext whose PAL runs in the same application as this Android context, else the one
     * handed over last; null when the app has handed none over yet.
     */
    public static synchronized NBContext forAndroidContext(Context androidContext) {
        Context application = androidContext != null ? androidContext.getApplicationContext() : null;
        NBContext last = null;
        for (Iterator<WeakReference<NBContext>> it = CONTEXTS.iterator(); it.hasNext();) {
            NBContext context = it.next().get();
            if (context == null) {
                it.remove();
                continue;
            }
            last = context;
            Context palContext = context.getPAL() != null ? context.getPAL().getApplicationContext() : null;
            if (application != null && palContext != null
                    && application == palContext.getApplicationContext()) {
                return context;
            }
        }
        return last;
    }

    private static boolean find(NBContext context) {
        for (WeakReference<NBContext> reference : CONTEXTS) {
            if (reference.get() == context) {
                return true;
            }
        }
        return false;
    }
}
