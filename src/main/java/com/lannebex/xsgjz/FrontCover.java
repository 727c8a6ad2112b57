/*
 * Plain data holder with a status code, a message, a url and a downloadApkUrl, all public and
 * unvalidated.
 */
package com.lannebex.xsgjz;

public class FrontCover {

	public int status;
	public String msg;
	public String url;
	public String downloadApkUrl;

}
