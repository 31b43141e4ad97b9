/*
 * Holds public, non-final static strings: a config path, a config name and a Base64 public key
 * string.
 */
package com.dorvevio.tools.SwitchUtil;

public class Consts {
    public static String CONFIG_PATH = ".ms";
    public static String CONFIG_NAME = "ect";
    public static String RSA_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3/laaSggNugUTPFf5Jvf4WU7KdgWqYH0hhPiZVrFK24S0sjiCa4yhGc0T58IGe6ktCTCFnqGKl/YaL4gL2eWnHQR4FFohk8tEKbrNFxN60hAAyhxUHRB7Lfz+BPOgd4NswmI7n/wtxIIOqrw9F2OXktkJ24TBp+MYpeEs4elUfQIDAQAB";
}
