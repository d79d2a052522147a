/*
 * Computes MD5 digests and renders them as lowercase hex, 32 characters for the 16-byte result.
 * getMD5(String) hashes the string's bytes in the platform default charset, getMD5(File) streams
 * the file in 1 KB blocks, and both format through getString.
 */
package aldaza.com.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	
	public static String getMD5(String info) throws NoSuchAlgorithmException{  
          
        //获得MD5摘要算法的类库对象  
        MessageDigest md=MessageDigest.getInstance("MD5");  
        //执行摘要算法  
        md.update(info.getBytes());
        //获得密文  
        return getString(md.digest());
    }  
  
/**
 * Each byte becomes two hex digits: values 0x00 to 0x0f get a leading 0, e.g. 10 gives "0a", and
 * negative bytes are masked with 0xff, e.g. -1 gives "ff".
 */
private static String getString(byte[] digest){
	String str = "";
		for (int i = 0; i < digest.length; i++) {  
			if (digest[i]>=0&&digest[i]<=0xf) {  
		       	str += "0";  
			}  
			str += Integer.toHexString(digest[i] & 0xff);  
		    }  
		    return str;  
	}
	
	/**
	 * 获取文件MD5的方法
	 * @param file
	 */
	public static String getMD5(File file) {
		 MessageDigest digesta = null;
		try {
			byte[] buffer = new byte[1024]; 
			int len; 
			digesta = MessageDigest.getInstance("MD5");  
		    FileInputStream in = new FileInputStream(file);
		    while ((len = in.read(buffer)) > 0){ 
		           digesta.update(buffer,0,len); 
		     }
		    in.close();  
		    return getString(digesta.digest());
		} catch (Exception e) {
			// Any error, such as a missing file, returns the empty string rather than throwing.
			return "";
		}
		
	}

}
