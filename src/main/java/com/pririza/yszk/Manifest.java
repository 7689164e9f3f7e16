package com.pririza.yszk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {

    /**
     * Manifest permission names; each constant holds the full permission string.
     */
    public static final class permission {
        /**
         * Value embeds the app package name, so renaming the package changes it.
         */
        public static final String yszk="getui.permission.GetuiService.com.pririza.yszk";
    }

}
