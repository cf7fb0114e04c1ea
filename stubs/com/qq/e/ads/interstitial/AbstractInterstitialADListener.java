// Stand-in for the com.qq.e ad SDK, which no registry serves: only the members the app calls.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener
{
    public abstract void onNoAD(AdError error);

    public abstract void onADReceive();

    public void onADClosed()
    {
    }
}
