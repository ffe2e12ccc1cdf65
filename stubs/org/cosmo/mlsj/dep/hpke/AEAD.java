// Stand-in for the mlsj library's AEAD, which no registry serves; javax.crypto does the work.
package org.cosmo.mlsj.dep.hpke;

import java.security.GeneralSecurityException;
import java.util.Optional;
import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.cosmo.mlsj.errors.InvalidArgument;

public class AEAD {

    public enum ID { AES_256_GCM }

    public static AEAD get(ID id) {
        return new AEAD();
    }

    public byte[] seal(byte[] key, byte[] nonce, byte[] aad, byte[] plaintext) throws InvalidArgument {
        try {
            return cipher(Cipher.ENCRYPT_MODE, key, nonce, aad).doFinal(plaintext);
        } catch (GeneralSecurityException ex) {
            throw new InvalidArgument(ex);
        }
    }

    // Empty when the tag fails: wrong key or altered data
    public Optional<byte[]> open(byte[] key, byte[] nonce, byte[] aad, byte[] ciphertext) throws InvalidArgument {
        try {
            return Optional.of(cipher(Cipher.DECRYPT_MODE, key, nonce, aad).doFinal(ciphertext));
        } catch (AEADBadTagException ex) {
            return Optional.empty();
        } catch (GeneralSecurityException ex) {
            throw new InvalidArgument(ex);
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] nonce, byte[] aad) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        cipher.updateAAD(aad);
        return cipher;
    }
}
