/*
 * Holds one static Parameters instance; getParameters returns null until init has run.
 */
package com.evsaro.app.common;

/**
 * 此类主要管理程序全局参数。
 */
public class AppContents {
    private static Parameters parameters;
    public static void init(){
        parameters =new Parameters();
    }

    public static Parameters getParameters() {
        return parameters;
    }
}
