/*
 * Client is a serializable model for one client, holding its name, subdomain, logo, splash image,
 * S3 bucket name and identity pool id. The constructor fills most fields at once, and setters can
 * replace each of them later.
 */
package com.beltevik.propelit.models;

import java.io.Serializable;

public class Client implements Serializable {
	private String code, logo, name, splash, splashPath, subDomain, s3BucketName, identityPoolId;
	private int id;

	/**
	 * The constructor does not assign code, so getCode returns null until setCode is called. The
	 * bucket and pool arguments map onto s3BucketName and identityPoolId in the order they are
	 * given.
	 */
	public Client(final int pId, final String pName, final String pSubDomain, final String pLogo,
	        final String pSplash, final String ps3BucketName, final String pidentityPoolId) {
		id = pId;
		name = pName;
		subDomain = pSubDomain;
		logo = pLogo;
		splash = pSplash;
		s3BucketName = ps3BucketName;
		identityPoolId = pidentityPoolId;
	}

	/**
	 * The value is null unless setCode has run, because no constructor sets code.
	 */
	public String getCode() {
		return code;
	}

	public int getId() {
		return id;
	}

	public String getIdentityPoolId() {
		return identityPoolId;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getS3BucketName() {
		return s3BucketName;
	}

	public String getSplash() {
		return splash;
	}

	public String getSubDomain() {
		return subDomain;
	}

	public void setCode(final String pCode) {
		this.code = pCode;
	}

	public void setId(final int pId) {
		this.id = pId;
	}

	public void setIdentityPoolId(final String pIdentityPoolId) {
		this.identityPoolId = pIdentityPoolId;
	}

	public void setLogo(final String pLogo) {
		this.logo = pLogo;
	}

	public void setName(final String pName) {
		this.name = pName;
	}

	public void setS3BucketName(final String pS3BucketName) {
		this.s3BucketName = pS3BucketName;
	}

	public void setSplash(final String pSplash) {
		this.splash = pSplash;
	}

	public void setSubDomain(final String pSubDomain) {
		this.subDomain = pSubDomain;
	}
}
