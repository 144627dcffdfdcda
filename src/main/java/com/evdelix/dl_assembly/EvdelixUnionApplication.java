package com.evdelix.dl_assembly;

import android.app.Application;

/**
 * Base Application of a game packed with the union layer.
 */
public class EvdelixUnionApplication extends Application {
}
