/*
 * An image view that shows a Wi-Fi bars drawable chosen by comparing a signal-strength number
 * against fixed thresholds. It starts on the no-signal image until a strength is set.
 */
package com.jaldelin.snap.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jaldelin.snap.R;

public class WifiIndicator extends AppCompatImageView {

  private static final int WIFI_NO_SIGNAL_LEVEL = 0;
  private static final int WIFI_SIGNAL_LEVEL1 = 25;
  private static final int WIFI_SIGNAL_LEVEL2 = 50;
  private static final int WIFI_SIGNAL_LEVEL3 = 75;


  private int wifiSignalStrength = WIFI_NO_SIGNAL_LEVEL;

  public WifiIndicator(Context context) {
    super(context);
    init();
  }

  public WifiIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public WifiIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setImageResource(R.drawable.wifi_no_signal);
  }

  public void setWifiSignalStrength(int strength) {
    // An unchanged strength returns early, so the image is not set again.
    if (wifiSignalStrength == strength) {
      return;
    }
    wifiSignalStrength = strength;
    setImageResource(getImageResourceForWifiStrength());
  }

  /**
   * Each threshold is an inclusive upper bound: 0 or less gives no signal, 1–25 one bar, 26–50
   * two, 51–75 three, and anything above 75 four. For example, 60 gives wifi_signal_3.
   */
  private int getImageResourceForWifiStrength() {

    if (wifiSignalStrength <= WIFI_NO_SIGNAL_LEVEL) {
      return R.drawable.wifi_no_signal;
    }

    if (wifiSignalStrength <= WIFI_SIGNAL_LEVEL1) {
      return R.drawable.wifi_signal_1;
    }

    if (wifiSignalStrength <= WIFI_SIGNAL_LEVEL2) {
      return R.drawable.wifi_signal_2;
    }

    if (wifiSignalStrength <= WIFI_SIGNAL_LEVEL3) {
      return R.drawable.wifi_signal_3;
    }

    return R.drawable.wifi_signal_4;
  }
}
