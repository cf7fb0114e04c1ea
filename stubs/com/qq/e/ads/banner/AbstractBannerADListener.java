// Stand-in for the com.qq.e ad SDK, which no registry serves: only the members the app calls.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener
{
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();
}
