// Stand-in for the mlsj library's HKDF (RFC 5869), which no registry serves; BouncyCastle does the work.
package org.cosmo.mlsj.dep.hpke;

import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.generators.HKDFBytesGenerator;
import org.bouncycastle.crypto.params.HKDFParameters;

public class HKDF {

    public static HKDF get(MlsjDigest.ID id) {
        return new HKDF();
    }

    public byte[] extract(byte[] salt, byte[] ikm) {
        return new HKDFBytesGenerator(new SHA512Digest()).extractPRK(salt, ikm);
    }

    public byte[] expand(byte[] prk, byte[] info, int length) {
        HKDFBytesGenerator generator = new HKDFBytesGenerator(new SHA512Digest());
        generator.init(HKDFParameters.skipExtractParameters(prk, info));
        byte[] okm = new byte[length];
        generator.generateBytes(okm, 0, length);
        return okm;
    }
}
