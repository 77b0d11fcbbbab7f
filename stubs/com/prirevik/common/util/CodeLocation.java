// Stand-in for the maker's library (com.prirevik.common): where the running code is, as
// PackUtil.getCodeLocation() reports it.
package com.prirevik.common.util;

public enum CodeLocation {
    CLIENT,
    SERVER,
    RESOURCE
}
