/*
 * Command-line tool with three modes: generate an RSA key pair into two text files, encrypt a file
 * with a public key read from a file and write Base64 text, or decrypt that Base64 text with a
 * private key file. main picks the mode from the first argument. Keys are stored as the strings
 * RSAUtils returns, so readFile can hand them back unchanged to RSAUtils.
 */
package com.pu.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

public class RSACode {
	/**
	 * Only createRSA sets these two fields; the encrypt and decrypt modes read their keys from
	 * files instead.
	 */
	static String publicKey;
	static String privateKey;
	
	
	private static void createRSA(String publicKeyfile,String privateKeyFile) throws Exception{

        Map<String, Object> keyMap = RSAUtils.genKeyPair();

        publicKey = RSAUtils.getPublicKey(keyMap);
        
        privateKey = RSAUtils.getPrivateKey(keyMap);
        
        PrintWriter pw1 = new PrintWriter(new FileOutputStream(publicKeyfile));
        PrintWriter pw2 = new PrintWriter(new FileOutputStream(privateKeyFile));
        
        pw1.print(publicKey);
        pw2.print(privateKey);
        
        pw1.close();
        pw2.close();

	}
	
	private static String readFile(String filePath)throws Exception{
		File inFile = new File(filePath);
	    long fileLen = inFile.length();
	    Reader reader = new FileReader(inFile);     
        char[] content = new char[(int) fileLen];            
        // The loop fills the buffer until read returns -1 or the buffer is full; len counts the
        // chars actually read, so only that prefix becomes the string.
        int len = 0, n;
        while((n = reader.read(content, len, content.length - len)) > 0) len += n;
        reader.close();
        return new String(content, 0, len);
	}
	
	private static void writeFile(String filePath,byte[] content) throws Exception{
		File outFile = new File(filePath);  
        OutputStream out = new FileOutputStream(outFile);                 
        out.write(content);
        if(null != out) out.close();
	}
	
	private static void encrypt(String srcFile,String destFile,String publicKeyFile) throws Exception{
		
		String pubkey = readFile(publicKeyFile);
		// The whole source is read as raw bytes and encrypted in one RSAUtils call; the result is
		// Base64-encoded so decrypt can read it back as text.
		byte[] data = Files.readAllBytes(new File(srcFile).toPath());
		byte[] encByPubKeyData = RSAUtils.encryptByPublicKey(data, pubkey);
	    writeFile(destFile, Base64Utils.encode(encByPubKeyData).getBytes("UTF-8"));
	}
	
	private static void decrypt(String srcFile,String destFile,String privateKeyFile) throws Exception{
		
		String prikey = readFile(privateKeyFile);
		// The source is read as text because encrypt wrote Base64 characters; decoding turns them
		// back into the cipher bytes.
		String Encdata  = readFile(srcFile);
		byte[] encData = Base64Utils.decode(Encdata);
		
		byte[] decByPriKeyData = RSAUtils.decryptByPrivateKey(encData, prikey);

		writeFile(destFile, decByPriKeyData);
	}
	
	/**
	 * Takes three arguments in order: source file, destination file, public key file. Fewer than
	 * three throws ArrayIndexOutOfBoundsException.
	 * "-genkey publicKeyFile privateKeyFile" makes a new key pair into both files instead;
	 * "-decrypt srcFile destFile privateKeyFile" decrypts what encrypt wrote.
	 */
	public static void main(String[] args) throws Exception{
		
		// Mode flags are checked before any positional argument is used; -decrypt reads args[1] to
		// args[3], so it needs four arguments.
		if("-genkey".equals(args[0])){
			createRSA(args[1], args[2]);
			return;
		}
		if("-decrypt".equals(args[0])){
			decrypt(args[1], args[2], args[3]);
			return;
		}
		String srcFile = args[0];
		String destFile = args[1];
		String publicKeyStr = args[2];
		
		encrypt(srcFile,destFile,publicKeyStr);
	}

}
