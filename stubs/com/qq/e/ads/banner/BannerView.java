// Stand-in for the com.qq.e ad SDK, which no registry serves: an empty view. There is no ad
// service here, so loadAD always answers the listener's onNoAD.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout
{
    private AbstractBannerADListener listener;

    public BannerView(Activity ac, ADSize size, String appId, String posId)
    {
        super(ac);
    }

    public void setRefresh(int seconds)
    {
    }

    public void setADListener(AbstractBannerADListener l)
    {
        listener = l;
    }

    public void loadAD()
    {
        if (listener != null)
            listener.onNoAD(new AdError(AdError.NO_AD, "no ad service"));
    }
}
