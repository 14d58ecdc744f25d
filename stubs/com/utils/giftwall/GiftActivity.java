package com.utils.giftwall;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's gift (app) wall screen (not the real SDK): a plain, empty screen.
 */
public class GiftActivity extends Activity {
}
