/*
 * Runs the RSACode command line against files in a temporary folder: it creates keys and encrypts
 * a sample, then either decrypts it back byte for byte or, with an unrelated private key, expects
 * a padding failure.
 */
package com.pu.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.crypto.BadPaddingException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RSACodeTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private String path(String name) {
		return dir.getRoot() + "/" + name;
	}

	private byte[] encryptSample() throws Exception {
		// Four accented letters take two UTF-8 bytes each, giving 25 bytes per line and 500 bytes
		// in all, which is more than one RSA block.
		byte[] plain = "héllo wörld, ünïcode\n".repeat(20).getBytes("UTF-8");
		Files.write(Path.of(path("plain")), plain);
		RSACode.main(new String[] {"-genkey", path("pub"), path("pri")});
		RSACode.main(new String[] {path("plain"), path("enc"), path("pub")});
		return plain;
	}

	@Test
	public void roundTrip() throws Exception {
		byte[] plain = encryptSample();
		// The encrypted file must contain only Base64 text.
		assertTrue(Files.readString(Path.of(path("enc"))).matches("[A-Za-z0-9+/]+=*"));
		RSACode.main(new String[] {"-decrypt", path("enc"), path("dec"), path("pri")});
		assertArrayEquals(plain, Files.readAllBytes(Path.of(path("dec"))));
	}

	@Test(expected = BadPaddingException.class)
	public void otherPrivateKeyFails() throws Exception {
		encryptSample();
		RSACode.main(new String[] {"-genkey", path("pub2"), path("pri2")});
		RSACode.main(new String[] {"-decrypt", path("enc"), path("dec"), path("pri2")});
	}

}
