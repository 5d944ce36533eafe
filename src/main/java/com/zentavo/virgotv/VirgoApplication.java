/*
 * Empty Application subclass; adds no state or behaviour beyond the platform default.
 */
package com.zentavo.virgotv;

import android.app.Application;

public final class VirgoApplication extends Application {}
