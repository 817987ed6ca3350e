/*
 * STAND-IN: substitui a classe de mesmo nome do resource adapter do FileNet Image Services, que nenhum
 * repositório serve. Guarda as credenciais informadas.
 */
package com.filenet.is.ra.cci;

import javax.resource.cci.ConnectionSpec;

public class FN_IS_CciConnectionSpec implements ConnectionSpec {

	private String userName;
	private String password;
	private int loginType;

	public void setUserName(String pUserName) {
		this.userName = pUserName;
	}

	public void setPassword(String pPassword) {
		this.password = pPassword;
	}

	public void setLoginType(int pLoginType) {
		this.loginType = pLoginType;
	}

	String getUserName() {
		return userName;
	}
}
