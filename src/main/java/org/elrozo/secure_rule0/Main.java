/*
 * Encrypts or decrypts a fixed pair of files with AES-256-GCM under keys derived by SHA-512 HKDF
 * from a console password and the current date. main picks the direction from the first argument.
 * Both directions read the password through the shared scanner and derive prk, key and nonce in
 * identical steps. They then move bytes between secreterule0.txt and secretemessage.se through
 * loadFile and saveFile. Since the date feeds every derivation, decryption only recovers data
 * sealed on the same calendar day with the same password.
 */
package org.elrozo.secure_rule0;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.cosmo.mlsj.dep.bytes.BytesOperator;
import org.cosmo.mlsj.dep.hpke.AEAD;
import org.cosmo.mlsj.dep.hpke.HKDF;
import org.cosmo.mlsj.dep.hpke.MlsjDigest;
import org.cosmo.mlsj.errors.InvalidArgument;

public class Main {

    /**
     * Shared by both directions; each password prompt consumes one line of standard input.
     */
    static Scanner scanner = new Scanner(System.in);

    @SuppressWarnings("Convert2Lambda")
    static void EncryptMessage() throws InvalidArgument {

        System.out.print("Enter password:");
        String password = scanner.nextLine();

        AEAD aeadCipher = AEAD.get(AEAD.ID.AES_256_GCM);

        HKDF hkdf = HKDF.get(MlsjDigest.ID.SHA512);

        // The date bytes and password bytes are the two HKDF extract inputs; DecryptMessage
        // repeats this exact derivation, so the same password on the same day rebuilds the same
        // prk.
        byte[] prk = hkdf.extract(getTimeNonce(), password.getBytes());

        // Expands 32 bytes, the 256-bit key size AES_256_GCM takes; the info input is the password
        // bytes followed by the date bytes.
        byte[] key = hkdf.expand(prk, BytesOperator.add(password.getBytes(),getTimeNonce()), 32);
        byte[] nonce = hkdf.expand(prk, BytesOperator.add(password.getBytes(),getTimeNonce()), 32);
        byte[] data = loadFile("secreterule0.txt");

        byte[] encrypted = aeadCipher.seal(key, nonce, prk, data );

        // Writes the sealed bytes, replacing any earlier contents of the output file.
        saveFile("secretemessage.se", encrypted);

    }

    // Current date; used in key derivation, so derived keys depend on the day
    static byte[] getTimeNonce()
    {
        // Yields two-digit month, two-digit day and four-digit year joined by hyphens, ten bytes
        // in the platform charset, read in the system default time zone.
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MM-dd-yyyy");
        LocalDateTime now = LocalDateTime.now();
        return dtf.format(now).getBytes();
    }

    static byte[] loadFile(String name) {
        // A missing file gives length 0 here; FileInputStream then throws, and the method logs the
        // error and returns null.
        long length = new File(name).length();
        byte[] toreturn = new byte[(int) length];
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(name));
            bis.read(toreturn);
            bis.close();
            return toreturn;
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    static void saveFile(String filename, byte[] data) {
        try {
            // FileOutputStream truncates an existing file, and failures are only logged, so
            // callers cannot tell that a write failed.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filename));
            bos.write(data);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws InvalidArgument {
        // Only an exact "encrypt" first argument encrypts; any other argument, or none, decrypts
        // and prints the result in the platform charset.
        if (args.length > 0 && args[0].equals("encrypt")) {
            EncryptMessage();
            return;
        }
        System.out.println(new String(DecryptMessage()));

    }

    static byte[] DecryptMessage() throws InvalidArgument {

        System.out.print("Enter password:");
        String password = scanner.nextLine();

        AEAD aeadCipher = AEAD.get(AEAD.ID.AES_256_GCM);

        HKDF hkdf = HKDF.get(MlsjDigest.ID.SHA512);

        byte[] prk = hkdf.extract(getTimeNonce(), password.getBytes());

        byte[] key = hkdf.expand(prk, BytesOperator.add(password.getBytes(),getTimeNonce()), 32);
        byte[] nonce = hkdf.expand(prk, BytesOperator.add(password.getBytes(),getTimeNonce()), 32);
        byte[] data = loadFile("secretemessage.se");

        // open yields an empty Optional when authentication fails, as with a wrong password, a
        // different day or altered file bytes; the fixed text is then returned and no file is
        // written.
        byte[] decrypted = aeadCipher.open(key, nonce, prk, data ).orElse(null);
        if (decrypted == null) return "Cannot open".getBytes();

        // Overwrites the plaintext file with the recovered bytes before handing them to main for
        // printing.
        saveFile("secreterule0.txt", decrypted);

        return decrypted;
    }
}
