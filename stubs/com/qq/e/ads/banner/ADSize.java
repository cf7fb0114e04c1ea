// Stand-in for the com.qq.e ad SDK, which no registry serves: only the members the app calls.
package com.qq.e.ads.banner;

public enum ADSize
{
    BANNER
}
