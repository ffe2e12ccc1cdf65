/*
 * Checks that Main seals a rules file under a password and restores it only with that same
 * password. Before each test, the plain file is written, sealed with "pw" and then deleted, so
 * each test starts with only the sealed file. After each test, both files are removed.
 */
package org.elrozo.secure_rule0;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainTest {

    static final String TEXT = "rule one\nrule two\n";
    static final Path PLAIN = Path.of("secreterule0.txt"), SEALED = Path.of("secretemessage.se");

    static void run(String password, String... args) throws Exception {
        // Main's static Scanner is replaced so that the password arrives as one line of input.
        Main.scanner = new Scanner(password + "\n");
        Main.main(args);
    }

    @Before
    public void sealText() throws Exception {
        Files.writeString(PLAIN, TEXT);
        run("pw", "encrypt");
        Files.delete(PLAIN);
    }

    @After
    public void deleteFiles() throws Exception {
        Files.deleteIfExists(PLAIN);
        Files.deleteIfExists(SEALED);
    }

    @Test
    public void encryptThenDecryptWithSamePassword() throws Exception {
        assertFalse(new String(Files.readAllBytes(SEALED)).contains("rule"));
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is restored in finally, so a failed run cannot leave System.out redirected for
        // later tests.
        System.setOut(new PrintStream(printed));
        try {
            run("pw");
        } finally {
            System.setOut(console);
        }
        // Only the end of the output is checked, so any prompt text printed before the rules is
        // ignored.
        assertTrue(printed.toString().endsWith(TEXT + "\n"));
        assertEquals(TEXT, Files.readString(PLAIN));
    }

    @Test
    public void decryptWithOtherPasswordFails() throws Exception {
        run("other");
        assertFalse(Files.exists(PLAIN));
    }
}
