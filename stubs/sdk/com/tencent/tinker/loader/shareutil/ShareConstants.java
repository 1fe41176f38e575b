// Stand-in for Tencent Tinker (hot patching): patch types.
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {
    public static final int TINKER_DISABLE = 0, TINKER_DEX_MASK = 1, TINKER_NATIVE_LIBRARY_MASK = 2, TINKER_RESOURCE_MASK = 4;
    public static final int TINKER_ENABLE_ALL = TINKER_DEX_MASK | TINKER_NATIVE_LIBRARY_MASK | TINKER_RESOURCE_MASK;
}
