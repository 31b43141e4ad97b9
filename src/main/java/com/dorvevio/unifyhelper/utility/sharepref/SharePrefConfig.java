package com.dorvevio.unifyhelper.utility.sharepref;

/**
 * Keys and sentinels shared by the sharepref readers and writers; DEF_VAR marks a cleared value.
 */
class SharePrefConfig {

    //defVar
    static final String DEF_VAR = "--";

    //defVer
    static final int DEF_VER = 0;

    /**
     * config version id
     */
    static final String VERS_ID = "id";

}
