package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity. The engine is not rebuilt here: this only lets the
 * activities above it run as plain Android activities.
 */
public abstract class Cocos2dxActivity extends Activity {
}
