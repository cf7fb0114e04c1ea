// Stand-in for the com.qq.e ad SDK, which no registry serves: the error that onNoAD is given.
package com.qq.e.comm.util;

public class AdError
{
    public static final int NO_AD = 5004;
    private int nCode;
    private String sMsg;

    public AdError(int code, String msg)
    {
        nCode = code;
        sMsg = msg;
    }
}
