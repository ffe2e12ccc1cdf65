// Stand-in for the mlsj library's BytesOperator, which no registry serves.
package org.cosmo.mlsj.dep.bytes;

import java.util.Arrays;

public class BytesOperator {

    public static byte[] add(byte[] first, byte[] second) {
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
