/*
 * Encrypts and decrypts text and byte arrays with AES in CBC mode with PKCS5 padding, and offers a
 * command line for strings and files. Each encrypt or decrypt call derives the key afresh from the
 * secret and salt strings with PBKDF2 over SHA-256, through getKeySpec. It then builds the cipher
 * with the instance's IV and runs it in one doFinal. The string methods wrap the byte methods with
 * UTF-8 and Base64. Decrypting needs the same secret, salt, key size and IV that were used to
 * encrypt.
 */
package com.fs.api.util;

import com.fs.api.interfaces.Protectable;
import com.fs.dev.Arguments;
import com.fs.dev.Console;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The APIProtector is used to encrypt or decrypt string and data for the
 * different purposes.
 */
public class APIProtector implements Protectable, Serializable {
	/** default secret algorithm */
	private static final String SECRET_ALGORITHM = "AES";
	/** default secret cipher */
	private static final String SECRET_CIPHER = "AES/CBC/PKCS5PADDING";
	/** default secret key */
	private static final String SECRET_KEY = "<SECRET_KEY>";
	/** default salt key */
	private static final String SALT_KEY = "<SALT_KEY>";
	/** default iv parameters */
	private static final byte[] IV_PARAMETERS = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/** define the secret key */
	private String secretKey = SECRET_KEY;

	/** define the secret salt for the protecting */
	private String saltKey = SALT_KEY;

	/** define the iv parameter for cipher */
	private byte[] ivParameters = IV_PARAMETERS;

	/** define the key size for protecting: 128/192/256 */
	private int keySize = 256;

	/**
	 * Keeps the class defaults for the secret, salt and IV, and a 256-bit key size.
	 */
	public APIProtector() {
	}

	/**
	 * Replaces only the secret and salt. The IV and key size keep their defaults.
	 */
	public APIProtector(String secretKey, String saltKey) {
		this.secretKey = secretKey;
		this.saltKey = saltKey;
	}

	/**
	 * command line entry to encrypt or decrypt text or files
	 */
	public static void main(String[] args) {
		try {
			if (args.length > 0) {
				String outfile = Arguments.getString(args, null, "-out");
				String srcfile = null, source = null;
				boolean encrypt = true;

				APIProtector protector = new APIProtector();
				// The -key, -salt and -size options replace the defaults before any work, so every
				// later call uses them.
				protector.setSecretKey(Arguments.getString(args, protector.getSecretKey(), "-key"));
				protector.setSaltKey(Arguments.getString(args, protector.getSaltKey(), "-salt"));
				protector.setKeySize(Arguments.getInteger(args, protector.getKeySize(), "-size"));

				// Scans every argument, so a later mode flag overrides an earlier one. A flag
				// given as the last argument is ignored because it has no value.
				for (int i = 0, isz = args.length; i < isz; i++) {
					String para = args[i];
					if (para.equalsIgnoreCase("-e")) {
						if (args.length > i + 1) {
							source = args[i + 1];
							encrypt = true;
						}
					} else if (para.equalsIgnoreCase("-d")) {
						if (args.length > i + 1) {
							source = args[i + 1];
							encrypt = false;
						}
					} else if (para.equalsIgnoreCase("-ef")) {
						if (args.length > i + 1) {
							srcfile = args[i + 1];
							encrypt = true;
						}
					} else if (para.equalsIgnoreCase("-df")) {
						if (args.length > i + 1) {
							srcfile = args[i + 1];
							encrypt = false;
						}
					}
				}

				String text;
				// Text given with -e or -d takes precedence over file mode. File mode runs only
				// when both a source file and -out are present; otherwise nothing is done.
				if (source != null) {
					if (encrypt) {
						text = protector.encrypt(source);
						Console.out.print("text => " + text);
					} else {
						text = protector.decrypt(source);
						Console.out.print("text => " + text);
					}
				} else if (srcfile != null && outfile != null) {
					byte[] inputs, outputs;
					if (encrypt) {
						Console.out.println("read from " + srcfile);
						inputs = readBytesFromFile(srcfile);
						outputs = protector.encryptStream(inputs);
						Console.out.println("write to " + outfile);
						writeBytesToFile(outfile, outputs);
					} else {
						Console.out.println("read from " + srcfile);
						inputs = readBytesFromFile(srcfile);
						outputs = protector.decryptStream(inputs);
						Console.out.println("write to " + outfile);
						writeBytesToFile(outfile, outputs);
					}
				}
			}
		} catch (Exception ex) {
			// Any failure, such as a wrong key or malformed input, is printed and main returns
			// normally.
			Console.out.print(ex);
		}
	}

	/** read byte array from file */
	public static byte[] readBytesFromFile(String fileName) throws Exception {
		byte[] result = null;
		try (FileInputStream fis = new FileInputStream(fileName);) {
			result = readBytesFromStream(fis);
		}
		return result;
	}

	/** read byte array from stream */
	public static byte[] readBytesFromStream(InputStream is) throws Exception {
		ByteArrayOutputStream byarray = new ByteArrayOutputStream();

		byte[] abytes = new byte[1024];
		int i;
		// Copies in 1024-byte chunks until read returns a non-positive count, which at end of
		// stream is -1. The whole content is held in memory.
		while ((i = is.read(abytes)) > 0) {
			byarray.write(abytes, 0, i);
		}
		return byarray.toByteArray();
	}

	/** read string from stream */
	public static String readFromStream(InputStream is) throws Exception {
		StringBuilder buf = new StringBuilder();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is));) {
			String str = null;
			// readLine strips line separators and they are not added back. For example, the lines
			// a and b come back as ab.
			while ((str = br.readLine()) != null) {
				buf.append(str);
			}
		}
		return buf.toString();
	}

	/** write byte array into file */
	public static void writeBytesToFile(String fileName, byte[] bytes) throws Exception {
		// A null name or array does nothing. An existing file is overwritten.
		if (fileName != null && bytes != null) {
			File file = new File(fileName);
			try (FileOutputStream fos = new FileOutputStream(file);) {
				fos.write(bytes);
			}
		}
	}

	/** write string into file */
	public static void writeTextToFile(String fileName, String text) throws Exception {
		if (fileName != null && text != null) {
			File file = new File(fileName);
			try (FileOutputStream fos = new FileOutputStream(file);) {
				fos.write(text.getBytes());
			}
		}
	}

	/**
	 * build key spec
	 */
	protected byte[] createKeySpec() throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		// PBEKeySpec takes the key length in bits, so keySize 256 yields a 32-byte key after 65536
		// iterations.
		KeySpec spec = new PBEKeySpec(getSecretKey().toCharArray(), getSaltKey().getBytes(), 65536, getKeySize());
		SecretKey skey = factory.generateSecret(spec);
		return skey.getEncoded();
	}

	/**
	 * build key spec
	 */
	protected byte[] createKeySpecWithBouncyCastle() throws Exception {
		PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(new SHA256Digest());
		// This derivation uses 4096 iterations and UTF-8 secret bytes, so it gives a different key
		// than createKeySpec for the same inputs. Data encrypted under one key cannot be decrypted
		// under the other.
		gen.init(getSecretKey().getBytes("UTF-8"), getSaltKey().getBytes(), 4096);
		// generateDerivedParameters also takes bits: 256 gives 32 bytes and 128 gives 16. AES
		// accepts only 16, 24 or 32 bytes, so other sizes fail when the cipher is initialized.
		return ((KeyParameter) gen.generateDerivedParameters(getKeySize())).getKey();
	}

	/**
	 * retrieve key spec
	 */
	protected byte[] getKeySpec() throws Exception {
		// This is the single place that chooses the derivation for both encryptStream and
		// decryptStream. Changing it makes previously encrypted data undecryptable.
		return createKeySpecWithBouncyCastle();
	}

	/**
	 * 
	 * decrypt string
	 */
	@Override
	public String decrypt(String encryptedText) throws Exception {
		// Base64 decoding comes first, then decryption, then UTF-8 decoding. A wrong key or IV
		// makes doFinal throw or produce unreadable text.
		return new String(decryptStream(Base64.decodeBase64(encryptedText)), "UTF-8");
	}

	/**
	 * 
	 * decrypt data stream
	 */
	public byte[] decryptStream(byte[] encryptedStream) throws Exception {
		// The IV must be 16 bytes, the AES block size, or cipher init rejects it. It must also
		// equal the IV used for encryption.
		IvParameterSpec ivspec = new IvParameterSpec(getIvParameters());
		SecretKeySpec keyspec = new SecretKeySpec(getKeySpec(), SECRET_ALGORITHM);
		Cipher cipher = Cipher.getInstance(SECRET_CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
		return cipher.doFinal(encryptedStream);
	}

	/**
	 * 
	 * encrypt string
	 */
	@Override
	public String encrypt(String plainText) throws Exception {
		// Works in the reverse order of decrypt: UTF-8 bytes, then encryption, then Base64 text.
		return Base64.encodeBase64String(encryptStream(plainText.getBytes("UTF-8")));
	}

	/**
	 * 
	 * encrypt data stream
	 */
	public byte[] encryptStream(byte[] plainStream) throws Exception {
		// PKCS5 padding always adds at least one byte, so the output is the input rounded up to
		// the next multiple of 16. A 20-byte input gives 32 bytes, and a 16-byte input also gives
		// 32.
		IvParameterSpec ivspec = new IvParameterSpec(getIvParameters());
		SecretKeySpec keyspec = new SecretKeySpec(getKeySpec(), SECRET_ALGORITHM);
		Cipher cipher = Cipher.getInstance(SECRET_CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
		return cipher.doFinal(plainStream);
	}

	/**
	 * get the ivParameters of the protector
	 */
	public byte[] getIvParameters() {
		return ivParameters;
	}

	/**
	 * get the key size for protecting
	 */
	public int getKeySize() {
		return keySize;
	}

	/**
	 * get the salt key
	 */
	public String getSaltKey() {
		return saltKey;
	}

	/**
	 * get the secret key
	 */
	public String getSecretKey() {
		return secretKey;
	}

	/**
	 * set the iv parameters
	 */
	public void setIvParameters(byte[] ivParameters) {
		// The array is stored as given, so later changes to it affect later encrypt and decrypt
		// calls.
		this.ivParameters = ivParameters;
	}

	/**
	 * set the key size
	 */
	@Override
	public void setKeySize(int keySize) {
		// Valid values are 128, 192 and 256. The size is read at each key derivation, so a change
		// applies from the next call.
		this.keySize = keySize;
	}

	/**
	 * set the salt key
	 */
	@Override
	public void setSaltKey(String saltKey) {
		this.saltKey = saltKey;
	}

	/**
	 * set the secret key
	 */
	@Override
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
}
