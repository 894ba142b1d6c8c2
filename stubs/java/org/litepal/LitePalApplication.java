// Stand-in for LitePal's application class (org.litepal), which no registry here serves: the app
// keeps no LitePal database, so a plain Application does.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
