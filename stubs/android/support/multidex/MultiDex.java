/* Stand-in for the support library's MultiDex, which no registry serves as a jar. The JVM loads every class from the class path, so there is nothing to install. */
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
