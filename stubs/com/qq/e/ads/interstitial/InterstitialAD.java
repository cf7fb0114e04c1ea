// Stand-in for the com.qq.e ad SDK, which no registry serves. There is no ad service here, so
// loadAD always answers the listener's onNoAD; the other calls do nothing.
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class InterstitialAD
{
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity ac, String appId, String posId)
    {
    }

    public void setADListener(AbstractInterstitialADListener l)
    {
        listener = l;
    }

    public void loadAD()
    {
        if (listener != null)
            listener.onNoAD(new AdError(AdError.NO_AD, "no ad service"));
    }

    public void showAsPopupWindow()
    {
    }

    public void closePopupWindow()
    {
    }

    public void destroy()
    {
    }
}
